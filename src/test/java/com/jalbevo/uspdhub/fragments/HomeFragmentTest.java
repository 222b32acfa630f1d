/*
 * Checks the home screen of business 1001, which is stored and set as the last selected business
 * before HomeActivity is built. setUp also stores two banner ads, 351 with a link and 352 without
 * one, and waits until the tools pager has an adapter. The tests read the business header and tool
 * pages, tap tools by view id, keep a GPS dialog alive across a recreate, and show the retry text
 * when the tools answer lacks its list or the network is off. They also follow banner rotation,
 * link opening and click counting. Requests the app sends are read back from the BackendServer
 * log.
 */
package com.jalbevo.uspdhub.fragments;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalbevo.uspdhub.ContactUsActivity;
import com.jalbevo.uspdhub.HomeActivity;
import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.ShellTestData;
import com.jalbevo.uspdhub.TestServer;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.fullscreen.AboutAndHomeFullScreenActivity;
import com.jalbevo.uspdhub.models.BannerAds;
import com.jalbevo.uspdhub.models.Company;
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
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home of City Cafe, the last selected business, whose tools are not stored yet and whose two
 * banner ads are, the second without a link.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private BackendServer server;
    private Application app;
    /**
     * The controller is kept, not only the activity, so a test can recreate the activity as a
     * rotation does.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;
    private ViewPager tools;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        ShellTestData.storeBusiness(app, "1001");
        Preferences.add(Preferences.PrefType.LAST_SELECTED_BUSINESS_PID, "1001", app);
        // The banners are put in the database before the activity starts, so the home screen can
        // find them when it first loads.
        DatabaseQueryManager.getInstance(app).insertBannderAdds(Arrays.asList(
                banner("351", "http://citycafe.example/ offers"), banner("352", "")));
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
        tools = (ViewPager) activity.findViewById(R.id.jazzy_pager);
        // The tools arrive from the back end asynchronously; until the adapter is set, the pager
        // has no pages to check.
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

    /**
     * Every banner belongs to profile 1001, the business shown; IsAdMob is given as the string
     * "False".
     */
    private static BannerAds banner(String id, String link) {
        BannerAds banner = new BannerAds();
        banner.setBannerAdsID(id);
        banner.setProfileID("1001");
        banner.setHyperlink_Url(link);
        banner.setIsAdMob("False");
        return banner;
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
        // The home screen asks the back end for the tools of the business it shows; the five pages
        // hold 4+4+4+4+3 = 19 tools.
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
        // Views inside the pager carry small integer ids; id 2 is the view whose grandparent's
        // label reads Contact Us.
        View contact = tools.findViewById(2);
        assertEquals("Contact Us", ((TextView) ((View) contact.getParent().getParent()).findViewById(R.id.tv_hlistitem)).getText().toString());
        contact.performClick();
        // getNextStartedActivity takes the intent off the queue, so each later read only sees what
        // was started since.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactUsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1001", ((Company) opened.getParcelableExtra(BundleUtils.KEY_COMPANY)).getPID());

        // About Us opens full screen while that preference is on, as it is at first, else in the
        // Home's details.
        tools.findViewById(1).performClick();
        // With the full-screen preference still at its first value, About Us (id 1) starts the
        // full-screen activity.
        assertEquals(AboutAndHomeFullScreenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The tool reads the preference at tap time, so changing it mid-test switches the next tap
        // to the in-place details.
        Preferences.add(Preferences.PrefType.IsContentFullScreenView, false, app);
        tools.findViewById(1).performClick();
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The details fragment is added through the HomeFragment's child manager, which needs its
        // own pending transactions run.
        home.getChildFragmentManager().executePendingTransactions();
        assertTrue(home.getChildFragmentManager().findFragmentById(R.id.details_container) instanceof AboutUsAndHomeFragment);
        // The second About Us tap only swapped fragments and started no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theEnableGpsDialogOfDirectionsOutlivesARotation() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The permission is granted and the GPS provider switched off, so Directions (id 5)
        // reaches its enable-GPS dialog rather than asking for permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        tools.findViewById(5).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ShowDialog"));

        // recreate() tears the activity down and rebuilds it with saved state; the dialog is a
        // DialogFragment, so it is restored under the same tag.
        HomeActivity rotated = controller.recreate().get();
        DialogFragment dialog = (DialogFragment) rotated.getSupportFragmentManager().findFragmentByTag("ShowDialog");
        // The restored dialog still has its message argument and is showing again, not just listed
        // in the fragment manager.
        assertEquals("Enable GPS in your settings", dialog.getArguments().getString("message"));
        assertTrue(dialog.getDialog().isShowing());
    }

    @Test
    public void aToolsAnswerWithoutItsListShowsTheRetryText() throws Exception {
        ShellTestData.storeBusiness(app, "2001");
        Preferences.add(Preferences.PrefType.LAST_SELECTED_BUSINESS_PID, "2001", app);
        // A second HttpServer answers status 200 with a body whose SubTools is null; it is stopped
        // in the finally block even when an assertion fails.
        HttpServer answering = TestServer.answering(server, 200, "{\"ProfileID\": \"2001\", \"SubTools\": null}");
        try {
            HomeActivity library = Robolectric.buildActivity(HomeActivity.class).setup().get();
            final TextView retry = (TextView) library.findViewById(R.id.tv_tools_errorText);
            TestServer.await(new TestServer.Condition() {
                public boolean holds() {
                    return retry.getVisibility() == View.VISIBLE;
                }
            });
            // A tools answer with no list shows the same retry text a user can tap, not an empty
            // pager.
            assertEquals("There are no tools available. \n Tap to refresh", retry.getText().toString());
        } finally {
            answering.stop(0);
        }
    }

    @Test
    public void bannersRotateAndATapOpensItsLinkAndIsCounted() throws Exception {
        // The banner pager gets its adapter asynchronously, like the tools pager.
        final ViewPager banners = (ViewPager) activity.findViewById(R.id.banner_viewpager);
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                return banners.getAdapter() != null;
            }
        });
        assertEquals(2, banners.getAdapter().getCount());
        assertEquals(View.VISIBLE, banners.getVisibility());
        // Advancing the main looper's clock by 4000 ms moves the pager one page, from banner 0 to
        // banner 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(1, banners.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        // A further 4000 ms wraps from the last of the two banners back to the first.
        assertEquals(0, banners.getCurrentItem());

        // Pages are framed; the first page's frame comes first.
        ((ViewGroup) banners.getChildAt(0)).getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The stored link had a space in it; the intent's data comes out without it.
        assertEquals("http://citycafe.example/offers", opened.getDataString());
        // The click count is posted to the back end asynchronously after the browser intent is
        // started.
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                return !server.received("Common/InsertBannerAdsClickCount").isEmpty();
            }
        });
        // The count is recorded against banner 351, the one tapped.
        assertEquals("351", server.received("Common/InsertBannerAdsClickCount").get(0).get("BannerAdID").getAsString());
        // A banner without a link opens nothing.
        ((ViewGroup) banners.getChildAt(1)).getChildAt(0).performClick();
        // Banner 352 has an empty link, so the tap starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkTheToolsShowTheRetryTextWhichLoadsThem() throws Exception {
        ShellTestData.storeBusiness(app, "2001");
        Preferences.add(Preferences.PrefType.LAST_SELECTED_BUSINESS_PID, "2001", app);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be put back before the retry tap.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HomeActivity library = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView retry = (TextView) library.findViewById(R.id.tv_tools_errorText);
        // The retry text shows as soon as setup ends, with no wait, because without a network no
        // request is made.
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(app.getString(R.string.no_network_connection) + "\n tap to retry", retry.getText().toString());

        // The network must be back before the tap, or the retry would meet the same missing
        // network again.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        retry.performClick();
        final ViewPager libraryTools = (ViewPager) library.findViewById(R.id.jazzy_pager);
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                return libraryTools.getAdapter() != null;
            }
        });
        // Business 2001's tools fill a single page, and the retry text is hidden once they load.
        assertEquals(1, libraryTools.getAdapter().getCount());
        assertEquals(View.GONE, retry.getVisibility());
    }
}
