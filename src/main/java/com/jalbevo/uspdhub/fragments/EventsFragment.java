package com.jalbevo.uspdhub.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.adapter.ContentItemAdapter;
import com.jalbevo.uspdhub.database.DbQueryCallback;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.events.Event;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The events the sync stored for a business. A business with the calendar view on sees them in
 * date order, as a calendar lists them; otherwise in the order they are stored. A tap shows the
 * event whole, with its share action.
 */
public class EventsFragment extends BaseFragment implements DbQueryCallback<Object>, AdapterView.OnItemClickListener {

    private boolean isCalendarView;
    private final List<Event> list_events = new ArrayList<>();
    private ContentItemAdapter<Event> eventsAdapter;

    public static EventsFragment getInstance(Company mCompany, String str_title, String img_url, boolean isCalendarView,
                                             String emptyMessage, String mToolId, String userModuleId) {
        EventsFragment fragment = new EventsFragment();
        Bundle args = toolArguments(mCompany, str_title, img_url, emptyMessage);
        args.putBoolean("isCalendarView", isCalendarView);
        args.putString(BundleUtils.KEY_TOOLS_TOOLID, mToolId);
        args.putString(BundleUtils.KEY_USER_MODULE_ID, userModuleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            readToolArguments(arg);
            isCalendarView = arg.getBoolean("isCalendarView");
            toolId = arg.getString(BundleUtils.KEY_TOOLS_TOOLID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content_list, container, false);
        findViewInToolFragment(view);
        eventsAdapter = new ContentItemAdapter<Event>(getActivity(), list_events) {
            @Override
            protected String getTitle(Event item) {
                return item.getEventTitle();
            }

            @Override
            protected String getDateLine(Event item) {
                return getDates(item);
            }
        };
        listview.setAdapter(eventsAdapter);
        listview.setOnItemClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchEvents();
            }
        });
        showProgreesBar();
        fetchEvents();
        return view;
    }

    /**
     * The events are read again from the database, which the sync keeps current.
     */
    private void fetchEvents() {
        if (mCompany != null && database_query_manager != null) {
            database_query_manager.fetchEvents(Constants.FETCH_EVENTS, this, mCompany.getPID());
        } else {
            bindToListView(null);
        }
    }

    private void bindToListView(List<Event> events) {
        stopProgress();
        list_events.clear();
        if (events != null) {
            list_events.addAll(events);
        }
        if (isCalendarView) {
            Collections.sort(list_events, new Comparator<Event>() {
                @Override
                public int compare(Event first, Event second) {
                    return compareDates(Utils.parseEventDate(first.getStartDate()), Utils.parseEventDate(second.getStartDate()));
                }
            });
        }
        if (mCompany != null) {
            clearCount(mCompany.getPID(), toolId);
        }
        showListRows(eventsAdapter, list_events.isEmpty());
    }

    /**
     * Dates that do not parse go last.
     */
    private static int compareDates(Date first, Date second) {
        if (first == null || second == null) {
            return first == second ? 0 : (first == null ? 1 : -1);
        }
        return first.compareTo(second);
    }

    private String getDates(Event event) {
        String start = event.getStartDate() == null ? "" : event.getStartDate().trim();
        String end = event.getEndDate() == null ? "" : event.getEndDate().trim();
        return end.length() == 0 ? start : getString(R.string.details_date_range, start, end);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onQueryCompleted(int queryId, Object data) {
        if (queryId == Constants.FETCH_EVENTS) {
            bindToListView(data instanceof List<?> ? (List<Event>) data : null);
        }
    }

    @Override
    public void onQueryResultsFailed(int queryId, String reason) {
        bindToListView(null);
        Utils.showCustomToast(getActivity(), reason);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Event event = list_events.get(position);
        ItemDetailsDialogFragment.newInstance(str_title, event.getEventTitle(), event.getStartDate(), event.getEndDate(),
                event.getEventDescription()).show(getFragmentManager());
    }
}
