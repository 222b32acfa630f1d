/*
 * Checks the favorites list of the home screen, where two stored businesses, 1001 and 2001, appear
 * as rows and 1001 starts as the last selected one. setUp stores both businesses through
 * ShellTestData, builds HomeActivity and waits until the list adapter holds both rows. The first
 * test picks a row and reads the business back from the HomeFragment in content_frame. The second
 * enters delete mode, ticks a row, confirms, and checks the back-end call, the database and the
 * list.
 */
package com.jalbevo.uspdhub.fragments;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.jalbevo.uspdhub.HomeActivity;
import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.ShellTestData;
import com.jalbevo.uspdhub.TestScreens;
import com.jalbevo.uspdhub.TestServer;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Favorites with two stored businesses, City Cafe (last selected) and Green Park Library.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesFragmentTest {

    /**
     * Started fresh for each test and stopped in tearDown; its received() log is how the tests see
     * what the app sent.
     */
    private BackendServer server;
    private Application app;
    private HomeActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        ShellTestData.storeBusiness(app, "1001");
        ShellTestData.storeBusiness(app, "2001");
        Preferences.add(Preferences.PrefType.LAST_SELECTED_BUSINESS_PID, "1001", app);
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        list = (ListView) activity.findViewById(R.id.listViewFav);
        // The rows load off the main thread, so the test polls until exactly two are there rather
        // than asserting right after setup.
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Pending transactions are run first so a fragment swap triggered by a click is in place
     * before content_frame is read.
     */
    private String contentPid() {
        // Without this, content_frame could still hold the previous HomeFragment and report the
        // old PID.
        activity.getSupportFragmentManager().executePendingTransactions();
        Fragment content = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(content instanceof HomeFragment);
        return ((Company) content.getArguments().getParcelable(BundleUtils.KEY_COMPANY)).getPID();
    }

    private View row(int position) {
        return TestScreens.row(list, position);
    }

    @Test
    public void pickingAFavoriteOpensItsHome() {
        assertEquals("1001", contentPid());
        // Position 1 and id 1 are the second row, 2001; the row view comes from TestScreens so the
        // click goes through the list's own item listener.
        list.performItemClick(row(1), 1, 1);
        assertEquals("2001", contentPid());
        // Picking a row also rewrites the stored last-selected PID, which decides what the next
        // launch opens.
        assertEquals("2001", Preferences.getString(Preferences.PrefType.LAST_SELECTED_BUSINESS_PID, app));
        assertEquals("Green Park Library", String.valueOf(activity.getTitle()));
    }

    @Test
    public void deleteModeRemovesTheTickedOneThroughTheBackEnd() throws Exception {
        activity.findViewById(R.id.button_RemoveFromFavorities).performClick();
        // The remove bar appears only after the toggle button, and it is needed for button_Remove
        // below.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_remove).getVisibility());

        // None ticked: only the message.
        activity.findViewById(R.id.button_Remove).performClick();
        // With nothing ticked, Remove shows the "AppDialog" message and no "Dialog" confirmation,
        // so nothing can be deleted.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("AppDialog"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("Dialog"));

        // Row 1 is 2001, Green Park Library; its checkbox is shown only in delete mode.
        View greenPark = row(1);
        CheckBox tick = (CheckBox) greenPark.findViewById(R.id.checkBox_favorite);
        assertEquals(View.VISIBLE, tick.getVisibility());
        tick.performClick();
        activity.findViewById(R.id.button_Remove).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Dialog");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The delete goes to the back end first, so the list shrinks to one row only after that
        // request has been answered.
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                return list.getAdapter().getCount() == 1;
            }
        });
        // The ticked PID is sent as ProfileIDs; afterwards the local row for 2001 is gone, 1001
        // remains at position 0, and delete mode is closed.
        assertEquals("2001", server.received("User/DeleteAppDeviceDetails").get(0).get("ProfileIDs").getAsString());
        assertNull(DatabaseQueryManager.getInstance(app).getBusinessByProfileId("2001"));
        assertEquals("1001", ((Company) list.getAdapter().getItem(0)).getPID());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_remove).getVisibility());
    }
}
