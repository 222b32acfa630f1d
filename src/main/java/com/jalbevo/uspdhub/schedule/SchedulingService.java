/*
 * A background service that syncs stored profile content with the server, one intent at a time, on
 * a worker thread. onHandleIntent reads source flags and profile ids from the intent extras into
 * instance fields. If the network is up, it calls synData, which builds and runs a blocking
 * request. parseData then saves each section of the response into the local database and
 * preferences, and records the server time. syncCompleted closes every run, successful or not,
 * with a broadcast, toast or notification chosen by those flags. The flags and pids are shared
 * across these methods and persist between intents handled by the same instance.
 */
package com.jalbevo.uspdhub.schedule;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import com.jalbevo.uspdhub.HomeActivity;
import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.SlapshScreenActivity;
import com.jalbevo.uspdhub.badgecount.ShortcutBadger;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.fragments.HomeFragment;
import com.jalbevo.uspdhub.fragments.SubAppsFragment;
import com.jalbevo.uspdhub.mapper.ProfileMapper;
import com.jalbevo.uspdhub.models.AboutUs;
import com.jalbevo.uspdhub.models.BannerAds;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.Home;
import com.jalbevo.uspdhub.models.Tool;
import com.jalbevo.uspdhub.models.bulletins.Bulletin;
import com.jalbevo.uspdhub.models.custommodules.CustomModule;
import com.jalbevo.uspdhub.models.events.Event;
import com.jalbevo.uspdhub.models.photo.Photo;
import com.jalbevo.uspdhub.models.privatecallbuttonadonsitems.PrivateCallbuttonAddOnsItems;
import com.jalbevo.uspdhub.models.profile.Profile;
import com.jalbevo.uspdhub.models.pscaddonsitems.PrivateSmartConnect;
import com.jalbevo.uspdhub.models.publiccallbuttonaddonsitems.PublicCallbuttonAddOnsItems;
import com.jalbevo.uspdhub.models.socialmedialink.SMediaLinks;
import com.jalbevo.uspdhub.models.survey.SurveyCount;
import com.jalbevo.uspdhub.models.sync.SyncResponse;
import com.jalbevo.uspdhub.models.sync.SyncResponseData;
import com.jalbevo.uspdhub.models.weblinks.WebLinkData;
import com.jalbevo.uspdhub.models.weblinks.WebLinks;
import com.jalbevo.uspdhub.models.weblinks.WebLinksCategory;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.SyncDataRequest;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.DisplayToast;
import com.jalbevo.uspdhub.utils.LogUtils;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class SchedulingService extends IntentService {

	public static final String TAG = "SchedulingService";
	/**
	 * These source flags decide which completion signal syncCompleted sends. They are reassigned
	 * only when an intent carries extras, and syncCompleted clears the one it acts on, except
	 * isFromHomeScreen, which it never reads.
	 */
	boolean isFromSearchScreen;
	boolean isFromSubAppScreen;
	boolean isManualSync;
	boolean isSynRequestFromInroScreen;
	DatabaseQueryManager databaseQueryManager;
	/**
	 * Holds comma-separated profile ids. An empty value means every stored profile. Whether it
	 * holds one id or several decides if parseData deletes old rows for one profile or for all of
	 * them.
	 */
	private String pids = "";
	boolean isFromURlScheme;
	boolean isFromHomeScreen;
	/**
	 * The handler is built in a field initializer, so it binds to the looper of the thread that
	 * creates the service, not the worker thread that runs onHandleIntent. The delayed toast
	 * therefore runs on that creating thread.
	 */
	private Handler mHandler = new Handler();


	public SchedulingService() {
		super(SchedulingService.class.getSimpleName());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onHandleIntent( Intent intent ) {

		if ( intent != null && intent.getExtras() != null ) {
			// getBoolean without a default returns false when the key is missing.
			isManualSync = intent.getExtras().getBoolean( "isFromManualSync" );
			isSynRequestFromInroScreen = false;
			isFromSubAppScreen = false;
			isFromURlScheme = false;
			isFromSearchScreen = false;
		}

		if ( intent != null && intent.getExtras() != null ) {
			isSynRequestFromInroScreen = intent.getExtras().getBoolean( "isFirstDataSync", false );
		}

		if ( intent != null && intent.getExtras() != null ) {
			isFromSearchScreen = intent.getExtras().getBoolean( "fav_add_datasync", false );
			// This pid, and the one read in the next block, is always overwritten by the sub-app
			// read two blocks below.
			pids = intent.getExtras().getString( "com.jalbevo.uspdhub.pid", "" );
		}

		if ( intent != null && intent.getExtras() != null ) {
			isFromHomeScreen = intent.getExtras().getBoolean( BundleUtils.KEY_SYNC_FROM_HOME, false );
			pids = intent.getExtras().getString( "com.jalbevo.uspdhub.pid", "" );
		}

		if ( intent != null && intent.getExtras() != null ) {
			isFromSubAppScreen = intent.getExtras().getBoolean( "subapp_datasync", false );
			// When subapp_pid is absent this resets pids to "", which means a full sync unless the
			// general pid key below is present.
			pids = intent.getExtras().getString( "subapp_pid", "" );
		}

		if ( intent != null && intent.getExtras() != null ) {
			isFromURlScheme = intent.getExtras().getBoolean( "isFromurlScheme", false );
		}

		// This check runs last, so the general pid key wins whenever it is present. For example,
		// extras holding subapp_pid "7" and no general key give pids "7".
		if ( intent != null && intent.getExtras() != null ) {
			if ( intent.getExtras().containsKey( "com.jalbevo.uspdhub.pid" ) ) {

				pids = intent.getExtras().getString( "com.jalbevo.uspdhub.pid", "" );
			}

		}

		// With no network, nothing is requested and syncCompleted is not called, so no screen gets
		// a completion broadcast for this intent.
		if ( NetworkConnection.isNetworkAvailable( getApplicationContext() ) )
			synData();

	}

	private void synData() {

		databaseQueryManager = DatabaseQueryManager.getInstance( getApplicationContext() );
		List<String> PIDList = new ArrayList<>();
		List<String> notificationsTabSyncTimes = new ArrayList<String>();
		// An empty pids means a full sync over every business stored in the database, and the
		// per-profile notification times are sent along with it.
		if ( pids.equals( "" ) ) {
			List<Company> list = databaseQueryManager.getAllBusiness();
			String universalSyncTime = Preferences.getUniversalSyncTime( Preferences.PrefType.LAST_DATA_SYNC_TIME, this );
            for ( int i = 0; i < list.size(); i++) {
                Company companyProfile = list.get( i );
                PIDList.add( companyProfile.getPID() );
                String lastSyncTime = Preferences.getProfileNotificationsLastSyncTime( companyProfile.getPID(), "NotificationsTab", this );
                // A profile with no saved notification-tab time gets the universal sync time,
                // which is also saved for it. This happens only while IsServerTimeOrEmptyStr is
                // still false.
                if ( lastSyncTime.equals( "" ) && !Preferences.getBoolean( Preferences.PrefType.IsServerTimeOrEmptyStr, this ) ) {
                    notificationsTabSyncTimes.add( universalSyncTime );
                    Preferences.add( companyProfile.getPID(), "NotificationsTab", universalSyncTime, this );
                }
                else {
                    notificationsTabSyncTimes.add( lastSyncTime );
                }
            }
            // The flag is set after every full sync. From then on, a profile with no saved tab
            // time sends "" instead of the universal time.
            Preferences.add( Preferences.PrefType.IsServerTimeOrEmptyStr, true, this);
            // Example: ids 12 and 34 give "[12, 34]", which becomes "12,34". No stored businesses
            // give "[]", which becomes "" again. Spaces inside an id would be removed too.
            pids = PIDList.toString();
            pids = pids.replace("[","");
            pids = pids.replace("]","");
            pids = pids.replace(" ","");
		}

		// The times are joined in the same order as pids, for example "t1,t2". When pids came from
		// the intent the list is empty and "" is sent.
		String lastSyncTimes = TextUtils.join(",", notificationsTabSyncTimes);
		LogUtils.LOGI( TAG, "Pids :" + pids );
		LogUtils.LOGI( TAG, "last sync time :" + Preferences.getUniversalSyncTime( Preferences.PrefType.LAST_DATA_SYNC_TIME, getApplicationContext() ) );


		Context context = getApplicationContext();
		// All arguments are strings taken by position in the order SyncDataRequest expects. The
		// first-sync boolean becomes "true" or "false" through the + "".
		final SyncDataRequest syncDataRequest = new SyncDataRequest( pids,
				getString( R.string.app_id ),
				Preferences.getUniqueID( context ),
				Preferences.getDeviceID( context ),
				Preferences.getUniversalSyncTime( Preferences.PrefType.LAST_DATA_SYNC_TIME, getApplicationContext() ),
				Preferences.getBooleanDefultTrue( Preferences.PrefType.IS_FIRST_SYNC, context ) + "",
				getString( R.string.tablet_name ),
				Preferences.getString( Preferences.PrefType.TABLET_WIDTH, context ),
				Preferences.getIconSize( context ),
				getString( R.string.pvcode ),
				getString( R.string.device_type ),
				Utils.getAppVersion( context ),
				lastSyncTimes.trim());

		ApiInterface apiInterface = ApiClient.getClient( getApplicationContext() ).create( ApiInterface.class );
		Call<SyncResponseData> call = apiInterface.getSyncData( syncDataRequest );
		// The call runs on this worker thread, so onHandleIntent returns only once the response is
		// saved, and the next intent cannot change the pids or flags before then.
		try {
			Response<SyncResponseData> response = call.execute();
			// Only a successful HTTP status reaches parseData. Any other status, I/O error or
			// runtime error ends the run as a failed sync.
			if (response.isSuccessful()) {
				parseData( response.body() );
			} else {
				syncCompleted(false);
			}
		} catch ( IOException | RuntimeException e ) {
			syncCompleted(false);
		}
	}

	/**
	 * The flags are tested in a fixed order, so at most one source-specific signal is sent. For
	 * example, if the intro and manual flags are both set, only the intro broadcast goes out. The
	 * automatic-sync branches below run only when no flag is set.
	 */
	private void syncCompleted( boolean isSuccess ) {
		if ( isSynRequestFromInroScreen ) {
			sendBroadcast( new Intent( "com.jalbevo.introscreen.intent" ) );
			isSynRequestFromInroScreen = false;
		}
		else if ( isFromSubAppScreen ) {
			isFromSubAppScreen = false;
			sendBroadcast( new Intent( SubAppsFragment.ACTION_SUBAPP_SYNC_COMPLETED_INTENT ) );
		}
		else if ( isFromSearchScreen ) {
			isFromSearchScreen = false;
			sendBroadcast( new Intent( "com.jalbevo.search.fav.intent" ) );
		}
		else if ( isFromURlScheme ) {
			isFromURlScheme = false;
			sendBroadcast( new Intent( "custom.intent.action.sync_completed_urlscheme" ) );
		}
		else if ( isManualSync ) {
			isManualSync = false;
			// A manual sync sends two broadcasts: one carrying a result text built from isSuccess,
			// and one telling favourite screens that the data changed.
			Intent i = new Intent( "custom.intent.action.sync_completed" );
			i.putExtra( BundleUtils.KEY_SYNC_COMPLETE, isSuccess ? "Sync completed." : "Sync failed." );
			sendBroadcast( i );
			Intent favIntent = new Intent( "custom.intent.action.fav.sync_completed" );
			favIntent.putExtra( "isFromDataSync", true );
			sendBroadcast( favIntent );
		}
		else if ( isAppInForeGround( getApplicationContext() ) ) {
			if ( HomeFragment.isHomeFragmentVisible ) {
				Intent i = new Intent( "custom.intent.action.autosync_completed" );
				i.putExtra( "updateAll", Preferences.getBoolean( Preferences.PrefType.IS_NEW_ITEM_FOUND, getApplicationContext() ) );
				sendBroadcast( i );
			} else {
				if ( Preferences.getBoolean( Preferences.PrefType.INERNAL_NOTIFICATION_ON_OFF, getApplicationContext() ) == true &&
						Preferences.getBoolean( Preferences.PrefType.IS_NEW_ITEM_FOUND, getApplicationContext() ) ) {
					// The toast runs 1000 ms later on the handler's looper, with the stored
					// message converted by Utils.getHtmlText.
					mHandler.postDelayed( new DisplayToast( this, Utils.getHtmlText( Preferences.getString( Preferences.PrefType.NewContentToastMsg, getApplicationContext() ) ) ), 1000 );
				}
			}
		}
		else {
			// In the background, a notification is built only when new items were found.
			// showNotification then also checks the internal-notification setting.
			if ( Preferences.getBoolean( Preferences.PrefType.IS_NEW_ITEM_FOUND, getApplicationContext() ) )
				showNotification();
		}
		// The new-item flag is cleared after every completion, whichever branch ran, so the next
		// sync starts from false.
		Preferences.add( Preferences.PrefType.IS_NEW_ITEM_FOUND, false, getApplicationContext() );
	}

	/**
	 * Each section of the response is saved in turn. Stored profiles are inserted or updated, then
	 * their home and about-us text, then tools, bulletins, custom modules, photos, web links,
	 * social links, events, survey counts, banner ads, call-button add-ons and smart-connect
	 * items. Any exception stops the remaining steps and marks the sync failed.
	 */
	private void parseData( SyncResponseData syncResponseData ) {
		boolean isSuccess = true;
		try {
			// A null body skips all saving, but finally still calls syncCompleted(true). An
			// exception while saving ends in syncCompleted(false).
			if ( syncResponseData != null ) {
				SyncResponse syncResponse = syncResponseData.getSyncResponse();
				String lastSyncTime = syncResponse.getServerSyncDateTime();


				ProfileMapper companyMapper = new ProfileMapper();
				List<Profile> listCompaniesDetails = syncResponse.getBPDetails();
				// The mapper turns the server profiles into Company rows. Home and about-us rows
				// are written only when that mapping gives at least one company.
				List<Company> listCompnay = companyMapper.mapPrifle( listCompaniesDetails, getApplicationContext() );

				if ( listCompnay != null && ( !listCompnay.isEmpty() ) ) {
					databaseQueryManager.insertBusinessAndUpdate( listCompnay );

					List<Home> listHome = new ArrayList<>();
					List<AboutUs> listAboutUs = new ArrayList<>();
					// The same profile list is read again, and one Home row and one AboutUs row
					// are built per profile, keyed by its PID.
					List<Profile> listProfile = syncResponse.getBPDetails();
					for ( Profile profile : listProfile ) {
						Home home = new Home();
						home.setHomeContent( profile.getHomeDescription() );
						home.setProfileId( profile.getPID() );
						listHome.add( home );


						AboutUs aboutUs = new AboutUs();
						aboutUs.setProfileId( profile.getPID() );
						aboutUs.setHtmlContent( profile.getAboutUs() );
						listAboutUs.add( aboutUs );
					}

					databaseQueryManager.insertOrReplaceHomeList( listHome );
					databaseQueryManager.insertOrReplaceAboutUsList( listAboutUs );
				}

				List<List<Tool>> lToolsList = syncResponse.getTools();

				// Several ids (a comma in pids) clear every stored tool, while a single id clears
				// only that profile's tools. For example, "12,34" clears all tools and "12" clears
				// only profile 12. Social links and banner ads below follow the same rule.
				if ( pids.contains( "," ) ) {
					databaseQueryManager.removeAllTools();
				} else {
					databaseQueryManager.removeAllTools( pids );
				}


				// The tool list is not null-checked, so a response without it throws, and the
				// catch reports the sync as failed.
				for ( List<Tool> list : lToolsList ) {
					databaseQueryManager.insertOrUpdateToolsFromDAtaSync( list, false );
				}
				List<Bulletin> listBulletin = syncResponse.getBulletins();
				// The string order numbers are converted to ints before insertion, so the stored
				// rows carry the numeric order.
				convertItemOrderNumberBulletin( listBulletin );
				if ( listBulletin != null && ( !listBulletin.isEmpty() ) ) {
					databaseQueryManager.insertOrReplaceBulletins( listBulletin, getApplicationContext() );
				}
				List<CustomModule> listCustomModule = syncResponse.getCustomModules();
				convertItemOrderNumberCustomModule( listCustomModule );
				if ( listCustomModule != null && ( !listCustomModule.isEmpty() ) ) {
					databaseQueryManager.insertOrReplaceCustomModules( listCustomModule, getApplicationContext() );
				}

				List<Photo> lPhotoList = syncResponse.getPhotos();
				if ( lPhotoList != null && ( !lPhotoList.isEmpty() ) ) {
					databaseQueryManager.insertOrReplacePhotos( lPhotoList, getApplicationContext() );
				}

				WebLinkData webLinkData = syncResponse.getData();
				if ( webLinkData != null ) {
					List<WebLinks> listWebLinks = webLinkData.getWebLinks();
					if ( listWebLinks != null && ( !listWebLinks.isEmpty() ) ) {
						databaseQueryManager.insertOrReplaceWebLinks( listWebLinks, getApplicationContext() );
					}
					List<WebLinksCategory> listCategory = webLinkData.getWebLinksCategories();
					if ( listCategory != null && ( !listCategory.isEmpty() ) ) {
						databaseQueryManager.insertOrReplaceWebLinksCategory( listCategory );
					}
				}
				if ( pids.contains( "," ) ) {
					databaseQueryManager.deleteSocialMediaLinks();
				} else {
					databaseQueryManager.deleteSocialMediaLinks( pids );
				}

				List<SMediaLinks> lSocialLinksList = syncResponse.getSocialMediaLinks();
				if ( lSocialLinksList != null && ( !lSocialLinksList.isEmpty() ) ) {
					databaseQueryManager.insertOrReplaceSocialLinks( lSocialLinksList, getApplicationContext() );
				}

				List<Event> lEventsList = syncResponse.getEvents();
				if ( lEventsList != null && ( !lEventsList.isEmpty() ) ) {
					databaseQueryManager.insertOrReplaceEvents( lEventsList, getApplicationContext() );
				}

				saveSurveyCount( syncResponse.getSurveyCounts() );

				if ( pids.contains( "," ) ) {
					databaseQueryManager.deleteBannerAds();
				} else {
					databaseQueryManager.deleteBannerAds( pids );
				}

				List<List<BannerAds>> lBannerAdsList = syncResponse.getBannerAds();
				// A missing banner-ad list throws here, and the ads already deleted above stay
				// deleted.
				if ( !lBannerAdsList.isEmpty() ) {
					for ( List<BannerAds> list : lBannerAdsList ) {
						databaseQueryManager.insertBannderAdds( list );
					}
				}

				List<PrivateCallbuttonAddOnsItems> privateCallbuttonAddOnsItemsList = syncResponse.getPrivateCallbuttonAddOnsItems();
				convertItemOrderNumberPrivateCall( privateCallbuttonAddOnsItemsList );
				// This list is inserted without an empty or null check. A null list already fails
				// in the conversion step.
				databaseQueryManager.insertOrReplacePrivateCallButtonAdOns( privateCallbuttonAddOnsItemsList, getApplicationContext() );


				List<PublicCallbuttonAddOnsItems> publicCallbuttonAddOnsItem = syncResponse.getPublicCallbuttonAddOnsItems();
				convertItemOrderNumberPublicCall( publicCallbuttonAddOnsItem );
				databaseQueryManager.insertOrReplacePublicCallButtonAdOns( publicCallbuttonAddOnsItem, getApplicationContext() );


				List<PrivateSmartConnect> privateSmartConnects = syncResponse.getPrivateSmartConnects();
				convertItemOrderNumberPSC( privateSmartConnects );
				if ( privateSmartConnects != null ) {
					databaseQueryManager.insertOrReplacePrivateSmartConnectItems( privateSmartConnects, getApplicationContext() );
				}

				// The server time is saved once everything is stored, so if a step throws, the next
				// request starts again from the previous time.
				parseLastSynceTime( lastSyncTime );

				// The time is formatted in 12-hour form with a marker, so 14:05 is stored as 02:05
				// PM after the date part.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat( "MM-dd-yyyy hh:mm aa", Locale.getDefault() );
				Date currentTime = new Date();
				String time = simpleDateFormat.format( currentTime );
				Preferences.add( Preferences.PrefType.USER_SYNC_TIME, time, getApplicationContext() );
				ShortcutBadger.setBagdeCount( getApplicationContext() );
			}
		} catch ( Exception e ) {
			e.printStackTrace();
			isSuccess = false;
		} finally {
			syncCompleted( isSuccess );
		}
	}

	/**
	 * A zero count, or a count that does not parse, skips only that entry, and the others are
	 * still saved. An empty list does nothing, and a null list throws into parseData's catch.
	 */
	private void saveSurveyCount( List<SurveyCount> surveyCountList ) {
		if ( !surveyCountList.isEmpty() ) {
			for ( SurveyCount surveyCount : surveyCountList ) {
				try {
					if ( !"0".equalsIgnoreCase( surveyCount.getCount() ) ) {
						Preferences.addTabCount( surveyCount.getProfileID(), "SurveysTab", Integer.parseInt( surveyCount.getCount() ), getApplicationContext() );
					}
				} catch ( NumberFormatException e ) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Any run that reaches this point turns off the first-sync flag, so the next request sends
	 * "false".
	 */
	private void parseLastSynceTime( String lastSyncTime ) {
		Preferences.add( Preferences.PrefType.IS_FIRST_SYNC, false, getApplicationContext() );
		// Syncs started from the sub-app, search or home screens save the server time only when no
		// time is stored yet. This keeps a single-profile sync from moving the time that full
		// syncs send.
		if ( isFromSubAppScreen || isFromSearchScreen || isFromHomeScreen ) {
			String lastSyncTimeSaved = Preferences.getString( Preferences.PrefType.LAST_DATA_SYNC_TIME, getApplicationContext() );
			if ( lastSyncTimeSaved.equals( "" ) ) {
				saveSyncTime( lastSyncTime );
			}
		} else {
			saveSyncTime( lastSyncTime );
		}

	}

	private void saveSyncTime( String lastSyncTime ) {

		Preferences.add( Preferences.PrefType.LAST_DATA_SYNC_TIME, lastSyncTime, getApplicationContext() );
	}

	/**
	 * This asks whether this app's process has the foreground importance, since getRunningTasks
	 * lists only the app's own tasks, in the background too, from Android 5 on. Any failure counts
	 * as background.
	 */
	public boolean isAppInForeGround( Context context ) {
		boolean isAppIsForeground;
		try {
			ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
			ActivityManager.getMyMemoryState( processInfo );
			isAppIsForeground = processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;


		} catch ( Exception e ) {
			e.printStackTrace();
			return false;
		}
		if ( isAppIsForeground )
			return true;
		else
			return false;
	}

	/**
	 * Tapping the notification opens the splash screen on top of HomeActivity's parent stack.
	 * Nothing is shown when internal notifications are off.
	 */
	protected void showNotification() {
		if ( Preferences.getBoolean( Preferences.PrefType.INERNAL_NOTIFICATION_ON_OFF, getApplicationContext() ) == true ) {
			String Message = Preferences.getString( Preferences.PrefType.NewContentToastMsg, getApplicationContext() );
			Message = Utils.getHtmlText( Message );
			long when = System.currentTimeMillis();
			// The channel id combines the app name with a fixed suffix, and the builder and the
			// channel below must use the same id.
			String CHANNEL_ID = getString( R.string.app_name ) + "channel_02";
			Intent intent = new Intent( getApplicationContext(), SlapshScreenActivity.class );
			TaskStackBuilder stackBuilder = TaskStackBuilder.create( getApplicationContext() );
			stackBuilder.addParentStack( HomeActivity.class );
			stackBuilder.addNextIntent( intent );
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
			// extras each time.
			PendingIntent pendingIntent =
					stackBuilder.getPendingIntent( 0, PendingIntent.FLAG_UPDATE_CURRENT );
			NotificationCompat.Builder mBuilder =
					new NotificationCompat.Builder( this, CHANNEL_ID )
							.setSmallIcon( R.drawable.app_icon )
							.setContentTitle( getString( R.string.app_name ) )
							.setContentText( Message )
							.setPriority( NotificationCompat.PRIORITY_MAX )
							.setContentIntent( pendingIntent ).setAutoCancel( true )
							.setLights( Color.RED, 3000, 3000 )
							.setWhen( when );

// Since android Oreo notification channel is needed.
			if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
				CharSequence name = "name";
				String description = "data_sync_new_content";
				int importance = NotificationManager.IMPORTANCE_HIGH;
				NotificationChannel mChannel = new NotificationChannel( CHANNEL_ID, name, importance );
				mChannel.setDescription( description );
				NotificationManager notificationManager = getSystemService( NotificationManager.class );
				if ( notificationManager != null ) {
					notificationManager.createNotificationChannel( mChannel );
				}
			}

			NotificationManagerCompat notificationManager = NotificationManagerCompat.from( this );

			// The fixed id 101 makes each new notification replace the previous one instead of
			// stacking.
			notificationManager.notify( 101, mBuilder.build() );
		}


	}

	/**
	 * Each order-number converter writes the int parsed by Utils.convertToInt from the item's
	 * string field.
	 */
	private void convertItemOrderNumberCustomModule( List<CustomModule> listCustomModule ) {
		if ( listCustomModule != null && !listCustomModule.isEmpty() ) {
			for ( CustomModule module : listCustomModule ) {
				module.setItemOrderNumber( Utils.convertToInt( module.getItemOrderNumberStr() ) );
			}
		}
	}

	private void convertItemOrderNumberBulletin( List<Bulletin> listBulletin ) {
		if ( listBulletin != null && !listBulletin.isEmpty() ) {
			for ( Bulletin bulletin : listBulletin ) {
				bulletin.setBulletinOrderNumber( Utils.convertToInt( bulletin.getBulletinOrderNumberStr() ) );
			}
		}
	}

	/**
	 * Unlike the bulletin, module and smart-connect versions, the two call-button converters do
	 * not accept null, so a missing list throws.
	 */
	private void convertItemOrderNumberPrivateCall( List<PrivateCallbuttonAddOnsItems> list ) {
		if ( !list.isEmpty() ) {
			for ( PrivateCallbuttonAddOnsItems privateCallbuttonAddOnsItems : list ) {
				privateCallbuttonAddOnsItems.setItemOrderNumber( Utils.convertToInt( privateCallbuttonAddOnsItems.getItemOrderNumberStr() ) );
			}
		}
	}

	private void convertItemOrderNumberPublicCall( List<PublicCallbuttonAddOnsItems> list ) {
		if ( !list.isEmpty() ) {
			for ( PublicCallbuttonAddOnsItems publicCallbuttonAddOnsItems : list ) {
				publicCallbuttonAddOnsItems.setItemOrderNumber( Utils.convertToInt( publicCallbuttonAddOnsItems.getItemOrderNumberStr() ) );
			}
		}
	}

	private void convertItemOrderNumberPSC( List<PrivateSmartConnect> list ) {
		if ( list != null && !list.isEmpty() ) {
			for ( PrivateSmartConnect privateSmartConnect : list ) {
				privateSmartConnect.setItemOrderNumber( Utils.convertToInt( privateSmartConnect.getItemOrderNumberStr() ) );
			}
		}
	}
}
