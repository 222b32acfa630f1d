package com.jalbevo.uspdhub.fragments;

import android.app.Activity;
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

import com.jalbevo.uspdhub.PhotoDeatisActivity;
import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.TestServer;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.fullscreen.AboutAndHomeFullScreenActivity;
import com.jalbevo.uspdhub.fullscreen.LinksFullScreenActivity;
import com.jalbevo.uspdhub.fullscreen.SocialLinksFullScreenActivity;
import com.jalbevo.uspdhub.models.AboutUs;
import com.jalbevo.uspdhub.models.Home;
import com.jalbevo.uspdhub.models.photo.Photo;
import com.jalbevo.uspdhub.models.socialmedialink.SMediaLinks;
import com.jalbevo.uspdhub.models.weblinks.WebLinks;
import com.jalbevo.uspdhub.models.weblinks.WebLinksCategory;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import backend.BackendServer;

import static com.jalbevo.uspdhub.ShellTestData.company;
import static com.jalbevo.uspdhub.TestScreens.assertEmptyMessage;
import static com.jalbevo.uspdhub.TestScreens.awaitRows;
import static com.jalbevo.uspdhub.TestScreens.host;
import static com.jalbevo.uspdhub.TestScreens.row;
import static com.jalbevo.uspdhub.TestScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The content tools of a business open from their getInstance (in a plain host) or their
 * full-screen activity, show what the sync stored (the gallery: what the back end serves), and
 * show the tool's no-items message when there is nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentToolsTest {

    private DatabaseQueryManager db;

    @Before
    public void setUp() {
        db = DatabaseQueryManager.getInstance(RuntimeEnvironment.getApplication());
    }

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
        bundle.putBoolean("AboutUs", true);
        final WebView aboutView = (WebView) fullScreen(AboutAndHomeFullScreenActivity.class, bundle).findViewById(R.id.webView_content);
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
        WebLinks blog = link("l1", "c9", "Blog", "blog.example");
        WebLinks lunch = link("l2", "c1", "Lunch", "https://citycafe.example/lunch");
        db.insertOrReplaceWebLinks(Arrays.asList(blog, lunch), RuntimeEnvironment.getApplication());

        Activity activity = fullScreen(LinksFullScreenActivity.class, new Bundle());
        ListView list = awaitRows(activity, 3);
        // the stored category first with its link, then the link whose category is not stored
        assertEquals("Menus", text(row(list, 0), R.id.textView_weblink_category));
        assertEquals("Lunch", text(row(list, 1), R.id.textView_weblink_name));
        assertEquals("Blog", text(row(list, 2), R.id.textView_weblink_name));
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
        BackendServer server = TestServer.start();
        try {
            Activity activity = host(PhotoListFragment.getInstance(company("1001"), "Gallery", "", "No photos yet", "GalleryTab"));
            ListView list = awaitRows(activity, 2);
            list.performItemClick(null, 1, 1);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            ArrayList<Photo> photos = intent.getParcelableArrayListExtra("photos");
            String tapped = photos.get(1).getPhotoTitle();
            assertEquals(tapped, text(row(list, 1), R.id.textView_photo_title));

            Activity details = Robolectric.buildActivity(PhotoDeatisActivity.class, intent).setup().get();
            ViewPager pager = (ViewPager) details.findViewById(R.id.viewpager_photos);
            assertEquals(1, pager.getCurrentItem());
            boolean shown = false;
            for (int i = 0; i < pager.getChildCount(); i++) {
                shown |= tapped.equals(text(pager.getChildAt(i), R.id.textView_photo_details_title));
            }
            assertTrue(shown);

            // the back end has no photos for 1002
            final FragmentActivity empty = host(PhotoListFragment.getInstance(company("1002"), "Gallery", "", "No photos yet", "GalleryTab"));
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
        FragmentActivity activity = host(PhotoListFragment.getInstance(company("1002"), "Gallery", "", "No photos yet", "GalleryTab"));
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout);
        swipe.setRefreshing(true);
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                return !swipe.isRefreshing();
            }
        });
        assertFalse(swipe.isRefreshing());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_wheel).getVisibility());
    }

    @Test
    public void galleryEndsItsWaitOnAnErrorAnswerOrAFailedRequest() throws Exception {
        HttpServer failing = TestServer.answering(TestServer.start(), 500, "{}");
        try {
            assertGalleryWaitEnds();
        } finally {
            failing.stop(0);
        }
        // Nothing answers now.
        assertGalleryWaitEnds();
    }
}
