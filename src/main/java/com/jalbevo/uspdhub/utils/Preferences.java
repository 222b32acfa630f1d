package com.jalbevo.uspdhub.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.models.DefaultImages;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * Typed values in one SharedPreferences file. A PrefType is stored under its name, so the help
 * screens can also use their own text keys. Per-profile values (last sync time, first-sync flag,
 * new-item count) are keyed by profile id and tab id, each kind with its own suffix so the same
 * tab id never mixes two kinds.
 */
public class Preferences {

    private static final String PREF_NAME = "USPDhubPreferences";
    private static final String SUFFIX_LAST_SYNC_TIME = "_LastSyncTime";
    private static final String SUFFIX_IS_FIRST_SYNC = "_IsFirstSync";
    private static final String SUFFIX_TAB_COUNT = "_TabCount";

    public enum PrefType {
        // install and device
        UNIQUE_DEVICEID, DEVICE_ID, DEVICE_DENSITY, TABLET_WIDTH, IS_STAGE_SERVER_1,
        // launch and set-up steps
        INTRO_SCREEN_FIRST_LANCH_VIDEO, PHONE_NUMBER_SCREEN_SETUP_VALUE, VERSTIONCODE_7, DATE_TO_SHOW,
        IS_APP_DEVICE_DETAILS_INSERTED, LAST_SELECTED_BUSINESS_PID, IS_PASSCODE_ON_OFF,
        // help pages
        HELP_SHOW_FIRAT_TIME_HOME, HELP_SHOW_FIRAT_TIME_SEARCH, HELP_CONTENT_DONT_SHOW_HOME, HELP_CONTENT_DONT_SHOW_SEARCH,
        // notification settings
        PUSH_NOTIFICATIONS_ON_OFF, SOUND, VIRATE, QUITE_TIME, QUITE_START_TIME, QUITE_END_TIME, INERNAL_NOTIFICATION_ON_OFF,
        // content and sync
        IsContentFullScreenView, IsDataSynOnAppLaunch, IS_SYNC_IN_HOME, IS_FIRST_SYNC, LAST_DATA_SYNC_TIME, USER_SYNC_TIME,
        IsServerTimeOrEmptyStr, IS_NEW_ITEM_FOUND, UPDATED_CONTENT_PROFILEIDS,
        // colours of the app defaults
        TITLE_BAR_COLOR, FOOTER_COLOR, APP_BG_COLOR,
        // images and texts of the app defaults (Common/GetAppDefultImages)
        CommingSoonIcon, ContinueButton, NoImage, OnImg, OffImg, ProfileBGImage, Slider, SUBAPP_ADD, SUBAPP_DELETE,
        NewContentToastMsg, SEARCHTITLE
    }

    /**
     * The values the app defaults may fill; the server cannot overwrite settings or sync state.
     */
    private static final EnumSet<PrefType> APP_DEFAULTS = EnumSet.of(
            PrefType.TITLE_BAR_COLOR, PrefType.FOOTER_COLOR, PrefType.APP_BG_COLOR,
            PrefType.CommingSoonIcon, PrefType.ContinueButton, PrefType.NoImage, PrefType.OnImg, PrefType.OffImg,
            PrefType.ProfileBGImage, PrefType.Slider, PrefType.SUBAPP_ADD, PrefType.SUBAPP_DELETE,
            PrefType.NewContentToastMsg, PrefType.SEARCHTITLE);

    private Preferences() {
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void add(PrefType type, String value, Context context) {
        add(type.name(), value, context);
    }

    public static void add(PrefType type, boolean value, Context context) {
        add(type.name(), value, context);
    }

    public static void add(PrefType type, int value, Context context) {
        getPreferences(context).edit().putInt(type.name(), value).apply();
    }

    public static void add(String key, String value, Context context) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void add(String key, boolean value, Context context) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Stores the server time of a profile's last sync of one tab, for example the notifications
     * tab or the gallery.
     */
    public static void add(String profileId, String tabId, String syncTime, Context context) {
        add(profileId + "_" + tabId + SUFFIX_LAST_SYNC_TIME, syncTime, context);
    }

    public static boolean hasKey(PrefType type, Context context) {
        return getPreferences(context).contains(type.name());
    }

    /**
     * "" when nothing is stored.
     */
    public static String getString(PrefType type, Context context) {
        return getPreferences(context).getString(type.name(), "");
    }

    /**
     * false when nothing is stored.
     */
    public static boolean getBoolean(PrefType type, Context context) {
        return getBoolean(type.name(), context);
    }

    public static boolean getBoolean(String key, Context context) {
        return getPreferences(context).getBoolean(key, false);
    }

    /**
     * For settings that are on until the user turns them off.
     */
    public static boolean getBooleanDefultTrue(PrefType type, Context context) {
        return getPreferences(context).getBoolean(type.name(), true);
    }

    /**
     * 0 when nothing is stored.
     */
    public static int getInt(PrefType type, Context context) {
        return getPreferences(context).getInt(type.name(), 0);
    }

    /**
     * -1 when nothing is stored, so an unset step differs from every stored step (0, 1, 2).
     */
    public static int getIntDefaultMinus(PrefType type, Context context) {
        return getPreferences(context).getInt(type.name(), -1);
    }

    /**
     * A colour stored as an int, or as "#RRGGBB" text. With nothing stored (or text that is not a
     * colour) the app's own colour for that place is returned, so screens opened before the
     * defaults arrive are still coloured.
     */
    public static int getColor(PrefType type, Context context) {
        Object value = getPreferences(context).getAll().get(type.name());
        if (value instanceof Integer) {
            return (Integer) value;
        }
        if (value instanceof String) {
            try {
                return Color.parseColor(((String) value).trim());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        switch (type) {
            case TITLE_BAR_COLOR:
                return ContextCompat.getColor(context, R.color.action_bar_color);
            case FOOTER_COLOR:
                return ContextCompat.getColor(context, R.color.banner_color);
            case APP_BG_COLOR:
                return ContextCompat.getColor(context, R.color.app_bg_color);
            default:
                return Color.TRANSPARENT;
        }
    }

    /**
     * Content tools open in their own full-screen activity unless the user turned it off.
     */
    public static boolean isContentFullScreen(Context context) {
        return getBooleanDefultTrue(PrefType.IsContentFullScreenView, context);
    }

    /**
     * The sync time shared by all profiles (as opposed to the per-profile tab times); "" before
     * the first sync.
     */
    public static String getUniversalSyncTime(PrefType type, Context context) {
        return getString(type, context);
    }

    /**
     * The per-install id. It is stored by the splash screen; if asked earlier it is read from the
     * install file and stored.
     */
    public static String getUniqueID(Context context) {
        String uniqueId = getString(PrefType.UNIQUE_DEVICEID, context);
        if (uniqueId.equals("")) {
            uniqueId = Installation.id(context);
            add(PrefType.UNIQUE_DEVICEID, uniqueId, context);
        }
        return uniqueId;
    }

    /**
     * The push registration id; "" until one is stored.
     */
    public static String getDeviceID(Context context) {
        return getString(PrefType.DEVICE_ID, context);
    }

    /**
     * The screen size bucket the server picks icons for, for example "480x800".
     */
    public static String getIconSize(Context context) {
        return getString(PrefType.DEVICE_DENSITY, context);
    }

    /**
     * "" when the profile's tab has not been synced yet.
     */
    public static String getProfileLastSyncTime(String profileId, String tabId, Context context) {
        return getPreferences(context).getString(profileId + "_" + tabId + SUFFIX_LAST_SYNC_TIME, "");
    }

    public static String getProfileNotificationsLastSyncTime(String profileId, String tabId, Context context) {
        return getProfileLastSyncTime(profileId, tabId, context);
    }

    /**
     * Sent to the server as text: "true" until the tab's first sync stores "false".
     */
    public static String getIsFirstSyncProfile(String profileId, String tabId, Context context) {
        return getPreferences(context).getString(profileId + "_" + tabId + SUFFIX_IS_FIRST_SYNC, "true");
    }

    public static void addIsFirstSyncProfile(String profileId, String tabId, String isFirstSync, Context context) {
        add(profileId + "_" + tabId + SUFFIX_IS_FIRST_SYNC, isFirstSync, context);
    }

    /**
     * Stores the number of new items of a profile's tab (tab id, or user module id for add-ons);
     * 0 clears it.
     */
    public static void addTabCount(String profileId, String tabId, int count, Context context) {
        getPreferences(context).edit().putInt(profileId + "_" + tabId + SUFFIX_TAB_COUNT, count).apply();
    }

    public static int getNewlyAddedCount(Context context, String profileId, String tabId) {
        return getPreferences(context).getInt(profileId + "_" + tabId + SUFFIX_TAB_COUNT, 0);
    }

    /**
     * The new items of every profile and tab together, as shown on the launcher badge.
     */
    public static int getAllNewlyAddedCount(Context context) {
        int total = 0;
        for (Map.Entry<String, ?> entry : getPreferences(context).getAll().entrySet()) {
            if (entry.getKey().endsWith(SUFFIX_TAB_COUNT) && entry.getValue() instanceof Integer) {
                total += (Integer) entry.getValue();
            }
        }
        return total;
    }

    /**
     * Stores the app defaults from Common/GetAppDefultImages. Each Name is the PrefType it fills,
     * matched ignoring case and underscores (so "TitleBarColor" fills TITLE_BAR_COLOR). The three
     * colours are stored as ints from "#RRGGBB" (the "#" may be left out); a colour that does not
     * parse keeps the stored one. Other values (image URLs, texts) are stored as they come. Names
     * that match none of the app defaults below, and null entries, are skipped.
     */
    public static void addPreference(List<DefaultImages> defaultImages, Context context) {
        if (defaultImages == null) {
            return;
        }
        for (DefaultImages defaultImage : defaultImages) {
            if (defaultImage == null || defaultImage.getName() == null || defaultImage.getValue() == null) {
                continue;
            }
            PrefType type = findPrefType(defaultImage.getName());
            if (type == null) {
                continue;
            }
            String value = defaultImage.getValue().trim();
            if (type == PrefType.TITLE_BAR_COLOR || type == PrefType.FOOTER_COLOR || type == PrefType.APP_BG_COLOR) {
                try {
                    add(type, Color.parseColor(value.startsWith("#") ? value : "#" + value), context);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            } else {
                add(type, value, context);
            }
        }
    }

    private static PrefType findPrefType(String name) {
        String wanted = name.replace("_", "").trim();
        for (PrefType type : APP_DEFAULTS) {
            if (type.name().replace("_", "").equalsIgnoreCase(wanted)) {
                return type;
            }
        }
        return null;
    }
}
