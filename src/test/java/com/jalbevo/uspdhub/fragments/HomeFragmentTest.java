package com.jalbevo.uspdhub.fragments;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jalbevo.uspdhub.ContactUsActivity;
import com.jalbevo.uspdhub.HomeActivity;
import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.ShellTestData;
import com.jalbevo.uspdhub.TestServer;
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

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home of City Cafe, the last selected business, whose tools are not stored yet.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private BackendServer server;
    private Application app;
    private HomeActivity activity;
    private ViewPager tools;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        ShellTestData.storeBusiness(app, "1001");
        Preferences.add(Preferences.PrefType.LAST_SELECTED_BUSINESS_PID, "1001", app);
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tools = (ViewPager) activity.findViewById(R.id.jazzy_pager);
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                return tools.getAdapter() != null;
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheBusinessHeaderAndItsToolsPager() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.business_header_home).getVisibility());
        assertEquals("12 Main Street", text(R.id.textView_ProfileAddress));
        assertEquals("Springfield, IL 62701", text(R.id.textView_City));
        assertEquals("217-555-0199", text(R.id.textView_emergency));
        assertEquals("1001", server.received("Tools/GetSelectedTools").get(0).get("ProfileID").getAsString());
        // 19 tools, four to a page.
        assertEquals(5, tools.getAdapter().getCount());
        assertEquals(View.VISIBLE, tools.getVisibility());
        assertEquals("City Cafe", String.valueOf(activity.getTitle()));
    }

    @Test
    public void aToolTapOpensThatTool() {
        // The handle opens the first row of tools 300 ms after the Home shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        View contact = tools.findViewById(2);
        assertEquals("Contact Us", ((TextView) ((View) contact.getParent().getParent()).findViewById(R.id.tv_hlistitem)).getText().toString());
        contact.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactUsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1001", ((Company) opened.getParcelableExtra(BundleUtils.KEY_COMPANY)).getPID());
    }
}
