/*
 * Exercises the app's shell under Robolectric with a local test back end. It covers the launch
 * from splash through the introduction to Home, the phone number verification step, the splash
 * without a network, and scanned codes routed to search. It also covers Home's menu, sync
 * scheduling, the tools pager, passcode gating and the help pages. Robolectric does not launch
 * screens by itself, so each test reads the intent a screen started and builds the next activity
 * from it. nextStartedActivity polls for those intents while idling the main looper. Businesses
 * come from the back end's seed via ShellTestData, and Preferences carry state between the
 * launches of one test.
 */
package com.jalbevo.uspdhub;

import android.app.AlertDialog;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbevo.uspdhub.activities.PasscodeActivity;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.database.USPDhubDB;
import com.jalbevo.uspdhub.dialogfragments.SearchHelpContentActivity;
import com.jalbevo.uspdhub.fragments.HomeFragment;
import com.jalbevo.uspdhub.fragments.SearchFragment;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.schedule.SchedulingService;
import com.jalbevo.uspdhub.schedule.SynJobService;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    /**
     * Started fresh in setUp and stopped in tearDown, so the received lists a test checks belong
     * to that test's server.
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
        server.stop();
    }

    /**
     * The next activity started by any screen, waiting while the splash's own thread sleeps.
     */
    private Intent nextStartedActivity(long timeoutMs) throws InterruptedException {
        // Polls until the deadline. Each round drains the main looper so posted work runs, and
        // returns the next started activity if there is one. Otherwise it sleeps 50 ms, so 20000
        // ms allows about 400 rounds. It returns null when nothing started within timeoutMs.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void launchGoesFromSplashThroughTheIntroductionToHome() throws Exception {
        // The host opens the manifest's launcher in the app's own Application.
        assertTrue(app instanceof AppController);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Resolving the launcher intent through the package manager checks that the manifest makes
        // the splash the entry point.
        assertEquals(SlapshScreenActivity.class.getName(), app.getPackageManager().resolveActivity(launch, 0).activityInfo.name);
        final SlapshScreenActivity splash = Robolectric.buildActivity(SlapshScreenActivity.class, launch).setup().get();
        // The long timeout covers the splash thread's delay and its fetch of the default images,
        // which are asserted stored just below.
        Intent next = nextStartedActivity(20000);
        assertNotNull(next);
        assertEquals(InroductionActivity.class.getName(), next.getComponent().getClassName());
        // The splash's thread finishes it right after starting the next screen.
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                return splash.isFinishing();
            }
        });
        assertTrue(splash.isFinishing());
        assertTrue(DatabaseQueryManager.getInstance(app).isDefaultImagesExist());

        InroductionActivity intro = Robolectric.buildActivity(InroductionActivity.class, next).setup().get();
        intro.findViewById(R.id.button_intro_continue).performClick();
        // Continuing records the intro as seen, and the second launch below relies on that to skip
        // it.
        assertTrue(Preferences.getBoolean(Preferences.PrefType.INTRO_SCREEN_FIRST_LANCH_VIDEO, app));
        assertEquals(HomeActivity.class.getName(), nextStartedActivity(1000).getComponent().getClassName());

        // The next launch has the defaults stored and goes straight to Home, keeping vibrate off
        // while push notifications stay on.
        Preferences.add(Preferences.PrefType.VIRATE, false, app);
        Robolectric.buildActivity(SlapshScreenActivity.class).setup();
        assertTrue(Preferences.getBoolean(Preferences.PrefType.PUSH_NOTIFICATIONS_ON_OFF, app));
        assertFalse(Preferences.getBoolean(Preferences.PrefType.VIRATE, app));
        next = nextStartedActivity(10000);
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Only one default-images request across both launches: the second launch finds the images
        // already stored.
        assertEquals(1, server.received("Common/GetAppDefultImages").size());
    }

    @Test
    public void phoneNumberStepRefusesAnEmptyNumberAndCompletesWithTheCode() throws Exception {
        Intent intent = new Intent(app, OTG_Activity.class).putExtra("isFromSettingScreen", true);
        final OTG_Activity otg = Robolectric.buildActivity(OTG_Activity.class, intent).setup().get();
        final EditText number = (EditText) otg.findViewById(R.id.editText_mobile_number);
        final EditText code = (EditText) otg.findViewById(R.id.editText_otp_code);

        otg.findViewById(R.id.button_send_code).performClick();
        // An empty number is refused before any request is made and is shown as the field's error.
        assertEquals(otg.getString(R.string.shell_otp_number_empty), String.valueOf(number.getError()));

        number.setText("2175550123");
        otg.findViewById(R.id.button_send_code).performClick();
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                return otg.findViewById(R.id.ll_otp_code).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.VISIBLE, otg.findViewById(R.id.ll_otp_code).getVisibility());
        // Sending the code must not yet update the user's number. The update endpoint is reached
        // only by verification.
        assertTrue(server.received("User/UpdateAppUserMobileNumber").isEmpty());

        // sentCode reads the code the server issued for this number. The wrong code is whichever
        // of "1111" or "2222" differs from it, so it can never match by chance.
        String sent = server.sentCode("2175550123");
        code.setText(sent.equals("1111") ? "2222" : "1111");
        otg.findViewById(R.id.button_verify_code).performClick();
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                return otg.getSupportFragmentManager().findFragmentByTag("AppDialog") != null;
            }
        });
        // A wrong code is told and keeps the step open.
        assertNotNull(otg.getSupportFragmentManager().findFragmentByTag("AppDialog"));
        assertTrue(!otg.isFinishing());
        // After a wrong code the stored setup value still marks the verification screen.
        assertEquals(Constants.PhoneNumnerSetupValue.IN_VERFICATION_SCREEN,
                Preferences.getInt(Preferences.PrefType.PHONE_NUMBER_SCREEN_SETUP_VALUE, app));

        code.setText(sent);
        otg.findViewById(R.id.button_verify_code).performClick();
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                return otg.isFinishing();
            }
        });
        assertEquals(Constants.PhoneNumnerSetupValue.SETUP_COMPLETTED,
                Preferences.getInt(Preferences.PrefType.PHONE_NUMBER_SCREEN_SETUP_VALUE, app));
        // Index 1 because the wrong code's attempt is the first body recorded for this endpoint
        // and the right code's attempt is the second.
        assertEquals("2175550123", server.received("User/UpdateAppUserMobileNumber").get(1).get("MobileNumber").getAsString());
        assertEquals(HomeActivity.class.getName(), shadowOf(otg).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noThanksStoresThatChoice() {
        Intent intent = new Intent(app, OTG_Activity.class).putExtra("isFromSettingScreen", true);
        OTG_Activity otg = Robolectric.buildActivity(OTG_Activity.class, intent).setup().get();
        otg.findViewById(R.id.button_no_thanks).performClick();
        assertEquals(Constants.PhoneNumnerSetupValue.NO_THANKS,
                Preferences.getInt(Preferences.PrefType.PHONE_NUMBER_SCREEN_SETUP_VALUE, app));
        assertTrue(otg.isFinishing());
    }

    @Test
    public void splashWithoutNetworkShowsTheExitDialog() {
        // A null active network makes the device look offline before the splash is created.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SlapshScreenActivity splash = Robolectric.buildActivity(SlapshScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.no_network_connection), String.valueOf(shadowOf(dialog).getMessage()));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        // Confirming the dialog finishes the splash without opening another screen or asking the
        // back end for images.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(server.received("Common/GetAppDefultImages").isEmpty());
    }

    @Test
    public void aScannedCodeGoesFromTheSplashToTheSearchOfThatCode() throws Exception {
        // ScannedUri carries the scanned code. The splash must pass it on so that Home opens
        // search for it.
        Intent link = new Intent(app, SlapshScreenActivity.class).putExtra("ScannedUri", "GREENPARK");
        Robolectric.buildActivity(SlapshScreenActivity.class, link).setup();
        Intent next = nextStartedActivity(20000);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        // Home is built from the splash's intent so that the ScannedUri extra reaches it.
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                return !server.received("Business/GetProfileDetailsByBCode").isEmpty();
            }
        });
        assertTrue(home.isSearchFragment());
        // The code arrives as pBCode in the first GetProfileDetailsByBCode body.
        assertEquals("GREENPARK", server.received("Business/GetProfileDetailsByBCode").get(0).get("pBCode").getAsString());
    }

    @Test
    public void homeStartsTheLaunchSyncShowsFavoritesAndItsMenuOpensSyncAndSettings() throws Exception {
        // Seeds business 1001 and sets IS_SYNC_IN_HOME. Home must then schedule a job whose
        // service is SynJobService.
        ShellTestData.storeBusiness(app, "1001");
        Preferences.add(Preferences.PrefType.IS_SYNC_IN_HOME, true, app);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(SynJobService.class.getName(), jobs.getAllPendingJobs().get(0).getService().getClassName());
        // No business was last selected: Favorites shows.
        assertTrue(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));

        // RoboMenu is Robolectric's in-memory Menu. onCreateOptionsMenu fills it, so items can be
        // found by id and passed to onOptionsItemSelected directly.
        Menu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        home.onOptionsItemSelected(menu.findItem(R.id.action_data_sync));
        // Each selection starts one activity, and they are read off the application's queue in the
        // order started.
        assertEquals(DataSyncActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        home.onOptionsItemSelected(menu.findItem(R.id.action_notification_settings));
        assertEquals(PushNotificationSettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Sync on launch turned off: the next launch does not sync.
        jobs.cancelAll();
        Preferences.add(Preferences.PrefType.IsDataSynOnAppLaunch, false, app);
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(jobs.getAllPendingJobs().isEmpty());
    }

    @Test
    public void aScannedCodeWithFavoritesStoredEndsOnThatCodesResults() throws Exception {
        ShellTestData.storeBusiness(app, "1001");
        // The scanned code goes straight to Home while a favorite is stored, and the search
        // results must still win.
        Intent scanned = new Intent(app, HomeActivity.class).putExtra("ScannedUri", "GREENPARK");
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, scanned).setup().get();
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                Fragment content = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
                // Waits until the content frame holds a SearchFragment whose adapter has at least
                // one row.
                return content instanceof SearchFragment && ((SearchFragment) content).getListAdapter() != null
                        && ((SearchFragment) content).getListAdapter().getCount() > 0;
            }
        });
        assertTrue(home.isSearchFragment());
        SearchFragment search = (SearchFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Results are Company rows. The first must be the business the back end returns for
        // GREENPARK.
        assertEquals("Green Park Library", ((Company) search.getListAdapter().getItem(0)).getPName());
    }

    @Test
    public void homesMenuOpensThePhoneNumberStepWhichReturnsToHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Menu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        home.onOptionsItemSelected(menu.findItem(R.id.action_phone_number));
        Intent step = shadowOf(app).getNextStartedActivity();
        assertEquals(OTG_Activity.class.getName(), step.getComponent().getClassName());
        OTG_Activity otg = Robolectric.buildActivity(OTG_Activity.class, step).setup().get();
        otg.findViewById(R.id.button_no_thanks).performClick();
        assertTrue(otg.isFinishing());
        // No thanks starts nothing: the step only finishes.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * A Home of seed business 1001 with its tools pager shown.
     */
    private HomeActivity cafesHome() throws Exception {
        ShellTestData.storeBusiness(app, "1001");
        // Marking 1001 as last selected makes Home open that business with its tools pager rather
        // than Favorites.
        Preferences.add(Preferences.PrefType.LAST_SELECTED_BUSINESS_PID, "1001", app);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final ViewPager tools = (ViewPager) home.findViewById(R.id.jazzy_pager);
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                return tools.getAdapter() != null;
            }
        });
        // Advances the main looper's clock by one second, so work posted with delays up to a
        // second runs before any tool is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return home;
    }

    private static void tapTool(HomeActivity home, int position) {
        ViewPager tools = (ViewPager) home.findViewById(R.id.jazzy_pager);
        // Each page holds four tools, so tool 14 or 15 is on page 3 (14 / 4 = 3). The jump is
        // immediate, with no smooth scroll. Each tool's view id equals its position.
        tools.setCurrentItem(position / 4, false);
        shadowOf(Looper.getMainLooper()).idle();
        tools.findViewById(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homesMenuPutsThePrivateCallAddOnsBehindThePasscode() throws Exception {
        HomeActivity home = cafesHome();
        Menu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        // The passcode item starts unchecked, and selecting it checks it.
        assertFalse(menu.findItem(R.id.action_passcode).isChecked());
        home.onOptionsItemSelected(menu.findItem(R.id.action_passcode));
        assertTrue(menu.findItem(R.id.action_passcode).isChecked());

        // With the passcode on, tapping tool 15 must start PasscodeActivity.
        tapTool(home, 15);
        assertEquals(PasscodeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingTheRowOfASubAppNotAddedYetEndsOnItsHome() throws Exception {
        final HomeActivity home = cafesHome();
        tapTool(home, 14);
        ListView list = TestScreens.awaitRows(home, 4);
        // Row index 3, the fourth row, is the sub-app that has not been added yet.
        TestScreens.row(list, 3).performClick();
        // The tap starts SchedulingService. Running that intent service by hand carries out its
        // work, after which Home shows the sub-app.
        Intent sync = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(SchedulingService.class, sync).create().handleIntent();
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                return "City Cafe Downtown".contentEquals(home.getTitle());
            }
        });
        assertEquals("City Cafe Downtown", String.valueOf(home.getTitle()));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
    }

    private void storeHelp(String type, String content) {
        ContentValues row = new ContentValues();
        row.put("HelpType", type);
        row.put("Content", content);
        // Prefixing the date with the type gives each help row a distinct publish date.
        row.put("LastPublishDate", type + "-2019-05-01");
        USPDhubDB.shareInstance(app).getWritableDatabase().insert(USPDhubDB.TABLE_HELP_CONTENT, null, row);
    }

    /**
     * The help page a new HomeActivity opens, if any, shown; as the splash does, each launch
     * first allows the help again.
     */
    private SearchHelpContentActivity launchHomeForHelp() throws InterruptedException {
        Preferences.add(Preferences.PrefType.HELP_SHOW_FIRAT_TIME_HOME, true, app);
        Preferences.add(Preferences.PrefType.HELP_SHOW_FIRAT_TIME_SEARCH, true, app);
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Three seconds without a started activity means no help page, and the result is then null
        // rather than a failure.
        Intent help = nextStartedActivity(3000);
        if (help == null) {
            return null;
        }
        assertEquals(SearchHelpContentActivity.class.getName(), help.getComponent().getClassName());
        final SearchHelpContentActivity page = Robolectric.buildActivity(SearchHelpContentActivity.class, help).setup().get();
        // Waits for the help text to load before returning the page.
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                return ((TextView) page.findViewById(R.id.textView_help_content)).length() > 0;
            }
        });
        return page;
    }

    @Test
    public void helpShowsOnTheFirstSearchAndHomeUntilTurnedOff() throws Exception {
        storeHelp(Constants.SEARCH, "<b>Search</b> by code");
        storeHelp(Constants.HOME, "Tap a tool");
        SearchHelpContentActivity page = launchHomeForHelp();
        // The stored content is rendered as HTML, so the bold tags drop out and only the text
        // remains.
        assertEquals("Search by code", ((TextView) page.findViewById(R.id.textView_help_content)).getText().toString());
        // The second Search of the launch shows none.
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertNull(nextStartedActivity(3000));

        // With a last-selected business, Home shows that business and so the Home help instead of
        // the Search help.
        Company cafe = ShellTestData.storeBusiness(app, "1001");
        Preferences.add(Preferences.PrefType.LAST_SELECTED_BUSINESS_PID, cafe.getPID(), app);
        page = launchHomeForHelp();
        assertEquals("Tap a tool", ((TextView) page.findViewById(R.id.textView_help_content)).getText().toString());
        ((CheckBox) page.findViewById(R.id.checkBox_help_dont_show)).setChecked(true);
        assertNull(launchHomeForHelp());
    }
}
