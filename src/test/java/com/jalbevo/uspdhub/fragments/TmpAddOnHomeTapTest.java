package com.jalbevo.uspdhub.fragments;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jalbevo.uspdhub.HomeActivity;
import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.ShellTestData;
import com.jalbevo.uspdhub.TestServer;
import com.jalbevo.uspdhub.utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TmpAddOnHomeTapTest {
    @Test
    public void taps() throws Exception {
        BackendServer server = TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ShellTestData.storeBusiness(app, "1001");
        Preferences.add(Preferences.PrefType.LAST_SELECTED_BUSINESS_PID, "1001", app);
        final HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final ViewPager tools = (ViewPager) activity.findViewById(R.id.jazzy_pager);
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                return tools.getAdapter() != null;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        for (int pos : new int[]{12, 14, 15, 16, 17}) {
            tools.setCurrentItem(pos / 4, false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            View b = tools.findViewById(pos);
            System.out.println("TAP " + pos + " " + ((TextView) ((View) b.getParent().getParent()).findViewById(R.id.tv_hlistitem)).getText());
            b.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof HomeFragment) {
                    for (Fragment c : f.getChildFragmentManager().getFragments()) {
                        System.out.println("   child " + c.getClass().getSimpleName() + " view=" + (c.getView() != null));
                    }
                }
            }
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            TextView title = (TextView) activity.findViewById(R.id.textView_header_title);
            View list = activity.findViewById(R.id.listview);
            System.out.println("   title=" + (title == null ? null : title.getText()) + " rows=" + (list == null ? -1 : ((android.widget.ListView) list).getAdapter() == null ? -2 : ((android.widget.ListView) list).getAdapter().getCount()) + " started=" + shadowOf(activity).getNextStartedActivity());
        }
        server.stop();
    }
}
