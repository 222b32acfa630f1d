package com.jalbevo.uspdhub.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbevo.uspdhub.BuildConfig;
import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.dialogfragments.AppCustomDialogFragment;
import com.jalbevo.uspdhub.models.events.Event;
import com.jalbevo.uspdhub.ui.ProgressWheel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers shared by the screens and services.
 */
public class Utils {

    private static final String KEY_PRIVATE_MODULE_ALERT_SHOWN = "PrivateModuleAlertShown";
    private static ProgressDialog mProgressDialog;
    /**
     * The date forms of events: the app's date-time form, without seconds, the server's 24-hour
     * form and the date alone.
     */
    private static final String[] EVENT_DATE_FORMATS = {Constants.DATE_TIME_FORMAT, "MM/dd/yyyy hh:mm aa",
            "MM/dd/yyyy HH:mm:ss", Constants.DATE_FORMAT};

    private Utils() {
    }

    /**
     * One-button message dialog. Skipped when the screen is gone or its state is already saved,
     * since a fragment cannot be shown then (late network callbacks reach here).
     */
    public static void showDialog(FragmentActivity activity, String message) {
        if (canShowDialog(activity)) {
            try {
                DialogUtils.showDialog(activity, message);
            } catch (IllegalStateException e) {
                // state already saved
                e.printStackTrace();
            }
        }
    }

    public static void showDialog(FragmentActivity activity, String title, String message) {
        if (canShowDialog(activity)) {
            try {
                AppCustomDialogFragment.newInstance(title, message, "Ok", "").show(activity.getSupportFragmentManager(), "AppDialog");
            } catch (IllegalStateException e) {
                // state already saved
                e.printStackTrace();
            }
        }
    }

    private static boolean canShowDialog(FragmentActivity activity) {
        return activity != null && !activity.isFinishing();
    }

    public static void showNetWorkErrorDialog(FragmentActivity activity) {
        if (activity != null) {
            showDialog(activity, activity.getString(R.string.utils_network_error));
        }
    }

    /**
     * Tells the user once, while the passcode is on, that private modules ask for it.
     */
    public static void showPrivateModuleAlert(FragmentActivity activity) {
        if (activity == null || !Preferences.getBoolean(Preferences.PrefType.IS_PASSCODE_ON_OFF, activity)
                || Preferences.getBoolean(KEY_PRIVATE_MODULE_ALERT_SHOWN, activity)) {
            return;
        }
        if (canShowDialog(activity)) {
            Preferences.add(KEY_PRIVATE_MODULE_ALERT_SHOWN, true, activity);
            showDialog(activity, activity.getString(R.string.utils_private_module_alert));
        }
    }

    /**
     * The plain text of an HTML fragment, for example "A &amp; B<br>" gives "A & B". null gives
     * "".
     */
    public static String getHtmlText(String html) {
        if (html == null) {
            return "";
        }
        return fromHtml(html).toString().trim();
    }

    /**
     * Styled text of an HTML fragment; null gives empty text.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        if (html == null) {
            html = "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /**
     * Encodes user text for the JSON of a form: HTML special characters and non-ASCII characters
     * become entities, and line breaks become &lt;br/&gt;.
     */
    public static String stringToHtmlStringJson(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '<') {
                out.append("&lt;");
            } else if (c == '>') {
                out.append("&gt;");
            } else if (c == '&') {
                out.append("&amp;");
            } else if (c == '"') {
                out.append("&quot;");
            } else if (c == '\'') {
                out.append("&#39;");
            } else if (c == '\n') {
                out.append("<br/>");
            } else if (c == '\r') {
                // dropped: "\r\n" gives one line break
            } else if (c > 0x7E) {
                int codePoint = text.codePointAt(i);
                out.append("&#").append(codePoint).append(';');
                i += Character.charCount(codePoint) - 1;
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Image options shared by the screens: transparent while loading, cached in memory and on
     * disk, EXIF orientation applied.
     */
    public static DisplayImageOptions configureOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(android.R.color.transparent)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    /**
     * The number in the text, or 0 for null, empty or non-numeric text.
     */
    public static int convertToInt(String number) {
        if (number == null) {
            return 0;
        }
        try {
            return Integer.parseInt(number.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The same colour with each channel at 80%, for the status bar above a title bar.
     */
    public static int darker(int color) {
        float factor = 0.8f;
        return Color.argb(Color.alpha(color),
                Math.round(Color.red(color) * factor),
                Math.round(Color.green(color) * factor),
                Math.round(Color.blue(color) * factor));
    }

    public static void setProgressViewColor(ProgressWheel progressWheel, Context context) {
        if (progressWheel != null && context != null) {
            progressWheel.setBarColor(Preferences.getColor(Preferences.PrefType.TITLE_BAR_COLOR, context));
        }
    }

    /**
     * Whether a launch sync may start when the home screen shows. Screens that open other
     * screens turn it off, so returning to home does not sync again.
     */
    public static void setHomeScreenSyn(boolean isSync, Context context) {
        if (context != null) {
            Preferences.add(Preferences.PrefType.IS_SYNC_IN_HOME, isSync, context);
        }
    }

    /**
     * The installed version name, for example "2.8.4".
     */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo.versionName != null) {
                return packageInfo.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return BuildConfig.VERSION_NAME;
    }

    /**
     * The current date and time in the device's format.
     */
    public static String getCurrentDate() {
        return DateFormat.getDateTimeInstance().format(new Date());
    }

    public static void showToast(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A long toast in the app's title bar colour, with white text.
     */
    @SuppressWarnings("deprecation")
    public static void showCustomToast(Context context, String message) {
        if (context == null) {
            return;
        }
        TextView textView = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(Preferences.getColor(Preferences.PrefType.TITLE_BAR_COLOR, context));
        textView.setText(message);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(textView);
        toast.show();
    }

    /**
     * One progress dialog at a time: a new one replaces the one showing.
     */
    public static void showProgressDialog(Context context, String title, String message) {
        hideProgressDialog();
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setTitle(title);
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    public static void hideProgressDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            // the window of its screen is already gone
            e.printStackTrace();
        }
        mProgressDialog = null;
    }

    /**
     * The events whose last day (the end date, or the start date when there is none) is before
     * today, which are removed from the database. An event ending today stays; one whose date does
     * not parse stays too.
     */
    public static List<Event> getOldEvents(List<Event> events, DatabaseQueryManager databaseQueryManager) {
        List<Event> oldEvents = new ArrayList<>();
        if (events == null) {
            return oldEvents;
        }
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        for (Event event : events) {
            String lastDay = event.getEndDate() != null && event.getEndDate().trim().length() > 0 ? event.getEndDate() : event.getStartDate();
            Date date = parseEventDate(lastDay);
            if (date != null && date.before(today.getTime())) {
                oldEvents.add(event);
            }
        }
        if (databaseQueryManager != null) {
            databaseQueryManager.deleteEvents(oldEvents);
        }
        return oldEvents;
    }

    /**
     * The date of an event's text in one of EVENT_DATE_FORMATS, for example "03/15/2030 10:00 AM";
     * null when it has none of them.
     */
    public static Date parseEventDate(String text) {
        if (text == null) {
            return null;
        }
        String value = text.trim();
        for (String format : EVENT_DATE_FORMATS) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
            dateFormat.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = dateFormat.parse(value, position);
            if (date != null && position.getIndex() == value.length()) {
                return date;
            }
        }
        return null;
    }
}
