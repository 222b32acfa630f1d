/*
 * Checks Preferences against Robolectric's application: per-profile keys keep each profile's last
 * sync time and each tab's new-item count apart, and those counts add up for the badge. It also
 * checks that addPreference takes app defaults from a default-images list, turning a colour text
 * into an int, and keeps earlier values where an entry does not apply.
 */
package com.jalbevo.uspdhub.utils;

import android.content.Context;
import android.graphics.Color;

import com.jalbevo.uspdhub.models.DefaultImages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    /**
     * Robolectric gives each test a fresh application, so preferences written in one test are not
     * seen by the other.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds one name/value entry of the kind the default-images list holds.
     */
    private static DefaultImages item(String name, String value) {
        DefaultImages defaultImages = new DefaultImages();
        defaultImages.setName(name);
        defaultImages.setValue(value);
        return defaultImages;
    }

    @Test
    public void profileKeysKeepProfilesAndKindsApart() {
        Preferences.add("12", "NotificationsTab", "03/07/2015 10:00:00 AM", context);
        Preferences.addTabCount("12", "NotificationsTab", 3, context);
        Preferences.addTabCount("34", "SurveysTab", 2, context);

        assertEquals("03/07/2015 10:00:00 AM", Preferences.getProfileNotificationsLastSyncTime("12", "NotificationsTab", context));
        // Profile 34 has a count but no sync time, so its time reads as the empty default.
        assertEquals("", Preferences.getProfileNotificationsLastSyncTime("34", "NotificationsTab", context));
        assertEquals(3, Preferences.getNewlyAddedCount(context, "12", "NotificationsTab"));
        // Counts are kept per tab: profile 12 has no SurveysTab count, so it reads 0.
        assertEquals(0, Preferences.getNewlyAddedCount(context, "12", "SurveysTab"));
        // The badge shows every profile's new items together.
        assertEquals(5, Preferences.getAllNewlyAddedCount(context));
    }

    @Test
    public void addPreferenceStoresTheAppDefaultsOnly() {
        Preferences.add(Preferences.PrefType.LAST_DATA_SYNC_TIME, "kept", context);
        Preferences.add(Preferences.PrefType.FOOTER_COLOR, Color.BLUE, context);

        // The list mixes a colour, a text that is not a colour, a URL, the name of a preference
        // that is not an app default and a null entry, which must be skipped without an exception.
        Preferences.addPreference(Arrays.asList(
                item("TitleBarColor", "#112233"),
                item("FOOTER_COLOR", "not a colour"),
                item("CommingSoonIcon", "http://host/soon.png"),
                item("LAST_DATA_SYNC_TIME", "overwritten"),
                null), context);

        // "#112233" is stored as the int colour with red 0x11, green 0x22 and blue 0x33.
        assertEquals(Color.rgb(0x11, 0x22, 0x33), Preferences.getInt(Preferences.PrefType.TITLE_BAR_COLOR, context));
        // The text that is not a colour leaves the earlier FOOTER_COLOR in place.
        assertEquals(Color.BLUE, Preferences.getColor(Preferences.PrefType.FOOTER_COLOR, context));
        assertEquals("http://host/soon.png", Preferences.getString(Preferences.PrefType.CommingSoonIcon, context));
        // LAST_DATA_SYNC_TIME is not an app default, so the list must not overwrite it.
        assertEquals("kept", Preferences.getString(Preferences.PrefType.LAST_DATA_SYNC_TIME, context));
    }
}
