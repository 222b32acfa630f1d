/*
 * Checks the search screen, which HomeActivity shows in content_frame when no business is stored.
 * Searches go through a "SearchDialog" that sends the typed code to the back end, and results fill
 * the SearchFragment list. Tapping a result and confirming stores the business, registers the
 * device and starts SchedulingService. A second tap only reports that the business is stored.
 * Leaving the screen while the add is running stores nothing. A code from BarCodeScannerActivity
 * runs the same search.
 */
package com.jalbevo.uspdhub.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbevo.uspdhub.BarCodeScannerActivity;
import com.jalbevo.uspdhub.HomeActivity;
import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.TestServer;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.schedule.SchedulingService;
import com.jalbevo.uspdhub.utils.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import me.dm7.barcodescanner.zbar.Result;

import static com.jalbevo.uspdhub.TestScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search, reached on a launch with no stored business.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    private BackendServer server;
    private Application app;
    private HomeActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // This preference is set before the activity is built, so its value is in place from the
        // first screen on.
        Preferences.add(Preferences.PrefType.HELP_SHOW_FIRAT_TIME_SEARCH, false, app);
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Setup waits until content_frame holds a SearchFragment whose view exists, since the
        // helpers below read views from it.
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                return search() != null && search().getView() != null;
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The cast assumes content_frame still holds the search screen, which the leaving test ends by
     * removing it.
     */
    private SearchFragment search() {
        return (SearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Opens the search dialog, types the code, presses search, and returns the field so a caller
     * can read its error.
     */
    private EditText searchFor(String code) {
        search().getView().findViewById(R.id.button_search_favorites).performClick();
        FragmentManager fm = activity.getSupportFragmentManager();
        // The dialog is added by a fragment transaction, which must run before it can be found by
        // tag.
        fm.executePendingTransactions();
        DialogFragment dialog = (DialogFragment) fm.findFragmentByTag("SearchDialog");
        EditText field = (EditText) dialog.getDialog().findViewById(R.id.editText_search_code);
        field.setText(code);
        dialog.getDialog().findViewById(R.id.button_search).performClick();
        return field;
    }

    /**
     * Polls until the list adapter exists and has at least one row, since results come from the
     * back end on another thread.
     */
    private void awaitResults() throws InterruptedException {
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                ListAdapter adapter = search().getListAdapter();
                return adapter != null && adapter.getCount() > 0;
            }
        });
    }

    @Test
    public void searchShowsTheMatchingBusinessOrTheNoResultMessage() throws Exception {
        // A code of only spaces is rejected on the spot: the field shows the empty-search error
        // and the dialog stays open.
        EditText field = searchFor("  ");
        assertEquals(activity.getString(R.string.shell_search_empty), String.valueOf(field.getError()));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SearchDialog").isAdded());
        // Nothing is sent to the back end for the blank code; the dialog is dismissed by hand
        // before the next search opens a new one.
        assertTrue(server.received("Business/GetProfileDetailsByBCode").isEmpty());
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SearchDialog")).dismiss();

        // Lower case here, upper case in the other tests; both reach City Cafe.
        searchFor("citycafe");
        awaitResults();
        assertEquals(1, search().getListAdapter().getCount());
        assertEquals("City Cafe", ((Company) search().getListAdapter().getItem(0)).getPName());

        searchFor("NOSUCHCODE");
        // The no-result message appears in the list's empty view, not in a dialog.
        final TextView empty = (TextView) search().getView().findViewById(android.R.id.empty);
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                return activity.getString(R.string.BSearch_No_result).equals(empty.getText().toString());
            }
        });
        assertEquals(activity.getString(R.string.BSearch_No_result), empty.getText().toString());
        assertEquals(0, search().getListAdapter().getCount());
    }

    @Test
    public void addingAFoundBusinessStoresItAndStartsItsSync() throws Exception {
        searchFor("CITYCAFE");
        awaitResults();
        ListView list = search().getListView();
        // Tapping a result row asks for confirmation in the "Dialog" fragment before anything is
        // stored.
        tap(list, 0);
        activity.getSupportFragmentManager().executePendingTransactions();
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Dialog");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The business is stored after the back end answers, so the test polls the database.
        final DatabaseQueryManager db = DatabaseQueryManager.getInstance(app);
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                return db.getBusinessByProfileId("1001") != null;
            }
        });
        assertNotNull(db.getBusinessByProfileId("1001"));
        // The device is registered for profile 1001 through InsertAppDeviceDetails.
        assertEquals("1001", server.received("User/InsertAppDeviceDetails").get(0).get("ProfileID").getAsString());
        // The service intent carries the new PID and a true data-sync flag; false is the default
        // when the extra is missing.
        Intent sync = shadowOf(app).getNextStartedService();
        assertEquals(SchedulingService.class.getName(), sync.getComponent().getClassName());
        assertEquals("1001", sync.getStringExtra(SearchFragment.KEY_NEW_PID));
        assertTrue(sync.getBooleanExtra(SearchFragment.KEY_FAVAPP_DATASYNC, false));
        // The open count is sent later than the service start, so it is awaited separately.
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                return !server.received("Common/InsertAppOpenCount").isEmpty();
            }
        });
        assertEquals("1001", server.received("Common/InsertAppOpenCount").get(0).get("ProfileID").getAsString());

        // Now stored: a second pick only says so.
        tap(list, 0);
        // The second tap on a stored business shows an "AppDialog" message instead of the
        // confirmation.
        activity.getSupportFragmentManager().executePendingTransactions();
        DialogFragment told = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AppDialog");
        assertTrue(told.getArguments().getString("message").endsWith(activity.getString(R.string.BFavorites_AddExist)));
        // The count of device registrations is still one, so the second tap sent no request.
        assertEquals(1, server.received("User/InsertAppDeviceDetails").size());
    }

    @Test
    public void leavingSearchWhileTheAddRunsStoresNothing() throws Exception {
        searchFor("CITYCAFE");
        awaitResults();
        tap(search().getListView(), 0);
        activity.getSupportFragmentManager().executePendingTransactions();
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Dialog");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen is left as soon as the click has sent the request.
        while (!(ShadowDialog.getLatestDialog() instanceof ProgressDialog)) {
            // Runs main-looper tasks one by one and stops as soon as the progress dialog is up, so
            // the fragment is removed while the add request is still in flight.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        final Dialog progress = ShadowDialog.getLatestDialog();
        // commitNow removes the search fragment at once, before the back end answers.
        activity.getSupportFragmentManager().beginTransaction().remove(search()).commitNow();

        // The progress dialog is closed once the request ends, even though its fragment is gone.
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                return !progress.isShowing();
            }
        });
        assertFalse(progress.isShowing());
        // With the fragment removed, the answer is not acted on: no business row and no sync
        // service.
        assertNull(DatabaseQueryManager.getInstance(app).getBusinessByProfileId("1001"));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aScanResultReachesTheSearch() throws Exception {
        search().getView().findViewById(R.id.button_scan_favorites).performClick();
        // The scan button starts BarCodeScannerActivity for a result, and that request intent is
        // reused to deliver the answer.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BarCodeScannerActivity.class.getName(), request.intent.getComponent().getClassName());

        // The scanner is built with the very intent the search screen sent.
        BarCodeScannerActivity scanner = Robolectric.buildActivity(BarCodeScannerActivity.class, request.intent).setup().get();
        Result result = new Result();
        result.setContents("GREENPARK");
        // handleResult takes the scanned contents and finishes the scanner, leaving them in its
        // result intent.
        scanner.handleResult(result);
        assertTrue(scanner.isFinishing());

        // The scanner's result is handed back to HomeActivity as RESULT_OK, which runs a search
        // with the scanned code.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        awaitResults();
        assertEquals("Green Park Library", ((Company) search().getListAdapter().getItem(0)).getPName());
        // The scanned text is sent unchanged as pBCode, and the answer is Green Park Library.
        assertEquals("GREENPARK", server.received("Business/GetProfileDetailsByBCode").get(0).get("pBCode").getAsString());
    }
}
