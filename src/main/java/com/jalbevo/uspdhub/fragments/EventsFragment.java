/*
 * Events come through the StoredListFragment flow: getQueryId and queryItems name the stored
 * query, and its result reaches bindToListView. There the calendar flag read in onCreate decides
 * whether the rows are sorted by parsed start date before the parent binds them. Each row shows
 * the title and a date line built from start and end. A tap hands the same fields to
 * ItemDetailsDialogFragment.
 */
package com.jalbevo.uspdhub.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.adapter.ContentItemAdapter;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.events.Event;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.Utils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The events the sync stored for a business. A business with the calendar view on sees them in
 * date order, as a calendar lists them; otherwise in the order they are stored. A tap shows the
 * event whole, with its share action.
 */
public class EventsFragment extends StoredListFragment<Event> {

    /**
     * Read from the arguments in onCreate; it stays false when there are no arguments, and then
     * events keep their stored order.
     */
    private boolean isCalendarView;

    public static EventsFragment getInstance(Company mCompany, String str_title, String img_url, boolean isCalendarView,
                                             String emptyMessage, String mToolId, String userModuleId) {
        EventsFragment fragment = new EventsFragment();
        Bundle args = toolArguments(mCompany, str_title, img_url, emptyMessage, mToolId);
        // The flag goes in under a literal key that onCreate reads back, so the two strings must
        // stay equal.
        args.putBoolean("isCalendarView", isCalendarView);
        args.putString(BundleUtils.KEY_USER_MODULE_ID, userModuleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            // getBoolean gives false when the key is absent.
            isCalendarView = arg.getBoolean("isCalendarView");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content_list, container, false);
        findViewInToolFragment(view);
        // The adapter is built on list_items, the list the parent fills when it binds a query
        // result.
        startList(new ContentItemAdapter<Event>(getActivity(), list_items) {
            @Override
            protected String getTitle(Event item) {
                return item.getEventTitle();
            }

            @Override
            protected String getDateLine(Event item) {
                // getDates builds the row's date line from start and end.
                return getDates(item);
            }
        });
        return view;
    }

    @Override
    protected int getQueryId() {
        return Constants.FETCH_EVENTS;
    }

    @Override
    protected void queryItems(String pid) {
        // Passes the same id that getQueryId returns, with this fragment as the receiver of the
        // result.
        database_query_manager.fetchEvents(Constants.FETCH_EVENTS, this, pid);
    }

    /**
     * With the calendar view, the events in date order.
     */
    @Override
    protected void bindToListView(List<Event> events) {
        // The sort changes the given list in place before super binds it. A null list is passed on
        // unsorted for the parent to handle.
        if (isCalendarView && events != null) {
            Collections.sort(events, new Comparator<Event>() {
                @Override
                public int compare(Event first, Event second) {
                    // Each comparison parses both start strings again with Utils.parseEventDate,
                    // so an event whose start does not parse compares as null.
                    return compareDates(Utils.parseEventDate(first.getStartDate()), Utils.parseEventDate(second.getStartDate()));
                }
            });
        }
        super.bindToListView(events);
    }

    /**
     * Dates that do not parse go last.
     */
    private static int compareDates(Date first, Date second) {
        if (first == null || second == null) {
            // Both null gives 0; a null first gives 1 and a null second gives -1. For example, an
            // unparsed start against a parsed 2 March gives 1, so the unparsed event sorts after
            // it.
            return first == second ? 0 : (first == null ? 1 : -1);
        }
        // Otherwise Date.compareTo puts the earliest start first.
        return first.compareTo(second);
    }

    private String getDates(Event event) {
        // Null dates become "" and both are trimmed, so an end made only of spaces counts as no
        // end.
        String start = event.getStartDate() == null ? "" : event.getStartDate().trim();
        String end = event.getEndDate() == null ? "" : event.getEndDate().trim();
        // Example: start " 5/1 " and end "" give "5/1"; with end "5/3" the details_date_range
        // string is filled with "5/1" and "5/3".
        return end.length() == 0 ? start : getString(R.string.details_date_range, start, end);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes list_items, the list the adapter shows, so the tapped row and the item
        // agree.
        Event event = list_items.get(position);
        // The dialog gets the raw start and end and builds its own date line. The tool title goes
        // along and is passed with the share log.
        ItemDetailsDialogFragment.newInstance(str_title, event.getEventTitle(), event.getStartDate(), event.getEndDate(),
                event.getEventDescription()).show(getFragmentManager());
    }
}
