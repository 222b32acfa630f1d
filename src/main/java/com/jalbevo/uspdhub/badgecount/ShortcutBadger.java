package com.jalbevo.uspdhub.badgecount;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.jalbevo.uspdhub.utils.Preferences;

/**
 * Puts the number of new items on the app's launcher icon, through the badge broadcast that
 * launchers with badge support listen for.
 */
public class ShortcutBadger {

    public static final String INTENT_ACTION = "android.intent.action.BADGE_COUNT_UPDATE";
    public static final String INTENT_EXTRA_BADGE_COUNT = "badge_count";
    public static final String INTENT_EXTRA_PACKAGENAME = "badge_count_package_name";
    public static final String INTENT_EXTRA_ACTIVITY_NAME = "badge_count_class_name";

    private ShortcutBadger() {
    }

    /**
     * Sends the total of the stored new-item counts of every business and tab; 0 clears the
     * badge. Nothing is sent when the package has no launcher activity.
     */
    public static void setBagdeCount(Context context) {
        int count = Preferences.getAllNewlyAddedCount(context);
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent == null || launchIntent.getComponent() == null) {
            return;
        }
        ComponentName componentName = launchIntent.getComponent();
        Intent intent = new Intent(INTENT_ACTION);
        intent.putExtra(INTENT_EXTRA_BADGE_COUNT, count);
        intent.putExtra(INTENT_EXTRA_PACKAGENAME, componentName.getPackageName());
        intent.putExtra(INTENT_EXTRA_ACTIVITY_NAME, componentName.getClassName());
        context.sendBroadcast(intent);
    }
}
