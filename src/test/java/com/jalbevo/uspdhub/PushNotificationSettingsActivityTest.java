/*
 * Checks the push notification settings screen. Its checkboxes must write their state to
 * Preferences, and the sound toggle must be refused with a dialog while push is off. Quiet-time
 * picks from a time picker must be stored and shown in 12-hour form. The helpers pick and choose
 * find the picker by its "timePicker" tag, set the time on its TimePickerDialog and press the
 * positive button. They then drain the main looper so the resulting writes finish before the
 * assertions. The rotation test opens the picker, recreates the activity and answers the restored
 * dialog.
 */
package com.jalbevo.uspdhub;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Preferences.PrefType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationSettingsActivityTest {

    @Test
    public void togglesAreStoredAndSoundIsRefusedWhilePushIsOff() {
        PushNotificationSettingsActivity activity = Robolectric.buildActivity(PushNotificationSettingsActivity.class).setup().get();
        CheckBox push = (CheckBox) activity.findViewById(R.id.toggleButton_pushNotifications);
        CheckBox sound = (CheckBox) activity.findViewById(R.id.toggleButton_Sound);

        // Push is still off here, so the click is refused: the box stays unchecked, SOUND stays
        // false and an "AppDialog" shows the message. Idling the main looper lets the dialog
        // fragment be added before it is looked up by tag.
        sound.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sound.isChecked());
        assertFalse(Preferences.getBoolean(PrefType.SOUND, activity));
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AppDialog");
        assertEquals("Please turn on push notifications", dialog.getArguments().getString("message"));

        // Once push is on, the same sound click sticks in both the checkbox and the stored
        // preference.
        push.performClick();
        sound.performClick();
        assertTrue(Preferences.getBoolean(PrefType.PUSH_NOTIFICATIONS_ON_OFF, activity));
        assertTrue(sound.isChecked());
        assertTrue(Preferences.getBoolean(PrefType.SOUND, activity));
    }

    @Test
    public void quietTimePickIsStoredInTwelveHourForm() {
        PushNotificationSettingsActivity activity = Robolectric.buildActivity(PushNotificationSettingsActivity.class).setup().get();
        // Push is switched on before quiet time, and the start row is then expected to be enabled
        // for picking.
        activity.findViewById(R.id.toggleButton_pushNotifications).performClick();
        activity.findViewById(R.id.toggleButton_QuiteTime).performClick();
        assertTrue(Preferences.getBoolean(PrefType.QUITE_TIME, activity));
        assertTrue(activity.findViewById(R.id.ll_start_time).isEnabled());
        // The hour is given on the 24-hour scale: 13:05 must come out as "01:05 PM" and 0:30 as
        // "12:30 AM", both stored and shown.
        pick(activity, R.id.ll_start_time, 13, 5);
        pick(activity, R.id.ll_end_time, 0, 30);

        assertEquals("01:05 PM", Preferences.getString(PrefType.QUITE_START_TIME, activity));
        assertEquals("12:30 AM", Preferences.getString(PrefType.QUITE_END_TIME, activity));
        assertEquals("01:05 PM", ((TextView) activity.findViewById(R.id.textView_StartTime)).getText().toString());
        assertEquals("12:30 AM", ((TextView) activity.findViewById(R.id.textView_EndTime)).getText().toString());
    }

    @Test
    public void aPickerKeptAcrossARotationStillSetsTheStartTime() {
        ActivityController<PushNotificationSettingsActivity> controller = Robolectric.buildActivity(PushNotificationSettingsActivity.class).setup();
        PushNotificationSettingsActivity activity = controller.get();
        activity.findViewById(R.id.toggleButton_pushNotifications).performClick();
        activity.findViewById(R.id.toggleButton_QuiteTime).performClick();
        activity.findViewById(R.id.ll_start_time).performClick();
        // The click only schedules the fragment transaction. Running it now adds the picker, so
        // the picker is part of the state the recreation saves.
        activity.getSupportFragmentManager().executePendingTransactions();

        // recreate destroys and rebuilds the activity. The picker answered next is the restored
        // fragment, and its pick must still update the new activity's start time.
        activity = controller.recreate().get();
        choose(activity, 13, 5);
        assertEquals("01:05 PM", Preferences.getString(PrefType.QUITE_START_TIME, activity));
        assertEquals("01:05 PM", ((TextView) activity.findViewById(R.id.textView_StartTime)).getText().toString());
    }

    private static void pick(PushNotificationSettingsActivity activity, int row, int hour, int minute) {
        activity.findViewById(row).performClick();
        // The click only schedules the fragment transaction. Running it makes the "timePicker"
        // fragment findable by tag.
        activity.getSupportFragmentManager().executePendingTransactions();
        choose(activity, hour, minute);
    }

    private static void choose(PushNotificationSettingsActivity activity, int hour, int minute) {
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("timePicker");
        TimePickerDialog dialog = (TimePickerDialog) picker.getDialog();
        // updateTime takes the hour (0 to 23) and the minute. Clicking the positive button then
        // delivers them as a user's pick would.
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the queued main-thread work so the time-set callback's writes are done before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
