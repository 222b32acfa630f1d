/*
 * Runs the app's sync paths under Robolectric against a local back end that is started before each
 * test and stopped after it. The paths are the manual sync started from DataSyncActivity and run
 * by SchedulingService, and the launch sync run by SynJobService. Tests store businesses through
 * DatabaseQueryManager and call the services' handler methods directly on the test thread. They
 * wait with TestServer.await until a visible sign of completion appears, then compare database
 * rows, preferences, toasts, notifications and broadcasts with the back end's recorded requests
 * and the seed. Expected counts are read from the seed through ShellTestData, so the assertions
 * follow the seed rather than fixed numbers.
 */
package com.jalbevo.uspdhub.schedule;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Process;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalbevo.uspdhub.DataSyncActivity;
import com.jalbevo.uspdhub.HomeActivity;
import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.ShellTestData;
import com.jalbevo.uspdhub.TestServer;
import com.jalbevo.uspdhub.badgecount.ShortcutBadger;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.database.USPDhubDB;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Preferences;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The manual sync (DataSyncActivity + SchedulingService) and the launch sync (SynJobService)
 * against the back end's stand-in, for the stored businesses 1001 and 2001 of its seed.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /**
     * The back end of the current test; the tests read the request bodies it recorded, and one
     * test changes its data with putItem.
     */
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Runs in @After, so the server is stopped even when a test fails.
        server.stop();
    }

    /**
     * Puts the businesses into the local database as if the user had added them; the PIDs of the
     * stored businesses are what the sync request is expected to carry.
     */
    private void storeBusinesses(String... pids) {
        for (String pid : pids) {
            DatabaseQueryManager.getInstance(app).insertBusiness(ShellTestData.company(pid));
        }
    }

    /**
     * Counts the rows of one table whose ProfileID equals the PID, with the PID bound as a query
     * argument; a PID with no rows gives 0.
     */
    private long rows(String table, String pid) {
        SQLiteDatabase db = USPDhubDB.shareInstance(app).getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, table, "ProfileID = ?", new String[]{pid});
    }

    /**
     * Tables the sync fills, with the seed's list of a business that each one holds.
     */
    private static final String[][] STORED_LISTS = {
            {USPDhubDB.TABLE_TOOLS, "Tools"}, {USPDhubDB.TABLE_BULLETINS, "Bulletins"},
            {USPDhubDB.TABLE_CUSTOM_MODULES, "CustomModules"}, {USPDhubDB.TABLE_PHOTOS, "Photos"},
            {USPDhubDB.TABLE_WEBLINKS, "WebLinks"}, {USPDhubDB.TABLE_WEBLINKS_CATEGORY, "WebLinksCategories"},
            {USPDhubDB.TABLE_SOCIAL_LINKS, "SocialMediaLinks"}, {USPDhubDB.TABLE_EVENTS, "Events"},
            {USPDhubDB.TABLE_BANNER_ADS, "BannerAds"}, {USPDhubDB.TABLE_PRIVATE_CALL_ADDONS, "PrivateCallbuttonAddOnsItems"},
            {USPDhubDB.TABLE_PUBLIC_CALL_ADDONS, "PublicCallbuttonAddOnsItems"},
            {USPDhubDB.TABLE_PRIVATE_SMART_CONNECT, "PrivateSmartConnects"}};

    /**
     * Scans the seed's Businesses in order and matches Profile.PID. A PID missing from the seed
     * fails the test with an AssertionError rather than giving null, so a changed seed shows up as
     * a clear message.
     */
    private static JsonObject seedBusiness(String pid) throws IOException {
        for (JsonElement business : ShellTestData.seed().getAsJsonArray("Businesses")) {
            if (pid.equals(business.getAsJsonObject().getAsJsonObject("Profile").get("PID").getAsString())) {
                return business.getAsJsonObject();
            }
        }
        throw new AssertionError("No business " + pid + " in the seed");
    }

    /**
     * A list the seed leaves out counts as 0, which is also what rows() gives for a table without
     * rows of that PID, so an absent list and an empty one both match.
     */
    private static int seedCount(JsonObject business, String list) {
        return business.has(list) ? business.getAsJsonArray(list).size() : 0;
    }

    /**
     * What the seed holds for 1001 and 2001, the businesses asked for, and nothing of 1002.
     */
    private void assertSeedStored() throws IOException {
        // Only the first GetSyncData request is checked, and its ProfileIDs must list 1001 and
        // 2001 comma-separated in that order, the order in which the tests store them.
        assertEquals("1001,2001", server.received("Sync/GetSyncData").get(0).get("ProfileIDs").getAsString());
        DatabaseQueryManager manager = DatabaseQueryManager.getInstance(app);
        for (String pid : new String[]{"1001", "2001"}) {
            JsonObject business = seedBusiness(pid);
            assertEquals(business.getAsJsonObject("Profile").get("PName").getAsString(), manager.getBusinessByProfileId(pid).getPName());
            // The home and about-us tables must hold exactly one row per business, unlike the
            // lists below, whose counts come from the seed.
            assertEquals(1, rows(USPDhubDB.TABLE_HOME, pid));
            assertEquals(1, rows(USPDhubDB.TABLE_ABOUT_US, pid));
            for (String[] stored : STORED_LISTS) {
                // The message names the PID and the seed list, e.g. "1001 Tools", so a failure
                // points at the table that differs.
                assertEquals(pid + " " + stored[1], seedCount(business, stored[1]), rows(stored[0], pid));
            }
        }
        // Guards against a seed with no tools for 1001, in which case the loop above would pass
        // with 0 rows on both sides.
        assertTrue(rows(USPDhubDB.TABLE_TOOLS, "1001") > 0);
        // The back end sends only a count per business in SurveyCounts, not the surveys
        // themselves, and that count must become the SurveysTab count of 1001.
        assertEquals(seedCount(seedBusiness("1001"), "Surveys"), Preferences.getNewlyAddedCount(app, "1001", "SurveysTab"));
        // 1002 was never stored, so nothing of it may reach the database.
        assertNull(manager.getBusinessByProfileId("1002"));
        // A successful sync records its time and clears the first-sync flag; the failure test
        // checks that both stay as they were.
        assertFalse(Preferences.getString(Preferences.PrefType.LAST_DATA_SYNC_TIME, app).isEmpty());
        assertFalse(Preferences.getBooleanDefultTrue(Preferences.PrefType.IS_FIRST_SYNC, app));
    }

    @Test
    public void manualSyncStoresTheStoredBusinessesAndReportsCompletion() throws Exception {
        storeBusinesses("1001", "2001");
        final DataSyncActivity activity = Robolectric.buildActivity(DataSyncActivity.class).setup().get();
        // The click only starts SchedulingService. Robolectric records the started intent instead
        // of running the service, so the test builds and runs it itself.
        activity.findViewById(R.id.imageview_sync_now).performClick();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SchedulingService.class.getName(), started.getComponent().getClassName());
        SchedulingService service = Robolectric.buildService(SchedulingService.class, started).create().get();
        // Runs the sync on the test thread; the test then waits on the activity's progress text,
        // which is the screen's own sign that the sync has finished.
        service.onHandleIntent(started);
        final TextView progress = (TextView) activity.findViewById(R.id.textView_datasync_progress);
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                return "Thanks for your patience".contentEquals(progress.getText());
            }
        });

        assertSeedStored();
        assertEquals("Sync completed.", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        String syncTime = Preferences.getString(Preferences.PrefType.USER_SYNC_TIME, app);
        // The shown time must be two, two and four digits joined by hyphens, then hours and
        // minutes with AM or PM. The value itself is the assertion message, so a mismatch shows
        // it.
        assertTrue(syncTime, syncTime.matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d [AP]M"));
        assertEquals(syncTime, ((TextView) activity.findViewById(R.id.textview_last_synced_time)).getText().toString());
        // The button must be clickable again after completion so that another sync can be started.
        assertTrue(activity.findViewById(R.id.imageview_sync_now).isClickable());
    }

    @Test
    public void aManualSyncThatCannotStoreAllReportsFailureAndKeepsItsTime() throws Exception {
        storeBusinesses("1001");
        // An answer whose tools list is null.
        HttpServer answering = TestServer.answering(server, 200,
                "{\"SyncResponse\": {\"ServerSyncDateTime\": \"12/18/2026 09:00:00.000\", \"Tools\": null}}");
        // The replacing server is stopped in finally, so it does not outlive the test even if the
        // service throws.
        try {
            // isFromManualSync makes this the manual sync, whose outcome is read below from the
            // sync_completed broadcast.
            Intent manual = new Intent(app, SchedulingService.class).putExtra("isFromManualSync", true);
            Robolectric.buildService(SchedulingService.class, manual).create().get().onHandleIntent(manual);
            // Runs the tasks queued on the main looper before the recorded broadcasts are read.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        } finally {
            answering.stop(0);
        }
        // Keeps the last sync_completed broadcast should several go out, and stays null if none
        // did.
        Intent completed = null;
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            if ("custom.intent.action.sync_completed".equals(broadcast.getAction())) {
                completed = broadcast;
            }
        }
        // With Tools null in the answer, the sync cannot store everything and must report failure
        // in the broadcast's extra.
        assertEquals("Sync failed.", completed.getStringExtra(BundleUtils.KEY_SYNC_COMPLETE));
        // Failing leaves both values as before the sync: an empty last sync time and the
        // first-sync flag still true.
        assertEquals("", Preferences.getString(Preferences.PrefType.LAST_DATA_SYNC_TIME, app));
        assertTrue(Preferences.getBooleanDefultTrue(Preferences.PrefType.IS_FIRST_SYNC, app));
    }

    /**
     * The expected order after a favourite-add sync followed by a manual one. Across both halves
     * of the back-to-back test, the add sync sends the search favourite action, and the manual
     * sync sends sync_completed and then fav.sync_completed. The list also serves as the filter in
     * completions().
     */
    private static final List<String> COMPLETIONS = Arrays.asList("com.jalbevo.search.fav.intent",
            "custom.intent.action.sync_completed", "custom.intent.action.fav.sync_completed");

    /**
     * The completion broadcasts in the order they went out.
     */
    private List<String> completions() {
        List<String> actions = new ArrayList<>();
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            // Other broadcasts, such as the badge count, are skipped, while the completion actions
            // keep the order in which they were recorded.
            if (COMPLETIONS.contains(broadcast.getAction())) {
                actions.add(broadcast.getAction());
            }
        }
        return actions;
    }

    @Test
    public void backToBackSyncsEachTellTheirOwnScreen() throws Exception {
        storeBusinesses("1001");
        // The add intent carries fav_add_datasync and the PID 2001 of the business being added,
        // while only 1001 is stored.
        Intent add = new Intent(app, SchedulingService.class).putExtra("fav_add_datasync", true)
                .putExtra("com.jalbevo.uspdhub.pid", "2001");
        Intent manual = new Intent(app, SchedulingService.class).putExtra("isFromManualSync", true);
        SchedulingService service = Robolectric.buildService(SchedulingService.class, add).create().get();
        // Both intents go through one service instance back to back, so each sync's completion
        // must still reach the screen that asked for it.
        service.onHandleIntent(add);
        service.onHandleIntent(manual);
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                // Waits for at least three broadcasts; the exact list, checked next, catches any
                // extra one.
                return completions().size() >= 3;
            }
        });
        // Comparing the whole list checks both the order and that nothing is sent twice.
        assertEquals(COMPLETIONS, completions());

        Intent launch = new Intent(app, SynJobService.class);
        SynJobService job = Robolectric.buildService(SynJobService.class, launch).create().get();
        // The launch job gets the same two intents in the opposite order, and their completions
        // must come out in that order too.
        job.onHandleWork(manual);
        job.onHandleWork(add);
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                return completions().size() >= 6;
            }
        });
        // subList(3, ...) leaves out the first half's three broadcasts; a seventh broadcast would
        // lengthen the list and fail this check.
        assertEquals(Arrays.asList("custom.intent.action.sync_completed", "custom.intent.action.fav.sync_completed",
                "com.jalbevo.search.fav.intent"), completions().subList(3, completions().size()));
    }

    @Test
    public void manualSyncWithoutBusinessAsksToAddOne() {
        // No business is stored, so the click must not start the service.
        DataSyncActivity activity = Robolectric.buildActivity(DataSyncActivity.class).setup().get();
        activity.findViewById(R.id.imageview_sync_now).performClick();
        // Idling runs the pending fragment transaction, so the dialog can be found by its tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertNull(shadowOf(app).getNextStartedService());
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AppDialog");
        assertEquals("Please add at least one business", dialog.getArguments().getString("message"));
        // The button stays usable after the refusal, so the user can try again after adding a
        // business.
        assertTrue(activity.findViewById(R.id.imageview_sync_now).isClickable());
    }

    @Test
    public void launchSyncStoresTheSameAndNotifiesInTheBackground() throws Exception {
        storeBusinesses("1001", "2001");
        Preferences.add(Preferences.PrefType.INERNAL_NOTIFICATION_ON_OFF, true, app);
        launchSync();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        assertSeedStored();
        // Two businesses synced, yet only one notification: the sync announces once, not once per
        // business or item.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertFalse(Preferences.getBoolean(Preferences.PrefType.IS_NEW_ITEM_FOUND, app));
        Intent badge = null;
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            if (ShortcutBadger.INTENT_ACTION.equals(broadcast.getAction())) {
                badge = broadcast;
            }
        }
        // Takes the last badge broadcast. Its count must equal the sum of all profiles' new-item
        // counts, and the next check keeps that sum above 0, so 0 on both sides cannot pass.
        assertEquals(Preferences.getAllNewlyAddedCount(app), badge.getIntExtra(ShortcutBadger.INTENT_EXTRA_BADGE_COUNT, -1));
        assertTrue(Preferences.getAllNewlyAddedCount(app) > 0);
    }

    /**
     * The app in the background as Android 5 and later show it: getRunningTasks still lists its
     * own task, and its process is cached.
     */
    private void putAppInTheBackground() {
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, HomeActivity.class);
        // getRunningTasks still lists the app's task with HomeActivity on top, so the process
        // importance set below is what marks the app as in the background.
        shadowOf(manager).setTasks(Collections.singletonList(task));
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(manager).setProcesses(Collections.singletonList(process));
    }

    private void launchSync() throws InterruptedException {
        putAppInTheBackground();
        // Clearing USER_SYNC_TIME gives the wait below its signal, because the wait ends when the
        // sync writes the value again. A value left from an earlier sync would otherwise end the
        // wait at once.
        Preferences.add(Preferences.PrefType.USER_SYNC_TIME, "", app);
        Intent work = new Intent(app, SynJobService.class);
        // onHandleWork runs on the test thread with the job's own intent.
        Robolectric.buildService(SynJobService.class, work).create().get().onHandleWork(work);
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                return !Preferences.getString(Preferences.PrefType.USER_SYNC_TIME, app).isEmpty();
            }
        });
    }

    @Test
    public void aSyncAnnouncesOnlyTheContentThatChanged() throws Exception {
        storeBusinesses("1001");
        Preferences.add(Preferences.PrefType.INERNAL_NOTIFICATION_ON_OFF, true, app);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        launchSync();
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // The bulletin count after the first sync is the base that the later syncs are compared
        // with.
        int bulletins = Preferences.getNewlyAddedCount(app, "1001", "BulletinsTab");
        // Clears the first notification, so the later checks see only notifications from later
        // syncs.
        notifications.cancelAll();
        // Opening Surveys clears its count.
        Preferences.addTabCount("1001", "SurveysTab", 0, app);

        // Nothing changed, but a bulletin saved again as it was.
        JsonObject bulletin = seedBusiness("1001").getAsJsonArray("Bulletins").get(0).getAsJsonObject();
        // putItem marks the unchanged bulletin as changed now. The next sync, which is no longer
        // the first, therefore gets it back from the back end although its content is the same.
        server.putItem("1001", "Bulletins", "BulletinID", bulletin);
        launchSync();
        // An item that is already stored must not be announced or counted again. The survey count
        // stays 0 because the back end counts only surveys changed since the last sync, and none
        // changed.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertEquals(bulletins, Preferences.getNewlyAddedCount(app, "1001", "BulletinsTab"));
        assertEquals(0, Preferences.getNewlyAddedCount(app, "1001", "SurveysTab"));

        // deepCopy leaves the seed's bulletin untouched and gives the back end a distinct object
        // to date. With the new BulletinID 809, putItem adds the copy instead of replacing the
        // stored bulletin.
        bulletin = bulletin.deepCopy();
        bulletin.addProperty("BulletinID", "809");
        server.putItem("1001", "Bulletins", "BulletinID", bulletin);
        launchSync();
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // One new bulletin raises the count by exactly one, e.g. from 3 to 4, and brings one
        // notification back.
        assertEquals(bulletins + 1, Preferences.getNewlyAddedCount(app, "1001", "BulletinsTab"));
    }
}
