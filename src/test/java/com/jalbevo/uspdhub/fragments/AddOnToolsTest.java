/*
 * Drives the add-on tool screens of business 1001 under Robolectric. Each test stores or seeds
 * items, hosts the fragment built by its factory method, and waits for the list rows. It then taps
 * rows and checks what followed: started intents and services, database rows, newly-added counts
 * in Preferences, and the JSON bodies the BackendServer recorded per request path. setUp starts a
 * new server and stores the business before every test, and tearDown stops it, so request counts
 * are only compared within one test. Dial checks read the next started activity from the hosting
 * activity's shadow, so each must follow the tap that starts the call.
 */
package com.jalbevo.uspdhub.fragments;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.jalbevo.uspdhub.HomeActivity;
import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.ShellTestData;
import com.jalbevo.uspdhub.TestServer;
import com.jalbevo.uspdhub.adapter.SubAppsAdapter;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.fullscreen.SurveyQuestionFullScreenActivity;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.privatecallbuttonadonsitems.PrivateCallbuttonAddOnsItems;
import com.jalbevo.uspdhub.models.pscaddonsitems.PrivateSmartConnect;
import com.jalbevo.uspdhub.models.publiccallbuttonaddonsitems.PublicCallbuttonAddOnsItems;
import com.jalbevo.uspdhub.schedule.SchedulingService;
import com.jalbevo.uspdhub.utils.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

import static com.jalbevo.uspdhub.TestScreens.assertEmptyMessage;
import static com.jalbevo.uspdhub.TestScreens.awaitRows;
import static com.jalbevo.uspdhub.TestScreens.host;
import static com.jalbevo.uspdhub.TestScreens.row;
import static com.jalbevo.uspdhub.TestScreens.text;
import static com.jalbevo.uspdhub.TestScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The add-on tools of a business open from their getInstance in a plain host, against the back
 * end's stand-in (seed business 1001, the parent of sub-app 1002) and what the sync stores.
 */
@RunWith(RobolectricTestRunner.class)
public class AddOnToolsTest {

    /**
     * Started in setUp; received(path) gives the JSON bodies that arrived on that path, which is
     * how tests read what a screen sent.
     */
    private BackendServer server;
    private Application app;
    private DatabaseQueryManager db;
    /**
     * Business 1001 as stored by ShellTestData.storeBusiness; every fragment factory in this class
     * gets this Company.
     */
    private Company cafe;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        db = DatabaseQueryManager.getInstance(app);
        cafe = ShellTestData.storeBusiness(app, "1001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls until exactly count bodies have arrived on path. The assertEquals after the wait
     * reports the actual count should the wait return with the condition unmet; a count above the
     * expected one never satisfies the wait.
     */
    private void awaitReceived(final String path, final int count) throws InterruptedException {
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                return server.received(path).size() == count;
            }
        });
        assertEquals(count, server.received(path).size());
    }

    /**
     * Takes and consumes the next started activity, so two checks in a row need two calls. The
     * number must match the tel: URI exactly, e.g. with spaces already removed.
     */
    private static void assertDialed(Activity activity, String number) {
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + number, dial.getData().toString());
    }

    @Test
    public void surveyListOpensQuestionsAndSendsAllAnswers() throws Exception {
        // With this preference false, the tapped survey's questions are expected inside this same
        // host activity rather than in a separate screen.
        Preferences.add(Preferences.PrefType.IsContentFullScreenView, false, app);
        // Seeds one newly added survey for SurveysTab; once the list has shown, the count is
        // expected to read 0, so showing the list clears it.
        Preferences.addTabCount("1001", "SurveysTab", 1, app);
        FragmentActivity activity = host(SurveyFragment.getInstance(cafe, "Surveys", "", "No surveys yet.", 0));
        ListView list = awaitRows(activity, 1);
        assertEquals("How was your visit?", text(row(list, 0), R.id.textView_addon_title));
        assertEquals(0, Preferences.getNewlyAddedCount(app, "1001", "SurveysTab"));

        // The tap only queues the fragment swap; executePendingTransactions runs it so the
        // questions view and HomeActivity's static flags can be checked at once.
        tap(list, 0);
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(HomeActivity.isINSurveyQuesFrg);
        assertEquals("How was your visit?", HomeActivity.surveyNAme);
        final ViewGroup questions = (ViewGroup) activity.findViewById(R.id.ll_survey_questions);
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                // The questions container must reach six children: the radio group at index 1, the
                // check box group at 3 and the text field at 5 are the ones answered below.
                return questions.getChildCount() == 6;
            }
        });
        View submit = activity.findViewById(R.id.button_survey_submit);
        // The radio question is answered, the others not: nothing is sent.
        RadioGroup radio = (RadioGroup) questions.getChildAt(1);
        // Checks the third radio button, whose answer is later sent as Poor. With only this
        // answered, submitting must send nothing.
        radio.check(radio.getChildAt(2).getId());
        submit.performClick();
        // Checked right after the click without waiting, so it only shows that no request had
        // arrived by then.
        assertTrue(server.received("Surveys/InsertSurveyAnswers").isEmpty());

        // Check boxes 0 and 2 of this group are ticked; they are sent together as one answer.
        ViewGroup boxes = (ViewGroup) questions.getChildAt(3);
        ((CheckBox) boxes.getChildAt(0)).setChecked(true);
        ((CheckBox) boxes.getChildAt(2)).setChecked(true);
        ((EditText) questions.getChildAt(5)).setText(" More seats ");
        submit.performClick();
        awaitReceived("Surveys/InsertSurveyAnswers", 1);
        JsonObject sent = server.received("Surveys/InsertSurveyAnswers").get(0);
        assertEquals("1201", sent.get("SurveyID").getAsString());
        assertEquals("Poor", sent.getAsJsonArray("Answers").get(0).getAsJsonObject().get("Answer").getAsString());
        // Two ticked boxes become one comma-joined answer, Coffee,Pastry, with no space between
        // them.
        assertEquals("Coffee,Pastry", sent.getAsJsonArray("Answers").get(1).getAsJsonObject().get("Answer").getAsString());
        // The text field held " More seats " with spaces around it; the sent answer is expected to
        // be trimmed.
        assertEquals("More seats", sent.getAsJsonArray("Answers").get(2).getAsJsonObject().get("Answer").getAsString());

        // Sent: back to the list.
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                return !HomeActivity.isINSurveyQuesFrg;
            }
        });
        // The wait ends once a successful send clears the static flag; pending transactions are
        // then run so the list is back in the host before it is checked.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertFalse(HomeActivity.isINSurveyQuesFrg);
        // After the swap back, the questions container is no longer in the host's view tree, and
        // the single survey row shows again.
        assertNull(activity.findViewById(R.id.ll_survey_questions));
        awaitRows(activity, 1);
    }

    @Test
    public void surveyFromAPageReadsItsNameByIdAndAnEmptyListShowsTheMessage() throws Exception {
        // A bare FragmentActivity is used only as the launcher whose started intent is captured
        // and replayed.
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Only the survey id 1201 is passed, not its name, so the header title must be fetched by
        // id before it can show.
        SurveyQuestionFullScreenActivity.startActivity(page, cafe, "1201", false);
        Intent intent = shadowOf(page).getNextStartedActivity();
        ActivityController<SurveyQuestionFullScreenActivity> screen = Robolectric.buildActivity(SurveyQuestionFullScreenActivity.class, intent).setup();
        final Activity survey = screen.get();
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                return "How was your visit?".equals(text(survey, R.id.textView_header_title));
            }
        });
        assertEquals("How was your visit?", text(survey, R.id.textView_header_title));
        assertEquals("How was your visit?", HomeActivity.surveyNAme);
        // Closed, the questions no longer hold back Home's tools.
        screen.pause().stop().destroy();
        // Taking the controller through pause, stop and destroy is what must reset the static
        // HomeActivity.isINSurveyQuesFrg to false.
        assertFalse(HomeActivity.isINSurveyQuesFrg);

        // Business 2001 has no surveys, so the fragment shows the empty message given to
        // getInstance.
        Company library = ShellTestData.storeBusiness(app, "2001");
        assertEmptyMessage(host(SurveyFragment.getInstance(library, "Surveys", "", "No surveys yet.", 0)), "No surveys yet.");
    }

    @Test
    public void subAppsAreAddedSyncedAndRemoved() throws Exception {
        FragmentActivity activity = host(SubAppsFragment.getInstance(cafe, "Our Locations", "", "No our locations yet.", "SubAppsTab"));
        // Four rows: a header row then a business row, twice; the parent City Cafe under Master
        // App, then the unstored sub-app City Cafe Downtown under Available.
        ListView list = awaitRows(activity, 4);
        assertEquals("Master App", text(row(list, 0), R.id.textView_search_comapay_address));
        assertEquals("City Cafe", text(row(list, 1), R.id.textView_search_company_title));
        assertEquals("Available", text(row(list, 2), R.id.textView_search_comapay_address));
        assertEquals("City Cafe Downtown", text(row(list, 3), R.id.textView_search_company_title));

        // The arrow on an unstored sub-app stores it and starts SchedulingService with
        // subapp_datasync true and subapp_pid 1002, which is read back below.
        row(list, 3).findViewById(R.id.imageView_search_arrow).performClick();
        assertNotNull(db.getBusinessByProfileId("1002"));
        Intent sync = shadowOf(app).getNextStartedService();
        assertEquals(SchedulingService.class.getName(), sync.getComponent().getClassName());
        assertTrue(sync.getBooleanExtra("subapp_datasync", false));
        assertEquals("1002", sync.getStringExtra("subapp_pid"));

        // The service reports the sync; Favorites is told of the new business.
        app.sendBroadcast(new Intent(SubAppsFragment.ACTION_SUBAPP_SYNC_COMPLETED_INTENT));
        // Idling the main looper lets the fragment's receiver handle the completion broadcast; the
        // header above the sub-app then reads My Favorites.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("My Favorites", text(row(list, 2), R.id.textView_search_comapay_address));
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The last recorded broadcast is the one the fragment sent after the completion intent,
        // carrying the new Company under SearchFragment.KEY_NEWLY_ADDED_BUSINESS.
        Intent added = broadcasts.get(broadcasts.size() - 1);
        assertEquals(SearchFragment.ACTION__NEW_BUSINESS_INTENT, added.getAction());
        assertEquals("1002", ((Company) added.getParcelableExtra(SearchFragment.KEY_NEWLY_ADDED_BUSINESS)).getPID());

        // The same arrow on the now stored sub-app removes it from the database, and its header
        // goes back to Available.
        row(list, 3).findViewById(R.id.imageView_search_arrow).performClick();
        assertNull(db.getBusinessByProfileId("1002"));
        assertEquals("Available", text(row(list, 2), R.id.textView_search_comapay_address));

        // A row tap asks Favorites to open that stored business's Home.
        row(list, 1).performClick();
        // Tapping the stored parent's row broadcasts load_home_screen true as the latest intent.
        broadcasts = shadowOf(app).getBroadcastIntents();
        assertTrue(broadcasts.get(broadcasts.size() - 1).getBooleanExtra("load_home_screen", false));
    }

    @Test
    public void aRecycledSubAppRowShowsOnlyItsOwnRow() throws Exception {
        // Two stored businesses plus a trailing null entry, so one adapter exercises a normal row,
        // a row without the short-logo flag and a null row.
        Company downtown = ShellTestData.storeBusiness(app, "1002");
        Company library = ShellTestData.storeBusiness(app, "2001");
        library.setIsShortLogo(null);
        SubAppsAdapter adapter = new SubAppsAdapter(app, Arrays.asList(downtown, library, null));
        ListView parent = new ListView(app);
        // One view is created for row 0 and then passed back as convertView for rows 1 and 2, as a
        // ListView does when it recycles.
        View view = adapter.getView(0, null, parent);

        // A company without the short-logo flag shows its long logo, not the last row's texts.
        adapter.getView(1, view, parent);
        // With the short-logo flag null, the recycled view must hide row 0's title text and show
        // the long logo instead.
        assertEquals(View.GONE, view.findViewById(R.id.textView_search_company_title).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.imageView_profileLogo_Long).getVisibility());
        // A null row is drawn as an empty header.
        adapter.getView(2, view, parent);
        // The null entry is drawn with an empty header text, so nothing from the previous rows
        // stays in the recycled view.
        assertEquals("", text(view, R.id.textView_search_comapay_address));
    }

    @Test
    public void publicCallButtonsDialTheStoredNumberAndRecordTheCall() throws Exception {
        // Orders 2 and 1: Catering, inserted second, is expected first because the list follows
        // the order number.
        PublicCallbuttonAddOnsItems first = publicItem("961", "Bookings", "217-555-0101", 2);
        PublicCallbuttonAddOnsItems second = publicItem("962", "Catering", "217 555 0102", 1);
        db.insertOrReplacePublicCallButtonAdOns(Arrays.asList(first, second), app);
        // Inserting two items for module 205 of 1001 counts both as newly added; hosting the list
        // resets the count to 0.
        assertEquals(2, Preferences.getNewlyAddedCount(app, "1001", "205"));

        FragmentActivity activity = host(PublicCallButtonAddOnsFragment.getInstance(cafe, "Call Us", "", "No call us yet.", "205", false));
        ListView list = awaitRows(activity, 2);
        assertEquals(0, Preferences.getNewlyAddedCount(app, "1001", "205"));
        assertEquals("Catering", text(row(list, 0), R.id.textView_addon_title));
        tap(list, 0);
        // The stored number 217 555 0102 is dialed as 2175550102, with the spaces removed.
        assertDialed(activity, "2175550102");
        awaitReceived("CallButtons/InsertPublicCallAddons_CallHistory", 1);
        // The call history request carries the tapped item's CustomID. Module id 999 has no stored
        // items, so that fragment shows its empty message.
        assertEquals("962", server.received("CallButtons/InsertPublicCallAddons_CallHistory").get(0).get("CustomID").getAsString());

        // Another add-on of the business has no stored items.
        assertEmptyMessage(host(PublicCallButtonAddOnsFragment.getInstance(cafe, "Call Us", "", "No call us yet.", "999", false)), "No call us yet.");
    }

    @Test
    public void privateAddOnsAskTheNumberDialAndRecordTheCall() throws Exception {
        // The private line is stored without a phone number, so the number dialed must come from
        // the GetPrivateCallbuttonDetails_ByCustomID request that the tap makes.
        PrivateCallbuttonAddOnsItems line = new PrivateCallbuttonAddOnsItems();
        line.setCustomID("951");
        line.setProfileID("1001");
        line.setUserModuleID("204");
        line.setTitle("Manager line");
        db.insertOrReplacePrivateCallButtonAdOns(Collections.singletonList(line), app);
        PrivateSmartConnect connect = new PrivateSmartConnect();
        connect.setCustomID("971");
        connect.setProfileID("1001");
        connect.setUserModuleID("206");
        connect.setTitle("Report a problem");
        db.insertOrReplacePrivateSmartConnectItems(Collections.singletonList(connect), app);

        FragmentActivity activity = host(PrivateCallButtonAddOnsFragment.getInstance(cafe, "Staff Lines", "", "No staff lines yet.", "204", false));
        tap(awaitRows(activity, 1), 0);
        awaitReceived("CallButtons/InsertPrivateCallAddons_CallHistory", 1);
        // The details request sends the tapped item's CustomID, 951.
        assertEquals("951", server.received("CallButtons/GetPrivateCallbuttonDetails_ByCustomID").get(0).get("CustomID").getAsString());
        // The dial is checked only after the call history request has arrived.
        assertDialed(activity, "217-555-0150");

        // The smart connect item is also stored without a number; its tap records a PSC call
        // history and dials the number the server returns.
        activity = host(PSCFragmentNew.newInstance(cafe, "Smart Connect", "", "No smart connect yet.", "206", false, true));
        ListView list = awaitRows(activity, 1);
        assertEquals("Report a problem", text(row(list, 0), R.id.textView_addon_title));
        tap(list, 0);
        awaitReceived("CallButtons/InsertPSCAddons_CallHistory", 1);
        assertDialed(activity, "217-555-0160");
    }

    /**
     * Builds a public call button item of business 1001 under module 205; order sets its place in
     * the list.
     */
    private static PublicCallbuttonAddOnsItems publicItem(String id, String title, String number, int order) {
        PublicCallbuttonAddOnsItems item = new PublicCallbuttonAddOnsItems();
        item.setCustomID(id);
        item.setProfileID("1001");
        item.setUserModuleID("205");
        item.setTitle(title);
        item.setPhoneNumber(number);
        item.setItemOrderNumber(order);
        return item;
    }
}
