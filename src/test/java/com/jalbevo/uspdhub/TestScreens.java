package com.jalbevo.uspdhub;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/**
 * What the tool screen tests share: a plain host for a fragment, and reading and tapping the rows
 * of a tool's list (R.id.listview) once the replies of TestServer's back end have arrived.
 */
public class TestScreens {

    public static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /**
     * The activity's list once it holds the given number of rows.
     */
    public static ListView awaitRows(Activity activity, final int rows) throws InterruptedException {
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                return list.getAdapter() != null && list.getAdapter().getCount() == rows;
            }
        });
        assertEquals(rows, list.getAdapter().getCount());
        return list;
    }

    /**
     * The tool's no-items text (R.id.textView_empty) shows, with the given message.
     */
    public static void assertEmptyMessage(Activity activity, String message) throws InterruptedException {
        final TextView empty = (TextView) activity.findViewById(R.id.textView_empty);
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                return empty.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(message, empty.getText().toString());
    }

    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void tap(ListView list, int position) {
        list.performItemClick(row(list, position), position, position);
    }
}
