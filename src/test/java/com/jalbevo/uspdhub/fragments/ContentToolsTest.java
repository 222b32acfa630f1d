/*
 * Checks the content tool screens of business 1001 under Robolectric. Tests store items through
 * DatabaseQueryManager, except gallery and notifications, which read what the BackendServer
 * serves. Each screen opens either as a full-screen activity from a launch bundle or as a fragment
 * in a plain host. Tests then assert rows, loaded web content, started intents and the empty-state
 * message shown for a business with no data. There is no tearDown, so tests that start a server
 * stop it in a finally block. The shared helpers build the launch bundle, event and web link
 * models, and the gallery wait check.
 */
package com.jalbevo.uspdhub.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbevo.uspdhub.ContactUsActivity;
import com.jalbevo.uspdhub.PhotoDeatisActivity;
import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.TestServer;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.fullscreen.AboutAndHomeFullScreenActivity;
import com.jalbevo.uspdhub.fullscreen.LinksFullScreenActivity;
import com.jalbevo.uspdhub.fullscreen.NotificationFullScreenActivity;
import com.jalbevo.uspdhub.fullscreen.SocialLinksFullScreenActivity;
import com.jalbevo.uspdhub.location.LocationUpdatesService;
import com.jalbevo.uspdhub.models.AboutUs;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.Home;
import com.jalbevo.uspdhub.models.bulletins.Bulletin;
import com.jalbevo.uspdhub.models.events.Event;
import com.jalbevo.uspdhub.models.photo.Photo;
import com.jalbevo.uspdhub.models.socialmedialink.SMediaLinks;
import com.jalbevo.uspdhub.models.weblinks.WebLinks;
import com.jalbevo.uspdhub.models.weblinks.WebLinksCategory;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.Utils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

import static com.jalbevo.uspdhub.ShellTestData.company;
import static com.jalbevo.uspdhub.TestScreens.assertEmptyMessage;
import static com.jalbevo.uspdhub.TestScreens.awaitRows;
import static com.jalbevo.uspdhub.TestScreens.host;
import static com.jalbevo.uspdhub.TestScreens.row;
import static com.jalbevo.uspdhub.TestScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The content tools of a business open from their getInstance (in a plain host) or their
 * full-screen activity, show what the sync stored (the gallery and notifications: what the back
 * end serves), and show the tool's no-items message when there is nothing; also sharing an item,
 * and the contact screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentToolsTest {

    /**
     * Re-fetched before each test from the application; inserts here are what the screens read
     * back.
     */
    private DatabaseQueryManager db;

    @Before
    public void setUp() {
        // getInstance takes the Robolectric application, so stored rows and the screens share one
        // database.
        db = DatabaseQueryManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Adds company 1001 and the title Tool to the caller's bundle in place and passes it under the
     * extra key bundle. setup() runs create, start and resume, so the screen has begun loading
     * when it returns.
     */
    private static Activity fullScreen(Class<? extends Activity> type, Bundle bundle) {
        bundle.putParcelable(BundleUtils.KEY_COMPANY, company("1001"));
        bundle.putString(BundleUtils.KEY_TOOLS_TITLE, "Tool");
        return Robolectric.buildActivity(type, new Intent().putExtra("bundle", bundle)).setup().get();
    }

    @Test
    public void aboutUsAndHomeShowTheStoredPage() throws Exception {
        AboutUs aboutUs = new AboutUs();
        aboutUs.setProfileId("1001");
        aboutUs.setHtmlContent("<p>Since 1998.</p>");
        Home home = new Home();
        home.setProfileId("1001");
        home.setHomeContent("<h2>Welcome</h2>");
        db.insertOrReplaceAboutUsList(Collections.singletonList(aboutUs));
        db.insertOrReplaceHomeList(Collections.singletonList(home));

        Bundle bundle = new Bundle();
        // AboutUs true selects the about page; the home page below comes from the fragment
        // instead.
        bundle.putBoolean("AboutUs", true);
        final WebView aboutView = (WebView) fullScreen(AboutAndHomeFullScreenActivity.class, bundle).findViewById(R.id.webView_content);
        // The content loads asynchronously; the wait ends once loadDataWithBaseURL has been
        // called, and its data must be the stored HTML unchanged.
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                return shadowOf(aboutView).getLastLoadDataWithBaseURL() != null;
            }
        });
        assertEquals("<p>Since 1998.</p>", shadowOf(aboutView).getLastLoadDataWithBaseURL().data);

        final WebView homeView = (WebView) host(AboutUsAndHomeFragment.getInstance(company("1001"), "Home", "", false, "")).findViewById(R.id.webView_content);
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                return shadowOf(homeView).getLastLoadDataWithBaseURL() != null;
            }
        });
        assertEquals("<h2>Welcome</h2>", shadowOf(homeView).getLastLoadDataWithBaseURL().data);

        // Business 7777 has nothing stored, so the screen shows the app's no_content_found string.
        Activity empty = host(AboutUsAndHomeFragment.getInstance(company("7777"), "About", "", true, ""));
        assertEmptyMessage(empty, empty.getString(R.string.no_content_found));
    }

    @Test
    public void socialLinksListTheStoredLinksAndOpenTheTappedOne() throws Exception {
        SMediaLinks facebook = new SMediaLinks();
        facebook.setID("1");
        facebook.setProfileID("1001");
        facebook.setUrl("https://facebook.example/citycafe");
        SMediaLinks twitter = new SMediaLinks();
        twitter.setID("2");
        twitter.setProfileID("1001");
        twitter.setUrl("twitter.example/citycafe");
        db.insertOrReplaceSocialLinks(Arrays.asList(facebook, twitter), RuntimeEnvironment.getApplication());

        Activity activity = fullScreen(SocialLinksFullScreenActivity.class, new Bundle());
        ListView list = awaitRows(activity, 2);
        // performItemClick with a null view at position 1 stands for tapping the second row.
        list.performItemClick(null, 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://twitter.example/citycafe", opened.getDataString());

        assertEmptyMessage(host(SocailLinksFragment.getInstance(company("7777"), "Social", "", "No links yet", "SocialMediaTab")), "No links yet");
    }

    @Test
    public void webLinksShowUnderTheirCategoriesAndOpenTheTappedOne() throws Exception {
        WebLinksCategory menus = new WebLinksCategory();
        menus.setCategoryID("c1");
        menus.setProfileID("1001");
        menus.setCategoryName("Menus");
        db.insertOrReplaceWebLinksCategory(Collections.singletonList(menus));
        // Blog points to category c9, which is not stored, so it is listed after the stored
        // category and its links.
        WebLinks blog = link("l1", "c9", "Blog", "blog.example");
        WebLinks lunch = link("l2", "c1", "Lunch", "https://citycafe.example/lunch");
        db.insertOrReplaceWebLinks(Arrays.asList(blog, lunch), RuntimeEnvironment.getApplication());

        Activity activity = fullScreen(LinksFullScreenActivity.class, new Bundle());
        // Three rows: the Menus category header, its Lunch link, then Blog.
        ListView list = awaitRows(activity, 3);
        // the stored category first with its link, then the link whose category is not stored
        assertEquals("Menus", text(row(list, 0), R.id.textView_weblink_category));
        assertEquals("Lunch", text(row(list, 1), R.id.textView_weblink_name));
        assertEquals("Blog", text(row(list, 2), R.id.textView_weblink_name));
        // Position 1 is the Lunch link, not the header; its URL already has a scheme, so it opens
        // unchanged.
        list.performItemClick(null, 1, 1);
        assertEquals("https://citycafe.example/lunch", shadowOf(activity).getNextStartedActivity().getDataString());

        assertEmptyMessage(host(WebLinksFragment.getInstance(company("7777"), "Links", "", "No links yet", "WebLinksTab")), "No links yet");
    }

    private static WebLinks link(String id, String categoryId, String name, String url) {
        WebLinks link = new WebLinks();
        link.setLinkID(id);
        link.setProfileID("1001");
        link.setCategoryID(categoryId);
        link.setLinkName(name);
        link.setLinkUrl(url);
        return link;
    }

    @Test
    public void galleryShowsTheServedPhotosAndTheTappedOneLarge() throws Exception {
        // Gallery photos come from the server, not the database, so this test starts one and stops
        // it in finally.
        BackendServer server = TestServer.start();
        try {
            Activity activity = host(PhotoListFragment.getInstance(company("1001"), "Gallery", "", "No photos yet", "GalleryTab"));
            ListView list = awaitRows(activity, 2);
            list.performItemClick(null, 1, 1);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // The started intent carries the whole photo list under photos; the title at index 1
            // must match the tapped row.
            ArrayList<Photo> photos = intent.getParcelableArrayListExtra("photos");
            String tapped = photos.get(1).getPhotoTitle();
            assertEquals(tapped, text(row(list, 1), R.id.textView_photo_title));

            Activity details = Robolectric.buildActivity(PhotoDeatisActivity.class, intent).setup().get();
            ViewPager pager = (ViewPager) details.findViewById(R.id.viewpager_photos);
            // The pager opens on the tapped index 1. Only the pages it has built are children, so
            // the loop asks only that one of them shows the tapped title.
            assertEquals(1, pager.getCurrentItem());
            boolean shown = false;
            for (int i = 0; i < pager.getChildCount(); i++) {
                shown |= tapped.equals(text(pager.getChildAt(i), R.id.textView_photo_details_title));
            }
            assertTrue(shown);

            // the back end has no photos for 1002
            final FragmentActivity empty = host(PhotoListFragment.getInstance(company("1002"), "Gallery", "", "No photos yet", "GalleryTab"));
            // For 1002 the empty message is shown in a dialog fragment tagged AppDialog, not in
            // the list's empty view.
            TestServer.await(new TestServer.Condition() {
                public boolean holds() {
                    return empty.getSupportFragmentManager().findFragmentByTag("AppDialog") != null;
                }
            });
            Dialog dialog = ((DialogFragment) empty.getSupportFragmentManager().findFragmentByTag("AppDialog")).getDialog();
            assertEquals("No photos yet", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        } finally {
            server.stop();
        }
    }

    /**
     * The gallery's first load, with the list pulled meanwhile, ends with neither the progress
     * wheel nor the pull-to-refresh spinner going.
     */
    private static void assertGalleryWaitEnds() throws InterruptedException {
        // Business 1002 has no photos on the server, so the load ends without rows.
        FragmentActivity activity = host(PhotoListFragment.getInstance(company("1002"), "Gallery", "", "No photos yet", "GalleryTab"));
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout);
        // Setting refreshing by hand acts as a pull during the first load; the wait passes only
        // when the load's end turns the spinner off.
        swipe.setRefreshing(true);
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                return !swipe.isRefreshing();
            }
        });
        assertFalse(swipe.isRefreshing());
        // The progress wheel must also be GONE, not just the pull spinner stopped.
        assertEquals(View.GONE, activity.findViewById(R.id.progress_wheel).getVisibility());
    }

    @Test
    public void galleryEndsItsWaitOnAnErrorAnswerOrAFailedRequest() throws Exception {
        // The started server is set to answer 500 with body {}; the returned HttpServer is stopped
        // with no delay in finally. After that nothing answers, so the second check covers a
        // failed request.
        HttpServer failing = TestServer.answering(TestServer.start(), 500, "{}");
        try {
            assertGalleryWaitEnds();
        } finally {
            failing.stop(0);
        }
        // Nothing answers now.
        assertGalleryWaitEnds();
    }

    /**
     * Reads the item title text of the row at position.
     */
    private static String title(ListView list, int position) {
        return text(row(list, position), R.id.textView_item_title);
    }

    /**
     * Builds an event of business 1001; dates use the MM/dd/yyyy hh:mm a form, and an end date may
     * omit the time.
     */
    private static Event event(String id, String title, String start, String end) {
        Event event = new Event();
        event.setEventID(id);
        event.setProfileID("1001");
        event.setEventTitle(title);
        event.setStartDate(start);
        event.setEndDate(end);
        return event;
    }

    @Test
    public void notificationsShowTheServedOnesPushedFirstAndShareOne() throws Exception {
        BackendServer server = TestServer.start();
        try {
            Bundle bundle = new Bundle();
            bundle.putParcelable(BundleUtils.KEY_COMPANY, company("1001"));
            bundle.putString(BundleUtils.KEY_TOOLS_TITLE, "Notifications");
            // With a pushed notification id set, the notification with that id is expected at the
            // top of the list, ahead of the rest.
            bundle.putString(BundleUtils.kEY_PUSH_NOTIFICATIONS_ID, "1102");
            FragmentActivity activity = Robolectric.buildActivity(NotificationFullScreenActivity.class,
                    new Intent().putExtra("bundle", bundle)).setup().get();
            ListView list = awaitRows(activity, 2);
            assertEquals("Closed Monday", title(list, 0));
            assertEquals("Fresh croissants", title(list, 1));
            // The request for notifications sends the business's ProfileID.
            assertEquals("1001", server.received("Tools/GetPushNotifications").get(0).get("ProfileID").getAsString());

            // a tap shows the item whole; Share lists the targets and sends through the chosen app
            list.performItemClick(null, 1, 1);
            // Idling the main looper lets the details dialog fragment be added before it is looked
            // up by ItemDetailsDialogFragment.TAG.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            ItemDetailsDialogFragment details = (ItemDetailsDialogFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(ItemDetailsDialogFragment.TAG);
            assertEquals("Croissants are out of the oven.",
                    ((TextView) details.getView().findViewById(R.id.textView_details_description)).getText().toString());
            details.getView().findViewById(R.id.button_details_share).performClick();
            AlertDialog shareList = ShadowAlertDialog.getLatestAlertDialog();
            // The share list holds Constants.HANGOUTS + 1 entries, so that constant is its last
            // index; Constants.WHATSAPP picks one entry by index.
            assertEquals(Constants.HANGOUTS + 1, shareList.getListView().getAdapter().getCount());
            shadowOf(shareList).clickOnItem(Constants.WHATSAPP);
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals("com.whatsapp", sent.getPackage());
            // The shared text is the title, a blank line, then the description; the chosen entry
            // sets the intent's package.
            assertEquals("Fresh croissants\n\nCroissants are out of the oven.", sent.getStringExtra(Intent.EXTRA_TEXT));

            // the back end has no notifications for 1002
            assertEmptyMessage(host(NotificationFragment.getInstance(company("1002"), "Notifications", "", "No notifications yet.", "")),
                    "No notifications yet.");
        } finally {
            server.stop();
        }
    }

    @Test
    public void eventsShowTheStoredOnesInDateOrderAndPastOnesAreDropped() throws Exception {
        Event jazz = event("402", "Live jazz", "04/20/2099 07:00 PM", "04/20/2099 09:00 PM");
        Event latte = event("401", "Latte art class", "03/15/2099 10:00 AM", "03/15/2099 12:00 PM");
        Event past = event("400", "Old fair", "01/02/2020 10:00 AM", "01/03/2020");
        db.insertOrReplaceEvents(Arrays.asList(jazz, latte, past), RuntimeEnvironment.getApplication());

        // Utils.getOldEvents returns only the event whose end date is past, even though its end
        // date has no time part.
        List<Event> old = Utils.getOldEvents(Arrays.asList(jazz, latte, past), db);
        assertEquals(Arrays.asList(past), old);

        // the calendar view lists them by date; the list view as stored
        ListView calendar = awaitRows(host(EventsFragment.getInstance(company("1001"), "Events", "", true, "No events yet.", "EventCalendarTab", "201")), 2);
        // With the calendar flag true, rows follow start date, so the March class comes before the
        // April concert.
        assertEquals("Latte art class", title(calendar, 0));
        assertEquals("Live jazz", title(calendar, 1));
        // With the flag false the list keeps the stored order, in which Live jazz was inserted
        // first.
        ListView stored = awaitRows(host(EventsFragment.getInstance(company("1001"), "Events", "", false, "No events yet.", "EventCalendarTab", "201")), 2);
        assertEquals("Live jazz", title(stored, 0));

        assertEmptyMessage(host(EventsFragment.getInstance(company("7777"), "Events", "", true, "No events yet.", "EventCalendarTab", "201")),
                "No events yet.");
    }

    @Test
    public void bulletinsShowTheStoredOnesInTheirOrder() throws Exception {
        Bulletin second = new Bulletin();
        second.setBulletinID("802");
        second.setProfileID("1001");
        second.setBulletinTitle("Two for one Tuesdays");
        second.setBulletinOrderNumber(2);
        Bulletin first = new Bulletin();
        first.setBulletinID("801");
        first.setProfileID("1001");
        first.setBulletinTitle("New opening hours");
        first.setBulletinOrderNumber(1);
        // Inserted in reverse; the list must sort by order number, so order 1 comes first.
        db.insertOrReplaceBulletins(Arrays.asList(second, first), RuntimeEnvironment.getApplication());

        ListView list = awaitRows(host(BulletinFragments.getInstance(company("1001"), "Bulletins", "", "No bulletins yet.", "BulletinsTab", "202")), 2);
        assertEquals("New opening hours", title(list, 0));
        assertEquals("Two for one Tuesdays", title(list, 1));

        assertEmptyMessage(host(BulletinFragments.getInstance(company("7777"), "Bulletins", "", "No bulletins yet.", "BulletinsTab", "202")),
                "No bulletins yet.");
    }

    @Test
    public void contactScreenShowsTheBusinessContactAndDialsOnTap() {
        Company company = company("1001");
        company.setMobileNumber("217 555 0100");
        company.setEmail("hello@citycafe.example");
        company.setAddress("12 Main Street");
        company.setCity("Springfield");
        company.setState("IL");
        company.setZipcode("62701");
        // IsZipCode False leaves out 62701, so the shown address is 12 Main Street, Springfield,
        // IL.
        company.setIsAddress("True");
        company.setIsCity("True");
        company.setIsState("True");
        company.setIsZipCode("False");
        Intent intent = new Intent().putExtra(BundleUtils.KEY_COMPANY, company)
                .putExtra(BundleUtils.KEY_TOOLS_TITLE, "Tips")
                .putExtra(BundleUtils.KEY_TOOLS_SOURCETYPE, "T");
        Activity activity = Robolectric.buildActivity(ContactUsActivity.class, intent).setup().get();
        assertEquals("Tips", ((TextView) activity.findViewById(R.id.textViewContactTipTitle)).getText().toString());
        assertEquals("217 555 0100", ((TextView) activity.findViewById(R.id.textView_contact_phone)).getText().toString());
        assertEquals("hello@citycafe.example", ((TextView) activity.findViewById(R.id.textView_contact_email)).getText().toString());
        // Address parts whose flags are True are joined with a comma and a space.
        assertEquals("12 Main Street, Springfield, IL", ((TextView) activity.findViewById(R.id.textView_contact_address)).getText().toString());

        activity.findViewById(R.id.ll_contact_phone).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertNotNull(dial);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The shown phone 217 555 0100 is dialed with its spaces removed.
        assertEquals("tel:2175550100", dial.getDataString());

        // Location updates: none without the permission; with it, only while the screen shows.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Without the location permission the first screen started no service.
        assertNull(app.getNextStartedService());
        app.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<ContactUsActivity> permitted = Robolectric.buildActivity(ContactUsActivity.class, intent).setup();
        // Once the permission is granted, a new screen starts LocationUpdatesService and does not
        // stop it while resumed.
        assertEquals(LocationUpdatesService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        assertNull(app.getNextStoppedService());
        // Pausing the screen must stop LocationUpdatesService, so updates run only while the
        // screen shows.
        permitted.pause();
        assertEquals(LocationUpdatesService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
    }
}
