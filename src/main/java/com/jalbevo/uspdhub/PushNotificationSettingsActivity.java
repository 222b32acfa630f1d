/*
 * Runs the notification settings screen: five check boxes and two quiet-time rows, each backed by
 * a stored preference. findViews attaches the listeners before it loads the stored values into the
 * boxes, so onCheckedChanged handles both user taps and those setup calls. Sound, vibrate and
 * quiet time are forced back off, with a dialog, whenever push notifications are off. Tapping a
 * time row sets isStartTime and opens TimePickerFragment, whose onTimeSet writes the chosen time
 * into this activity's views and preferences. The checked and unchecked images come from
 * preference URLs and are applied once both have loaded.
 */
package com.jalbevo.uspdhub;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jalbevo.uspdhub.ui.Selector;
import com.jalbevo.uspdhub.utils.FlurryUtils;
import com.jalbevo.uspdhub.utils.LogUtils;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Preferences.PrefType;
import com.jalbevo.uspdhub.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PushNotificationSettingsActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
	private CheckBox toggleButtonPushNotifications,toggleButtonSound,toggleButtonVibrate,toggleButtonQuiteTime,toggleButtonInternalNotification;
	
	private LinearLayout ll_start_time,ll_end_time;
	public static final String TIME_FORMAT = "hh:mm aa";
	private TextView textViewStartTime,textViewEndTime;
	/**
	 * Same output as TIME_FORMAT, since SimpleDateFormat prints the short AM/PM text for one or
	 * two letters; the fixed US locale lets inputParser read the AM and PM strings built in
	 * onTimeSet.
	 */
	public static final String inputFormat = "hh:mm a";	
	/**
	 * Static, so it is one parser instance shared by every instance of this activity.
	 */
	static SimpleDateFormat inputParser = new SimpleDateFormat(
			inputFormat, Locale.US);
	
	/**
	 * Written only by TimePickerFragment.onTimeSet; after it runs, hours holds the 12-hour value
	 * from 1 to 12, not the picker's 0 to 23.
	 */
	int hours, minutes;
	
	/**
	 * Set just before a picker is shown and read in onTimeSet to choose which row and preference
	 * get the new time.
	 */
	private boolean isStartTime;
	
	/**
	 * Filled by the two image-load callbacks in findViews; each stays null until its own image has
	 * loaded.
	 */
	private Drawable drawableON,drawableOFF;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_push_notification_settings);
		// A picker open across a rotation is restored by the fragment manager, and this says
		// which time it edits.
		if (savedInstanceState != null) {
			isStartTime = savedInstanceState.getBoolean("isStartTime");
		}
		
		findViews();
		setHomeScreenSyn(false);
		// Only a missing resource is caught here; the remaining header steps after the failing
		// call are then skipped, and the screen still opens.
		try{
			findViewById(R.id.header).setBackgroundDrawable(new ColorDrawable(Preferences.getInt(PrefType.TITLE_BAR_COLOR, this)));
			findViewById(R.id.ll_actionbar_back).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
			TextView titleText = (TextView) findViewById(R.id.textView_Actionbar_Title);
			titleText.setText("Notifications");
		}catch(Resources.NotFoundException e){
			e.printStackTrace();
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("isStartTime", isStartTime);
	}
	private void findViews() {
		toggleButtonPushNotifications = (CheckBox) findViewById(R.id.toggleButton_pushNotifications);
		toggleButtonSound = (CheckBox) findViewById(R.id.toggleButton_Sound);
		toggleButtonVibrate = (CheckBox) findViewById(R.id.toggleButton_Vibrate);
		toggleButtonInternalNotification = (CheckBox) findViewById(R.id.toggleButton_internal_notification);
		toggleButtonQuiteTime = (CheckBox) findViewById(R.id.toggleButton_QuiteTime);
		
		ll_start_time = (LinearLayout) findViewById(R.id.ll_start_time);
		textViewStartTime = (TextView) findViewById(R.id.textView_StartTime);
		ll_end_time = (LinearLayout) findViewById(R.id.ll_end_time);
		textViewEndTime = (TextView) findViewById(R.id.textView_EndTime);
		ll_start_time.setOnClickListener(this);
		ll_end_time.setOnClickListener(this);
		
		toggleButtonPushNotifications.setOnCheckedChangeListener(this);
		toggleButtonSound.setOnCheckedChangeListener(this);
		toggleButtonVibrate.setOnCheckedChangeListener(this);
		toggleButtonInternalNotification.setOnCheckedChangeListener(this);
		toggleButtonQuiteTime.setOnCheckedChangeListener(this);
		
		// Both loads run asynchronously. Whichever callback finishes second sees both drawables
		// set and applies the selectors, so the boxes keep their default look until both images
		// have arrived.
		ImageLoader imageLoader = ImageLoader.getInstance();
		
		imageLoader.loadImage(Preferences.getString(PrefType.OnImg, this),
				Utils.configureOptions(), new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						drawableON = new BitmapDrawable(getApplicationContext()
								.getResources(), loadedImage);
						if(drawableOFF!=null && drawableON!=null)
						setCheckBoxSelector();						
					}
				});

		imageLoader.loadImage(Preferences.getString(PrefType.OffImg, this),
				Utils.configureOptions(), new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						drawableOFF = new BitmapDrawable(
								getApplicationContext().getResources(),
								loadedImage);
						if(drawableOFF!=null && drawableON!=null)
							setCheckBoxSelector();
					}
				});
		
		// The listeners are already attached, so each setChecked that changes a box's state runs
		// onCheckedChanged. For example, a stored quiet-time flag of true with push off unchecks
		// the box, saves false and shows the dialog while the screen opens.
		toggleButtonPushNotifications.setChecked(Preferences.getBoolean(PrefType.PUSH_NOTIFICATIONS_ON_OFF, this));
		
		toggleButtonSound.setChecked(Preferences.getBoolean(PrefType.SOUND, this));
		
		toggleButtonVibrate.setChecked(Preferences.getBoolean(PrefType.VIRATE, this));
		
		toggleButtonQuiteTime.setChecked(Preferences.getBoolean(PrefType.QUITE_TIME, this));
		
		toggleButtonInternalNotification.setChecked(Preferences.getBoolean(PrefType.INERNAL_NOTIFICATION_ON_OFF, this));
		
		// Disables the rows when quiet time is off. When the flag is on, setQuiteTime(true) can
		// already have enabled them through the listener above.
		if(!Preferences.getBoolean(PrefType.QUITE_TIME,this)){
			ll_end_time.setEnabled(false);
			ll_start_time.setEnabled(false);
			ll_end_time.setBackgroundResource(R.drawable.shape_time_diable);
			ll_start_time.setBackgroundResource(R.drawable.shape_time_diable);			
		}
		
		setQuiteTime();
	}
	
	/**
	 * On first use both stored times are empty, so the current time, such as "02:30 PM" at 14:30
	 * in an English locale, is saved and shown for both. Later reads then get a value in the same
	 * form that onTimeSet writes.
	 */
	private void setQuiteTime() {
		String startTime = Preferences.getString(PrefType.QUITE_START_TIME,
				this);
		String endTime = Preferences.getString(PrefType.QUITE_END_TIME, this);
		if (startTime.equalsIgnoreCase("")) {
			startTime=getCurrentTime();
			Preferences.add(PrefType.QUITE_START_TIME, startTime.trim(), this);			
		}
		if (endTime.equalsIgnoreCase("")) {
			endTime=getCurrentTime();
			Preferences.add(PrefType.QUITE_END_TIME, endTime.trim(), this);			
		}
		textViewStartTime.setText(startTime);
		textViewEndTime.setText(endTime);
	}
	@Override
	public void onClick(View v) {
		// Compares by identity, because only the two row views are registered with this listener.
		if (v == ll_start_time)
			showStartTimePicker();
		else if (v == ll_end_time)
			showEndTimePicker();
	}
	private void showEndTimePicker() {
		isStartTime=false;
		// Both pickers share the tag "timePicker"; the only difference between the two methods is
		// the isStartTime flag they set.
		DialogFragment newFragment = new TimePickerFragment();
		newFragment.show(getSupportFragmentManager(), "timePicker");
	}
	private void showStartTimePicker() {
		isStartTime=true;
		DialogFragment newFragment = new TimePickerFragment();
		newFragment.show(getSupportFragmentManager(), "timePicker");
	}
	/**
	 * It is static, as the support library requires of a fragment, and writes to the activity's
	 * hours, minutes, isStartTime and time views through getActivity().
	 */
	@SuppressLint("ValidFragment")
	public static class TimePickerFragment extends DialogFragment implements
			TimePickerDialog.OnTimeSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current time as the default values for the picker
			final Calendar c = Calendar.getInstance();
			// The dialog always opens at the current time rather than at the stored quiet time;
			// the 24-hour mode follows the device setting.
			int hour = c.get(Calendar.HOUR_OF_DAY);
			int minute = c.get(Calendar.MINUTE);

			// Create a new instance of TimePickerDialog and return it
			return new TimePickerDialog(getActivity(), this, hour, minute,
					DateFormat.is24HourFormat(getActivity()));
		}

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// Format the chosen time as 12-hour "hh:mm AM/PM"

			PushNotificationSettingsActivity activity = (PushNotificationSettingsActivity) getActivity();
			activity.hours = hourOfDay;
			activity.minutes = minute;
			String am_pm = "";


			// Converts 0 to 23 into 12-hour form: 13 to 23 drop by 12 and are PM, 0 becomes 12 AM,
			// 12 stays 12 PM, and 1 to 11 are AM. For example, 21:05 becomes "09:05 PM".
			if(activity.hours>12){
				activity.hours=activity.hours-12;
				am_pm = "PM";
			}else{
				if(activity.hours==0){
					activity.hours=activity.hours+12;
					am_pm = "AM";
				}				
				else if(activity.hours==12){
					am_pm = "PM";
				}
				else{
					am_pm = "AM";
				}
			}
			String time="";
			
			String sMinute = activity.minutes < 10 ? "0" + activity.minutes : String
					.valueOf(activity.minutes);
			// Pads the hour to two digits so the string matches the "hh:mm" pattern that
			// getCurrentTime produces.
			time = activity.hours < 10 ? "0" + activity.hours : "" + activity.hours;
			time = time + ":" + sMinute + " "+am_pm;
			
			if(activity.isStartTime){
				activity.textViewStartTime.setText(time);
				Preferences.add(PrefType.QUITE_START_TIME, time.trim(),
						activity);
			}else{
				activity.textViewEndTime.setText(time);
				Preferences.add(PrefType.QUITE_END_TIME, time.trim(), activity);			
			}
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each case saves the new state under its own preference key. Ids not listed fall to the
		// default case and do nothing.
		switch (buttonView.getId()) {
		case R.id.toggleButton_pushNotifications:
			Preferences.add(PrefType.PUSH_NOTIFICATIONS_ON_OFF, isChecked, this);
			break;
		case R.id.toggleButton_internal_notification:
			Preferences.add(PrefType.INERNAL_NOTIFICATION_ON_OFF, isChecked, this);
			break;
		case R.id.toggleButton_Sound:
			Preferences.add(PrefType.SOUND, isChecked, this);
			// The preference is written before this check. Unchecking the box from inside this
			// handler does not call it again, so false is stored here as well.
			if(isChecked){
				if(toggleButtonPushNotifications.isChecked()){
				}else{
					toggleButtonSound.setChecked(false);
					Preferences.add(PrefType.SOUND, false, this);
					Utils.showDialog(this,"Please turn on push notifications");
				}
			}
			break;
		case R.id.toggleButton_Vibrate:
			// Works like the sound case: the flag is saved first, then overwritten with false if
			// push notifications are off.
			Preferences.add(PrefType.VIRATE, isChecked, this);
			if(isChecked){
				if(toggleButtonPushNotifications.isChecked()){
				}else{
					toggleButtonVibrate.setChecked(false);
					Preferences.add(PrefType.VIRATE, false, this);
					Utils.showDialog(this,"Please turn on push notifications");
				}
			}
			break;
		case R.id.toggleButton_QuiteTime:
			// Delegates, because quiet time must also enable or disable the two time rows.
			setQuiteTime(isChecked);
			break;
		default:
			break;
		}
	}	
	private Date parseDate(String date) {
		try {
			// A string that does not parse gives the epoch instead of an exception, so callers
			// cannot tell a failure from midnight at the epoch.
			return inputParser.parse(date);
		} catch (ParseException e) {
			return new Date(0);
		}
	}
	/**
	 * Saves the flag first. If push notifications are off, the box is unchecked and false is
	 * stored here, since unchecking it from within its own listener does not call it again.
	 */
	private void setQuiteTime(boolean isChecked) {

		LogUtils.LOGI("setQuiteTime", isChecked + "");
		Preferences
				.add(PrefType.QUITE_TIME, isChecked, this);
		// The rows become usable only when quiet time is on and push notifications are on; every
		// other path disables them and shows the disabled background.
		if (isChecked) {
			if (toggleButtonPushNotifications.isChecked()) {

				ll_end_time.setBackgroundResource(R.drawable.shape_time_set);
				ll_start_time
						.setBackgroundResource(R.drawable.shape_time_set);
				ll_end_time.setEnabled(true);
				ll_start_time.setEnabled(true);
			} else {
				toggleButtonQuiteTime.setChecked(false);
				Preferences.add(PrefType.QUITE_TIME, false, this);
				Utils.showDialog(this, "Please turn on push notifications");
				ll_end_time.setEnabled(false);
				ll_start_time.setEnabled(false);
				ll_end_time
						.setBackgroundResource(R.drawable.shape_time_diable);
				ll_start_time
						.setBackgroundResource(R.drawable.shape_time_diable);
			}
		} else {
			ll_end_time.setEnabled(false);
			ll_start_time.setEnabled(false);
			ll_end_time
					.setBackgroundResource(R.drawable.shape_time_diable);
			ll_start_time
					.setBackgroundResource(R.drawable.shape_time_diable);
		}
	}
	/**
	 * Shows the current time in both rows without saving it, unlike setQuiteTime(), which stores
	 * it.
	 */
	private void setCurrentTime(){
		Calendar calendar = Calendar.getInstance();
		Date currentLocalTime = calendar.getTime();
		SimpleDateFormat date = new SimpleDateFormat(TIME_FORMAT);
		String localTime = date.format(currentLocalTime);

		textViewStartTime.setText(localTime);
		textViewEndTime.setText(localTime);
	}
	private String getCurrentTime(){
		Calendar calendar = Calendar.getInstance();
		Date currentLocalTime = calendar.getTime();
		SimpleDateFormat date = new SimpleDateFormat(TIME_FORMAT);
		String localTime = date.format(currentLocalTime);
		return localTime;
	}
	/**
	 * Gives each box its own state drawable built from the same two images; drawableON and
	 * drawableOFF must both be non-null first, which the image callbacks check.
	 */
	protected void setCheckBoxSelector() {
		toggleButtonPushNotifications.setButtonDrawable(Selector.getCheckStaeDrawable(drawableON, drawableOFF));
		toggleButtonQuiteTime.setButtonDrawable(Selector.getCheckStaeDrawable(drawableON, drawableOFF));
		toggleButtonSound.setButtonDrawable(Selector.getCheckStaeDrawable(drawableON, drawableOFF));
		toggleButtonVibrate.setButtonDrawable(Selector.getCheckStaeDrawable(drawableON, drawableOFF));
		toggleButtonInternalNotification.setButtonDrawable(Selector.getCheckStaeDrawable(drawableON, drawableOFF));
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with stopSession in onStop, so an analytics session covers exactly the time the
		// screen is visible.
		FlurryUtils.startSession(this); 
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryUtils.stopSession(this);
	}
	
	private void generateTestPushNotification(){
		
		 Context ctx = getApplicationContext();
		long when = System.currentTimeMillis(); // notification time
		Intent intent = new Intent(ctx.getApplicationContext(),
				SlapshScreenActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Uses TaskStackBuilder to build the back stack and get the
		// PendingIntent
		TaskStackBuilder stackBuilder = TaskStackBuilder
				.create(ctx);
		// Adds the back stack for the Intent (but not the Intent itself)
		stackBuilder.addParentStack(SlapshScreenActivity.class);

		// Adds the Intent that starts the Activity to the top of the
		// stack
		stackBuilder.addNextIntent(intent);
		// Request code 0 with FLAG_UPDATE_CURRENT means a later call reuses the same PendingIntent
		// and updates its extras.
		PendingIntent pendingIntent = stackBuilder.getPendingIntent(
				0, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle(
				new NotificationCompat.Builder(ctx.getApplicationContext())
						.setContentTitle(
								ctx.getResources().getString(
										R.string.app_name))
						.setSmallIcon(R.drawable.app_icon)
						.setContentIntent(pendingIntent).setWhen(when)
						.setContentText(Utils.getHtmlText("tets")));

		bigTextStyle.bigText(Utils.getHtmlText("tetstets"));
		Notification notification = bigTextStyle.build();
				
		 NotificationManager notificationManager = (NotificationManager)
				 ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		// Hide the notification after its selected
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// The fixed id means a repeated call replaces the earlier notification instead of adding a
		// new one.
		int notificationPushId = 101;
		notificationManager.notify(notificationPushId, notification);
	}
	
	@Override
	protected void onPause() {		
		super.onPause();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home button acts like the back key, which closes this screen.
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
