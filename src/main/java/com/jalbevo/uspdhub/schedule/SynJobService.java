/*
 * Runs a background content sync as a JobIntentService. onHandleWork reads caller flags and a PID
 * list from the intent extras into instance fields, and synData then builds a SyncDataRequest and
 * executes it synchronously through Retrofit. parseData writes each section of the response into
 * the local database through DatabaseQueryManager and stores the server sync time. syncCompleted
 * then either broadcasts a completion intent picked by whichever caller flag is set, or, for an
 * automatic sync, refreshes the home screen, shows a toast or posts a notification. The flags and
 * pids are shared fields, so they must be read before synData runs and stay set until
 * syncCompleted has used them.
 */
package com.jalbevo.uspdhub.schedule;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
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

/**
 * Each enqueued intent becomes one onHandleWork call on a worker thread, so the blocking network
 * call and the database writes below never run on the main thread.
 */
public class SynJobService extends JobIntentService {

    /**
     * Caller flags read from the extras. syncCompleted checks them in a fixed order (intro,
     * sub-app, search, URL scheme, manual) and clears only the one it acts on.
     */
    boolean isFromSubAppScreen;
    boolean isFromSearchScreen;
    boolean isSynRequestFromInroScreen;
    /**
     * Not checked by syncCompleted, but parseLastSynceTime treats it like the sub-app and search
     * flags.
     */
    boolean isFromHomeScreen;
    boolean isFromURlScheme;
    boolean isManualSync;
    /**
     * JobIntentService needs the same job id for all work enqueued to this class.
     */
    static final int JOB_ID = 1000;
    /**
     * Comma-separated PIDs with no spaces, for example "12,34". Empty means every business stored
     * in the database; synData then fills it with the joined list. It is only reassigned when the
     * intent has extras.
     */
    private String pids="";
    /**
     * Bound to the main looper so the delayed DisplayToast runs on the UI thread rather than on
     * the job's worker thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set in synData; parseData uses it, so parseData may only run after synData.
     */
    DatabaseQueryManager databaseQueryManager;


    public static void enqueueWork(Context context, Intent work) {
        // Static entry point for callers; the work intent's extras choose the flags and PIDs read
        // in onHandleWork.
        enqueueWork(context, SynJobService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {

        // Sets isManualSync and clears the other flags; the blocks that follow then set each flag
        // again from its own extra.
        if (intent != null && intent.getExtras()!=null) {
            isManualSync=intent.getExtras().getBoolean("isFromManualSync");
            isFromSubAppScreen = false;
            isSynRequestFromInroScreen = false;
            isFromURlScheme=false;
            isFromSearchScreen=false;
        }


        if (intent != null && intent.getExtras()!=null)
        {
            isSynRequestFromInroScreen   =  intent.getExtras().getBoolean("isFirstDataSync",false);
        }
        if (intent != null && intent.getExtras()!=null)
        {
            isFromSearchScreen   =  intent.getExtras().getBoolean("fav_add_datasync",false);
            // The pid extra is read here and again below, and the sub-app block in between
            // overwrites it with subapp_pid. The final check restores it, so the pid key wins
            // whenever it is present. Example: extras holding only subapp_pid="7" give pids="7";
            // extras holding both keys give the pid value.
            pids=intent.getExtras().getString("com.jalbevo.uspdhub.pid","");
        }

        if (intent != null && intent.getExtras()!=null)
        {
            isFromHomeScreen   =  intent.getExtras().getBoolean(BundleUtils.KEY_SYNC_FROM_HOME,false);
            pids=intent.getExtras().getString("com.jalbevo.uspdhub.pid","");
        }

        if (intent != null && intent.getExtras()!=null)
        {
            isFromSubAppScreen   =  intent.getExtras().getBoolean("subapp_datasync",false);
            // The default is an empty string, so an intent without subapp_pid clears pids here
            // unless the pid key restores it below.
            pids=intent.getExtras().getString("subapp_pid","");
        }

        if (intent != null && intent.getExtras()!=null)
        {
            isFromURlScheme   =  intent.getExtras().getBoolean("isFromurlScheme",false);
        }
        // Checked with containsKey so that a missing key does not replace the subapp_pid value
        // already read.
        if (intent != null && intent.getExtras()!=null && intent.getExtras().containsKey("com.jalbevo.uspdhub.pid")) {
            pids = intent.getExtras().getString("com.jalbevo.uspdhub.pid","");
        }

        // Without a network nothing else runs: no request is made and no completion broadcast is
        // sent.
        if(NetworkConnection.isNetworkAvailable(getApplicationContext())){
            synData();
        }
    }

    private void synData() {

        databaseQueryManager = DatabaseQueryManager.getInstance(getApplicationContext());

        ArrayList<String> pidList=new ArrayList();
        ArrayList<String> notificationTabSyncTimes=new ArrayList();

        // Full sync path. Every stored business is synced, and one notifications-tab time is
        // collected for each PID.
        if(pids.equals("")){
            List<Company> companyList=databaseQueryManager.getAllBusiness();
            // Read once before the loop, so each profile that gets seeded receives the same shared
            // time.
            String lastSyncTime= Preferences.getUniversalSyncTime(Preferences.PrefType.LAST_DATA_SYNC_TIME,this);
            for(int i=0;i<companyList.size();i++)
            {
                Company company=companyList.get(i);
                pidList.add(company.PID);
                String lastSynNotificationTabTime=Preferences.getProfileNotificationsLastSyncTime(company.getPID(),"NotificationsTab",this);

                // A profile with no notifications-tab time is seeded with the shared last sync
                // time, but only until IsServerTimeOrEmptyStr is set below. After that the empty
                // string is sent as is. notificationTabSyncTimes stays in the same order as pidList,
                // one time per PID.
                if(lastSynNotificationTabTime.equals("") && !Preferences.getBoolean(Preferences.PrefType.IsServerTimeOrEmptyStr,this))
                {
                    notificationTabSyncTimes.add(lastSyncTime);
                    Preferences.add(company.PID,"NotificationsTab",lastSyncTime,this);
                }
                else
                    notificationTabSyncTimes.add(lastSynNotificationTabTime);
            }

            // Set after the loop even when there are no businesses, so later full syncs send empty
            // times for profiles that have none.
            Preferences.add(Preferences.PrefType.IsServerTimeOrEmptyStr,true,this);
            // ArrayList.toString gives "[12, 34]". Removing the brackets and spaces leaves
            // "12,34". An empty list leaves pids as "".
            pids =  pidList.toString();
            pids=pids.replace("[","");
            pids=pids.replace("]","");
            pids=pids.replace(" ","");
        }

        // Empty when pids came from the intent, because notificationTabSyncTimes is filled only on
        // the full-sync path.
        String lastSynNotificationTabWholeTime = TextUtils.join(",", notificationTabSyncTimes);

        SyncDataRequest request = new SyncDataRequest(
                pids, getString(R.string.app_id),
                Preferences.getUniqueID(getApplicationContext()),
                Preferences.getDeviceID(getApplicationContext()),
                Preferences.getUniversalSyncTime(Preferences.PrefType.LAST_DATA_SYNC_TIME, getApplicationContext()),
                Preferences.getBooleanDefultTrue(Preferences.PrefType.IS_FIRST_SYNC, getApplicationContext())+"",
                getString(R.string.tablet_name),
                Preferences.getString(Preferences.PrefType.TABLET_WIDTH,getApplicationContext()),
                Preferences.getIconSize(getApplicationContext()),
                getString(R.string.pvcode),
                getString(R.string.device_type),
                Utils.getAppVersion(getApplicationContext()),lastSynNotificationTabWholeTime.trim());


        Call<SyncResponseData> call = ApiClient.getClient(getApplicationContext()).create(ApiInterface.class).getSyncData(request);
        // The call runs on the job's worker thread, so the job ends only once the response is
        // saved, and the next job cannot change the pids or flags before then.
        try {
            Response<SyncResponseData> response = call.execute();
            // A non-2xx response writes nothing and reports failure. A body that is null on a
            // successful response reaches parseData, which reports success.
            if (response.isSuccessful()) {
                parseData(response.body());
            } else {
                syncCompleted(false);
            }
        } catch (IOException | RuntimeException e) {
            // A network failure, or a runtime exception thrown by the call or its handling, ends
            // the job as a failed sync. The stored sync time is left as it was.
            syncCompleted(false);
        }
    }

    /**
     * Exactly one branch runs, chosen by flag priority. isSuccess matters only in the manual-sync
     * message; every other branch ignores it.
     */
    private void syncCompleted(boolean isSuccess) {
        if (isSynRequestFromInroScreen) {
            isSynRequestFromInroScreen = false;
            sendBroadcast(new Intent("com.jalbevo.introscreen.intent"));
        } else if(isFromSubAppScreen) {
            isFromSubAppScreen=false;
            sendBroadcast(new Intent(SubAppsFragment.ACTION_SUBAPP_SYNC_COMPLETED_INTENT));
        }else if(isFromSearchScreen){
            isFromSearchScreen=false;
            sendBroadcast(new Intent("com.jalbevo.search.fav.intent"));
        }
        else if(isFromURlScheme)
        {
            isFromURlScheme=false;
            sendBroadcast(new Intent("custom.intent.action.sync_completed_urlscheme"));
        }else if(isManualSync){
            isManualSync=false;
            // A manual sync sends two broadcasts: one with the "Sync completed." or "Sync failed."
            // text for the sync screen, and one marking the favourites list as refreshed by the
            // data sync.
            Intent localIntent = new Intent("custom.intent.action.sync_completed");
            localIntent.putExtra(BundleUtils.KEY_SYNC_COMPLETE, isSuccess ? "Sync completed." : "Sync failed.");
            sendBroadcast(localIntent);

            Intent favoritesSyncIntent = new Intent("custom.intent.action.fav.sync_completed");
            favoritesSyncIntent.putExtra("isFromDataSync", true);
            sendBroadcast(favoritesSyncIntent);

        }else
        {
            //auto sync
            if(isAppInForeGround(getApplicationContext()))
            {
                // In the foreground with the home fragment showing, the home screen is told to
                // refresh; updateAll carries whether new items were found.
                if(HomeFragment.isHomeFragmentVisible)
                {
                    Intent localIntent = new Intent("custom.intent.action.autosync_completed");
                    localIntent.putExtra("updateAll",Preferences.getBoolean(Preferences.PrefType.IS_NEW_ITEM_FOUND,getApplicationContext()));
                    sendBroadcast(localIntent);
                }
                else if(Preferences.getBoolean(Preferences.PrefType.INERNAL_NOTIFICATION_ON_OFF,getApplicationContext()))
                {
                    // On other foreground screens, a toast is shown only when internal
                    // notifications are on and new items were found. It is posted 1000 ms later on
                    // the main thread.
                    if(Preferences.getBoolean(Preferences.PrefType.IS_NEW_ITEM_FOUND,getApplicationContext())){
                        mHandler.postDelayed(new DisplayToast(this, Utils.getHtmlText(Preferences.getString(Preferences.PrefType.NewContentToastMsg,getApplicationContext()))), 1000);
                    }

                }
            }else
            {
                // In the background, showNotification is called only when new items were found; it
                // checks the internal-notification setting itself.
                if(Preferences.getBoolean(Preferences.PrefType.IS_NEW_ITEM_FOUND,getApplicationContext()))
                    showNotification();
            }
        }
        // Cleared after every outcome, so the next automatic sync reports only the items that sync
        // finds.
        Preferences.add(Preferences.PrefType.IS_NEW_ITEM_FOUND,false,getApplicationContext());
    }


    /**
     * Writes the response section by section. Any exception stops the remaining writes, and the
     * stored server time is not updated. The finally block calls syncCompleted exactly once, with
     * false if a step threw.
     */
    private void parseData(SyncResponseData syncResponseData) {
        if (syncResponseData != null) {
            boolean isSuccess = true;

            try {

                SyncResponse syncResponse = syncResponseData.getSyncResponse();

                ProfileMapper profileMapper = new ProfileMapper();
                // Businesses are upserted first. Home and about-us rows are then built from the
                // raw profiles, one of each per profile, and replace the rows already stored.
                List<Company> companyList = profileMapper.mapPrifle(syncResponse.getBPDetails(), getApplicationContext());


                if(companyList!=null && !companyList.isEmpty()){
                    databaseQueryManager.insertBusinessAndUpdate(companyList);
                    List<Home> homeList = new ArrayList<>();
                    List<AboutUs> aboutUsList = new ArrayList<>();


                    for (Profile profile : syncResponse.getBPDetails()) {

                        Home home = new Home();
                        home.setHomeContent(profile.getHomeDescription());
                        home.setProfileId(profile.getPID());
                        homeList.add(home);

                        AboutUs aboutUs = new AboutUs();
                        aboutUs.setProfileId(profile.getPID());
                        aboutUs.setHtmlContent(profile.getAboutUs());
                        aboutUsList.add(aboutUs);
                    }

                    databaseQueryManager.insertOrReplaceHomeList(homeList);
                    databaseQueryManager.insertOrReplaceAboutUsList(aboutUsList);

                }


                List<List<Tool>> toolListList = syncResponse.getTools();

                // A pids value without a comma is a single PID, or empty after a full sync with no
                // stored businesses, and only that PID's tools are removed. Otherwise all tools
                // are removed. Example: "12" calls removeAllTools("12"); "12,34" calls
                // removeAllTools(). The response then re-inserts them. Social links and banner ads
                // use the same rule below.
                if (!pids.contains(","))
                    databaseQueryManager.removeAllTools(pids);
                else
                    databaseQueryManager.removeAllTools();

                // There is no null check, so a null tools list throws here and the sync ends as
                // failed through the catch below.
                for(List<Tool> toolList : toolListList){
                    databaseQueryManager.insertOrUpdateToolsFromDAtaSync(toolList, false);
                }

                List<Bulletin> bulletinList = syncResponse.getBulletins();
                // Each order string is converted to an int before insert. The converter skips a
                // null or empty list, and the insert runs only when the list has items.
                convertItemOrderNumberBulletin(bulletinList);
                if(bulletinList!=null && !bulletinList.isEmpty() )
                    databaseQueryManager.insertOrReplaceBulletins(bulletinList, getApplicationContext());

                List<CustomModule> customModuleList = syncResponse.getCustomModules();
                convertItemOrderNumberCustomModule(customModuleList);
                if(customModuleList!=null && !customModuleList.isEmpty() )
                    databaseQueryManager.insertOrReplaceCustomModules(customModuleList, getApplicationContext());


                List<Photo> photoList = syncResponse.getPhotos();

                if(photoList!=null && !photoList.isEmpty() )
                    databaseQueryManager.insertOrReplacePhotos(photoList, getApplicationContext());

                // Web links and their categories come from one nested object. Each list is written
                // only when present and non-empty; nothing is deleted first.
                WebLinkData webLinkData = syncResponse.getData();
                if (webLinkData != null) {
                    List<WebLinks> webLinksList = webLinkData.getWebLinks();
                    if(webLinksList!=null && !webLinksList.isEmpty() )
                        databaseQueryManager.insertOrReplaceWebLinks(webLinksList, getApplicationContext());

                    List<WebLinksCategory> webLinksCategoryList = webLinkData.getWebLinksCategories();
                    if(webLinksCategoryList!=null && !webLinksCategoryList.isEmpty() )
                        databaseQueryManager.insertOrReplaceWebLinksCategory(webLinksCategoryList);

                }

                if (!pids.contains(","))
                    databaseQueryManager.deleteSocialMediaLinks(pids);
                else
                    databaseQueryManager.deleteSocialMediaLinks();

                List<SMediaLinks> socialMediaLinks=syncResponse.getSocialMediaLinks();

                if(socialMediaLinks!=null && !socialMediaLinks.isEmpty() )
                    databaseQueryManager.insertOrReplaceSocialLinks(socialMediaLinks, getApplicationContext());


                List<Event> eventList = syncResponse.getEvents();


                if(eventList!=null && !eventList.isEmpty() )
                    databaseQueryManager.insertOrReplaceEvents(eventList, getApplicationContext());

                List<SurveyCount> surveyCountList = syncResponse.getSurveyCounts();
                // A null survey list throws inside saveSurveyCount and fails the whole sync.
                saveSurveyCount(surveyCountList);

                if (!pids.contains(","))
                    databaseQueryManager.deleteBannerAds(pids);
                else
                    databaseQueryManager.deleteBannerAds();

                List<List<BannerAds>> bannerAdsList = syncResponse.getBannerAds();
                // Each inner list holds banner ads and is inserted separately after the delete
                // above. A null outer list throws.
                if(!bannerAdsList.isEmpty()){
                    for (List<BannerAds> bannerAds : bannerAdsList) {
                        databaseQueryManager.insertBannderAdds(bannerAds);
                    }
                }

                //=====================private call add items=======================
                List<PrivateCallbuttonAddOnsItems> privateCallbuttonAddOnsItemsList=syncResponse.getPrivateCallbuttonAddOnsItems();
                // These two converters check only isEmpty, so a null list from the response throws
                // before the insert.
                convertItemOrderNumberPrivateCall(privateCallbuttonAddOnsItemsList);
                databaseQueryManager.insertOrReplacePrivateCallButtonAdOns(privateCallbuttonAddOnsItemsList, getApplicationContext());

                //=====================public call add items=======================
                List<PublicCallbuttonAddOnsItems> publicCallbuttonAddOnsItemsList=syncResponse.getPublicCallbuttonAddOnsItems();
                convertItemOrderNumberPublicCall(publicCallbuttonAddOnsItemsList);
                databaseQueryManager.insertOrReplacePublicCallButtonAdOns(publicCallbuttonAddOnsItemsList, getApplicationContext());

                //=====================private smart connect items=======================
                List<PrivateSmartConnect> privateSmartConnectList=syncResponse.getPrivateSmartConnects();
                convertItemOrderNumberPSC(privateSmartConnectList);
                // The smart-connect insert runs for an empty list too; only null is skipped.
                if(privateSmartConnectList!=null){
                    databaseQueryManager.insertOrReplacePrivateSmartConnectItems(privateSmartConnectList, getApplicationContext());
                }

                // The server time is stored once all data is written, so if a step throws, the next
                // request starts again from the previous time.
                parseLastSynceTime(syncResponse.getServerSyncDateTime());

                // The user-facing sync time is the device's local clock, not the server time:
                // month-day-year on a 12-hour clock with an AM/PM marker, in the default locale.
                SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd-yyyy hh:mm aa", Locale.getDefault());
                Date date = new Date();
                Preferences.add(Preferences.PrefType.USER_SYNC_TIME, timeFormat.format(date),getApplicationContext());


                // Runs after all writes, so the badge reflects the data just stored.
                ShortcutBadger.setBagdeCount(getApplicationContext());

            } catch (Exception exception) {
                exception.printStackTrace();
                isSuccess = false;
            } finally {
                syncCompleted(isSuccess);
            }
        } else {
            // A null body counts as a successful sync with nothing written and no sync time saved.
            syncCompleted(true);
        }
    }

    /**
     * Only non-zero counts are stored, so a "0" leaves that profile's SurveysTab count as it was.
     * A count that does not parse is logged and skipped, and the loop goes on. Example: "3", "0",
     * "x" pass 3 for the first profile, skip the second and log the third. A null list throws to
     * parseData.
     */
    private void saveSurveyCount(List<SurveyCount> surveyCountList) {
        if (!surveyCountList.isEmpty())
        {
            for (SurveyCount surveyCount : surveyCountList) {
                try {
                    String surveyCountStr = surveyCount.getCount();
                    if (!"0".equalsIgnoreCase(surveyCountStr)){
                        Preferences.addTabCount(surveyCount.getProfileID(),"SurveysTab",Integer.parseInt(surveyCount.getCount()),getApplicationContext());
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private void parseLastSynceTime(String lastSynctime) {
        // Cleared so the next request sends "false" for the first-sync flag.
        Preferences.add(Preferences.PrefType.IS_FIRST_SYNC, false, getApplicationContext());
        // Syncs started from the sub-app, search or home screens cover only some PIDs. They store
        // the server time only when none is stored yet, so the shared time used by full syncs
        // otherwise stays unchanged. These flags are still set here because syncCompleted runs
        // only afterwards.
        if (isFromSubAppScreen || isFromSearchScreen || isFromHomeScreen) {
            if (Preferences.getString(Preferences.PrefType.LAST_DATA_SYNC_TIME, getApplicationContext()).equals(""))
                saveSyncTime(lastSynctime);
        } else {
            saveSyncTime(lastSynctime);
        }
    }

    private void saveSyncTime(String lastSynctime) {
        // This value is sent as the last sync time on the next request and seeds the
        // notifications-tab times of profiles that have none.
        Preferences.add(Preferences.PrefType.LAST_DATA_SYNC_TIME, lastSynctime,getApplicationContext());
    }

    /**
     * Asks whether this app's process has the foreground importance, since getRunningTasks lists
     * only the app's own tasks, in the background too, from Android 5 on. Any exception makes this
     * return false.
     */
    public boolean isAppInForeGround(Context context) {
        try {
            ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(processInfo);
            // Only foreground importance counts; a process that is merely visible, or in the
            // background, makes this return false.
            if(processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    protected void showNotification()
    {
        // Returns without notifying when internal notifications are off, even though new items
        // were found.
        if(Preferences.getBoolean(Preferences.PrefType.INERNAL_NOTIFICATION_ON_OFF,getApplicationContext())) {
            String contentText= Utils.getHtmlText(Preferences.getString(Preferences.PrefType.NewContentToastMsg,getApplicationContext()));
            long when = System.currentTimeMillis();
            // A fixed id, so each new-content notification replaces the previous one instead of
            // stacking.
            int notifyId = 101;

            String channelId = getString(R.string.app_name) + "channel_02";

            Intent intent = new Intent(getApplicationContext(), SlapshScreenActivity.class);
            // Builds an artificial back stack with HomeActivity's parents for the started activity.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
            stackBuilder.addParentStack(HomeActivity.class);
            stackBuilder.addNextIntent(intent);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls,
            // updating its extras rather than creating a new one.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);


            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this,channelId)
                    .setSmallIcon(R.drawable.app_icon)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(contentText)
                    .setPriority(Notification.PRIORITY_DEFAULT) //normal
                    .setContentIntent(resultPendingIntent)
                    .setAutoCancel(true)
                    .setLights(Color.RED, 3000, 3000)
                    .setWhen(when);

            // Notification channels exist only from Android O on. Creating a channel whose id
            // already exists does not recreate it, so this is repeated on every call without
            // effect. Below O the channel id passed to the builder is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel notificationChannel = new NotificationChannel(channelId, "name", importance);
                notificationChannel.setDescription("data_sync_new_content");
                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannel);
                }
            }


            NotificationManagerCompat mNotifyMgr = NotificationManagerCompat.from(this);
            // Builds the notification and issues it.
            mNotifyMgr.notify(notifyId, mBuilder.build());
        }
    }

    /**
     * Copies the string order number into the int field used for ordering; a null or empty list is
     * skipped.
     */
    private void convertItemOrderNumberCustomModule (List<CustomModule> customModules){
        if(customModules!=null && !customModules.isEmpty()){
            for (CustomModule customModule : customModules) {
                customModule.setItemOrderNumber(Utils.convertToInt(customModule.getItemOrderNumberStr()));
            }
        }
    }

    /**
     * Same conversion for bulletins, into their bulletin order field.
     */
    private void convertItemOrderNumberBulletin (List<Bulletin> bulletins){
        if(bulletins!=null && !bulletins.isEmpty()){
            for (Bulletin bulletin : bulletins) {
                bulletin.setBulletinOrderNumber(Utils.convertToInt(bulletin.getBulletinOrderNumberStr()));
            }
        }
    }

    private void convertItemOrderNumberPrivateCall
            (List<PrivateCallbuttonAddOnsItems> privateCallbuttonAddOnsItems){
        // Only emptiness is checked here; a null list throws to parseData and fails the sync.
        if(!privateCallbuttonAddOnsItems.isEmpty()){
            for (PrivateCallbuttonAddOnsItems addOnsItems : privateCallbuttonAddOnsItems) {
                addOnsItems.setItemOrderNumber(Utils.convertToInt(addOnsItems.getItemOrderNumberStr()));
            }
        }
    }

    private void convertItemOrderNumberPublicCall
            (List<PublicCallbuttonAddOnsItems> publicCallbuttonAddOnsItems){
        // Same as the private-call converter: a null list throws to parseData and fails the sync.
        if(!publicCallbuttonAddOnsItems.isEmpty()){
            for (PublicCallbuttonAddOnsItems addOnsItems : publicCallbuttonAddOnsItems) {
                addOnsItems.setItemOrderNumber(Utils.convertToInt(addOnsItems.getItemOrderNumberStr()));
            }
        }
    }

    private void convertItemOrderNumberPSC (List<PrivateSmartConnect> privateSmartConnectItems){
        // Skips a null list as well, matching the null check parseData applies before inserting
        // these items.
        if(privateSmartConnectItems!=null && !privateSmartConnectItems.isEmpty()){
            for (PrivateSmartConnect privateSmartConnectItem : privateSmartConnectItems) {
                privateSmartConnectItem.setItemOrderNumber(Utils.convertToInt(privateSmartConnectItem.getItemOrderNumberStr()));
            }
        }
    }


}
