/*
 * Runs the app's launch screen. On create it stores default notification and display settings,
 * checks whether a one-time data refresh is needed, records the screen size class and tablet
 * height, and downloads default images when the local database has none. Control then reaches
 * navigateTONextScreen, either directly or from the network callback. That method either opens the
 * OTP screen or starts a background wait thread that picks the next activity. The fields
 * _splashTime, mLoadingMsg and scnnedUri are shared state: earlier steps lengthen the wait or
 * change the message, and the wait thread reads them when it finishes.
 */
package com.jalbevo.uspdhub;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.database.DbQueryCallback;
import com.jalbevo.uspdhub.models.DefaultImages;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.DefaultImageRequest;
import com.jalbevo.uspdhub.schedule.SchedulingService;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.DateUtils;
import com.jalbevo.uspdhub.utils.FlurryUtils;
import com.jalbevo.uspdhub.utils.Installation;
import com.jalbevo.uspdhub.utils.LogUtils;
import com.jalbevo.uspdhub.utils.Preferences;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SlapshScreenActivity extends BaseActivity implements
		DbQueryCallback<Object> {

	/**
	 * Used only as the log tag for the device id.
	 */
	private static final String TAG = "MainActivity";
	/**
	 * Nothing in this class sets this to false, so the wait loop always runs until the full
	 * _splashTime has passed.
	 */
	private boolean _active = true;
	/**
	 * Wait in milliseconds before leaving the splash: 2000 by default, 7000 while images download,
	 * 15000 on the refresh path.
	 */
	private int _splashTime = 2000;
	private ProgressBar progressBarMainScreen;
	private TextView textViewMainScreen;
	/**
	 * Text shown once the splash wait starts; the refresh path replaces it with its own message.
	 */
	private String mLoadingMsg = "Just a moment...";
	/**
	 * Deep-link value from the "ScannedUri" extra; when non-null, the splash goes straight to
	 * HomeActivity and passes the value on.
	 */
	private String scnnedUri;

	/**
	 * Assigned before deleteAllDataAndSyncNewData and getUIAssets, which both query it.
	 */
	DatabaseQueryManager databaseQueryManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());
		setContentView(R.layout.activity_main);

		Preferences.add(Preferences.PrefType.UNIQUE_DEVICEID, Installation.id(this), this);
		Preferences.add(Preferences.PrefType.PUSH_NOTIFICATIONS_ON_OFF, Preferences.getBooleanDefultTrue(Preferences.PrefType.PUSH_NOTIFICATIONS_ON_OFF,SlapshScreenActivity.this), this);
		Preferences.add(Preferences.PrefType.SOUND, Preferences.getBooleanDefultTrue(Preferences.PrefType.SOUND, this), this);
		Preferences.add(Preferences.PrefType.VIRATE, Preferences.getBooleanDefultTrue(Preferences.PrefType.VIRATE,SlapshScreenActivity.this), this);
		Preferences.add(Preferences.PrefType.QUITE_TIME, Preferences.getBoolean(Preferences.PrefType.QUITE_TIME, this), this);
		Preferences.add(Preferences.PrefType.INERNAL_NOTIFICATION_ON_OFF, Preferences.getBoolean(Preferences.PrefType.INERNAL_NOTIFICATION_ON_OFF, this), this);
		Preferences.add(Preferences.PrefType.IsContentFullScreenView, Preferences.getBooleanDefultTrue(Preferences.PrefType.IsContentFullScreenView, this), this);

		// The deep-link branch of the splash thread sets this back to false before opening
		// HomeActivity.
		setHomeScreenSyn(true);
		// Both help flags are reset to true on every launch.
		Preferences.add(Preferences.PrefType.HELP_SHOW_FIRAT_TIME_HOME, true, this);
		Preferences.add(Preferences.PrefType.HELP_SHOW_FIRAT_TIME_SEARCH, true, this);

		databaseQueryManager = DatabaseQueryManager.getInstance(this);


		// Must run before the refresh check and getUIAssets, because both change
		// progressBarMainScreen and textViewMainScreen.
		findViews();

		//REFRESH THE DATA IF AN OLD VERSION'S BUSINESSES ARE PRESENT************
		deleteAllDataAndSyncNewData();

		getUIAssets();

		registerToFCM();

		//CHECK IF ANY DEEP LINKING COMES********
		Bundle bundle = getIntent().getExtras();
		if(bundle != null)
		{
			scnnedUri = bundle.getString("ScannedUri");
		}

		//********INITIALIZE THE DATE TO SHOW***********
		String dateToshow = Preferences.getString(Preferences.PrefType.DATE_TO_SHOW, this);

		// An empty string means no date has been stored yet, so one is picked once and kept. Today
		// plus a random offset of 0 to 6 days; an offset of 3 on the 10th gives the 13th.
		if (dateToshow.equals("")) {

			Random r = new Random( );
			int dayOffset = r.nextInt(7);

			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DATE, dayOffset);
			dateToshow = DateUtils.getDate(cal, "dd/MM/yyyy");
			Preferences.add(Preferences.PrefType.DATE_TO_SHOW, dateToshow, this);
			LogUtils.LOGI("Splash Screen", "Date to show:"+dateToshow);
		}
	}

	/**
	 * request the instance id from firebase
	 */
	private void registerToFCM(){
		FirebaseInstanceId.getInstance().getInstanceId()
				.addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
					@Override
					public void onComplete(@NonNull Task<InstanceIdResult> task) {
					}
				});
	}

	/**
	 * Density has to be saved before the image request is built, because that request reads
	 * DEVICE_DENSITY from Preferences.
	 */
	private void getUIAssets() {
		getUniqueDeviceId();

		getScreenDesity();
		findTabOrHandset();

		//****fetch the default images if they are not stored yet
		getAppDefaultImagesServiceCall();
	}

	private void findViews() {

		progressBarMainScreen = (ProgressBar)findViewById(R.id.progressBar_main_screen);
		textViewMainScreen = (TextView)findViewById(R.id.textView_main_screen);
	}

	/*
	 * Finding out the screen density for getting the corresponding logos
	 */
	private void getScreenDesity() {
		String deviceDensity = null;

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Maps the density bucket to a resolution string. Any density not listed, including
		// in-between values, falls to the default of 800x1280.
		switch (metrics.densityDpi) {
			case DisplayMetrics.DENSITY_LOW:
				LogUtils.LOGE("Inside>>>>", "LDPI>>>>>>>>>>");
				deviceDensity = "320x480";
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				LogUtils.LOGE("Inside>>>>", "MDPI>>>>>>>>>>");
				deviceDensity = "320x480";
				break;

			case DisplayMetrics.DENSITY_HIGH:
				LogUtils.LOGE("Inside>>>>", "HDPI>>>>>>>>>>");
				deviceDensity = "480x800";
				break;

			case DisplayMetrics.DENSITY_XHIGH:
				LogUtils.LOGE("Inside>>>>", "XHDPI>>>>>>>>>>");
				deviceDensity = "800x1280";
				break;

			case DisplayMetrics.DENSITY_XXHIGH:
				LogUtils.LOGE("Inside>>>>", "XXHDPI>>>>>>>>>>");
				deviceDensity = "1080x1920";
				break;

			default:
				LogUtils.LOGE("Inside>>>>", "default>>>>>>>>>>");
				deviceDensity = "800x1280";

				break;

		}

		// On tablets only the low and medium result, 320x480, is raised: to 480x800 when
		// tablet_name is "7tab", otherwise to 800x1280.
		if(getResources().getBoolean(R.bool.isTablet))
		{
			if(deviceDensity.equalsIgnoreCase("320x480"))
			{
				// FOR TAB MDPI
				if(getResources().getString(R.string.tablet_name).equalsIgnoreCase("7tab"))
					deviceDensity = "480x800";
				else
					deviceDensity = "800x1280";
			}
		}
		Preferences.add(Preferences.PrefType.DEVICE_DENSITY, deviceDensity, this);
	}

	/*
	 * Getting the Unique ID of the device
	 */
	private void getUniqueDeviceId() {

		String uniqueID = Installation.id(getApplicationContext());

		LogUtils.LOGV(TAG, uniqueID);

	}

	/**
	 * Height in dp is heightPixels divided by density. For example, 1600 px at density 2.0 gives
	 * 800 dp, which is stored as "750" after subtracting 50.
	 */
	private void findTabOrHandset() {

		if(getResources().getBoolean(R.bool.isTablet))
		{
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			float density  = metrics.density;
			float dpHeight = metrics.heightPixels / density;

			Preferences.add(Preferences.PrefType.TABLET_WIDTH, String.valueOf(Math.round(dpHeight-50)), this);
		}
	}

	private void getAppDefaultImagesServiceCall() {

		// Colors are reset to resource values only when no images are stored; a successful
		// response then hands the list to Preferences.addPreference.
		if(!databaseQueryManager.isDefaultImagesExist()) {

			Preferences.add(Preferences.PrefType.TITLE_BAR_COLOR, getResources().getColor(R.color.action_bar_color),this);
			Preferences.add(Preferences.PrefType.FOOTER_COLOR, getResources().getColor(R.color.banner_color),this);
			Preferences.add(Preferences.PrefType.APP_BG_COLOR, getResources().getColor(R.color.app_bg_color),this);

			if(NetworkConnection.isNetworkAvailable(SlapshScreenActivity.this))
			{
				textViewMainScreen.setText("Please wait..., Loading images");
				progressBarMainScreen.setVisibility(View.VISIBLE);
				textViewMainScreen.setVisibility(View.VISIBLE);
				// This runs after deleteAllDataAndSyncNewData, so on that path it replaces the
				// 15000 with 7000.
				_splashTime = 7000;

				DefaultImageRequest request = new DefaultImageRequest(getString(R.string.pvcode),
						getString(R.string.app_id),Preferences.getString(Preferences.PrefType.DEVICE_DENSITY, this),getString(R.string.device_type), Preferences.getString(Preferences.PrefType.DEVICE_ID, this),Installation.id(this));

				Call<List<DefaultImages>> call = ApiClient.getClient(this).create(ApiInterface.class).getDefaultImages(request);
				call.enqueue(new Callback<List<DefaultImages>>() {
					@Override
					public void onResponse(Call<List<DefaultImages>> call, Response<List<DefaultImages>> response) {
						// Retrofit gives a null body for unsuccessful HTTP responses. A null or
						// empty list skips storing but still moves on to the next screen.
						List<DefaultImages> lst = response.body();
						if (lst != null && !lst.isEmpty()) {
							addIntoDB(lst);

							Preferences.addPreference(lst, SlapshScreenActivity.this);
						}
						navigateTONextScreen();

					}

					@Override
					public void onFailure(Call<List<DefaultImages>> call, Throwable t) {
						// Reached on transport or conversion errors. The dialog's OK button
						// finishes the activity without navigating anywhere.
						showExitAlert("Unable to get app defaults.");
					}
				});
			}
			else
				showExitAlert(getString(R.string.no_network_connection));
		}
		else
			navigateTONextScreen();
	}

	/**
	 * Called either synchronously when images already exist or from the Retrofit response
	 * callback.
	 */
	private void navigateTONextScreen() {

		if(isOTPScreenON())
		{
			Intent otpIntent = new Intent(this, OTG_Activity.class);
			otpIntent.putExtra("isFromSettingScreen",true);
			startActivity(otpIntent);
			finish();
		}
		else
		{
			textViewMainScreen.setText(mLoadingMsg);
			startSplashing();
		}
	}

	private boolean isOTPScreenON() {
		
		// Only a stored IN_VERFICATION_SCREEN sends the user to the OTP screen.
		if(Preferences.getIntDefaultMinus(Preferences.PrefType.PHONE_NUMBER_SCREEN_SETUP_VALUE,SlapshScreenActivity.this) ==Constants.PhoneNumnerSetupValue.IN_VERFICATION_SCREEN)
				return true;
		else
				return false;
	}

	@Override
	public void onQueryCompleted(int queryId, Object result) {

	}

	@Override
	public void onQueryResultsFailed(int queryId, String message) {

	}

	/**
	 * Query results go to onQueryCompleted and onQueryResultsFailed, whose bodies do nothing.
	 */
	protected void addIntoDB(List<DefaultImages> lst) {

		databaseQueryManager.insertDefaultImages(Constants.INSERT_DEFAULTIMAGES,lst,this);
	}

	private void startSplashing() {

			// thread for displaying the SplashScreen
			Thread splashTread = new Thread() {
				@Override
				public void run() {
					try {
						int waited = 0;
						// Sleeps in 100 ms steps; the default 2000 gives 20 sleeps. An interrupt
						// jumps to finally, so navigation still happens.
						while (_active && (waited < _splashTime)) {
							sleep(100);
							if (_active) {
								waited += 100;
							}
						}
					} catch (InterruptedException e) {
					// do nothing
					} finally {

						// Priority order: a deep link first, then the introduction screen until
						// its preference flag is true, then HomeActivity.
						if (scnnedUri != null) {


							setHomeScreenSyn(false);

							Intent mainIntent = new Intent(SlapshScreenActivity.this, HomeActivity.class);
							mainIntent.putExtra("ScannedUri", scnnedUri);
							startActivity(mainIntent);
						}
						else
						{
							if (!Preferences.getBoolean(Preferences.PrefType.INTRO_SCREEN_FIRST_LANCH_VIDEO, SlapshScreenActivity.this)) {

								Intent mainIntent = new Intent(SlapshScreenActivity.this, InroductionActivity.class);
								startActivity(mainIntent);
							} else {

								Intent mainIntent = new Intent(SlapshScreenActivity.this, HomeActivity.class);
								startActivity(mainIntent);
							}
						}

						// Finishing after starting the next activity keeps the splash out of the
						// back stack.
						finish();

					}
				}
			};
			splashTread.start();

	}

	private void showExitAlert(final String masg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// Skips building a dialog on an activity that is already closing.
				if(!isFinishing()){
					AlertDialog.Builder builder = new AlertDialog.Builder(SlapshScreenActivity.this);
					builder.setTitle("Error");
					builder.setMessage(""+masg);
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					});
					builder.create().show();
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryUtils.startSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryUtils.stopSession(this);

	}

	private static boolean doesDatabaseExist(Context context, String dbName) {
		File dbFile = context.getDatabasePath(dbName);
		return dbFile.exists();
	}

	private void deleteAllDataAndSyncNewData() {

		// On a first install (no IS_FIRST_SYNC key) the flag is set straight away, so the refresh
		// never runs there. Otherwise, when the flag is false and businesses are stored, the flag
		// is set so this happens once. SchedulingService is then started, the wait is stretched to
		// 15000 ms and the refresh message is shown.
		if(!Preferences.hasKey(Preferences.PrefType.IS_FIRST_SYNC,SlapshScreenActivity.this))
			Preferences.add(Preferences.PrefType.VERSTIONCODE_7,true,this);
		else
		{
			boolean isUpdateCode7 = Preferences.getBoolean(Preferences.PrefType.VERSTIONCODE_7,SlapshScreenActivity.this);

			if(!isUpdateCode7) {
				if(databaseQueryManager.isBusinesessExists()) {
					Preferences.add(Preferences.PrefType.VERSTIONCODE_7, true, this);

					_splashTime = 15000;
					Intent intent = new Intent(this,SchedulingService.class);
					startService(intent);
					progressBarMainScreen.setVisibility(View.VISIBLE);
					textViewMainScreen.setVisibility(View.VISIBLE);
					mLoadingMsg = "Please wait, Refreshing data...";
					textViewMainScreen.setTextSize(18);
				}
			}
		}

	}

}
