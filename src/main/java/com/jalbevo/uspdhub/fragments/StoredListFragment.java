package com.jalbevo.uspdhub.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.jalbevo.uspdhub.database.DbQueryCallback;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the tool lists whose items the sync stores (bulletins, events, custom module pages,
 * social and web links): the items are read from the database on opening and on each pull to
 * refresh; without a business or a database the list is empty. Once read, the tool's new-item
 * count is cleared and the rows, or the tool's no-items message, are shown.
 *
 * @param <T> a row of the list
 */
public abstract class StoredListFragment<T> extends BaseFragment implements DbQueryCallback<Object>, AdapterView.OnItemClickListener {

    protected final List<T> list_items = new ArrayList<>();
    private BaseAdapter itemsAdapter;

    /**
     * The id the list's database query is answered under.
     */
    protected abstract int getQueryId();

    /**
     * Asks the database for the list's items of the business, under getQueryId().
     */
    protected abstract void queryItems(String pid);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            readToolArguments(arg);
            toolId = arg.getString(BundleUtils.KEY_TOOLS_TOOLID);
        }
    }

    /**
     * Shows the list through the adapter (built on list_items), with taps and pulls to refresh
     * handled here, and reads the items.
     */
    protected void startList(BaseAdapter adapter) {
        itemsAdapter = adapter;
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchItems();
            }
        });
        showProgreesBar();
        fetchItems();
    }

    /**
     * The items are read again from the database, which the sync keeps current.
     */
    private void fetchItems() {
        if (mCompany != null && database_query_manager != null) {
            queryItems(mCompany.getPID());
        } else {
            bindToListView(null);
        }
    }

    protected void bindToListView(List<T> items) {
        stopProgress();
        list_items.clear();
        if (items != null) {
            list_items.addAll(items);
        }
        if (mCompany != null) {
            clearCount(mCompany.getPID(), toolId);
        }
        showListRows(itemsAdapter, list_items.isEmpty());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onQueryCompleted(int queryId, Object data) {
        if (queryId == getQueryId()) {
            bindToListView(data instanceof List<?> ? (List<T>) data : null);
        }
    }

    @Override
    public void onQueryResultsFailed(int queryId, String reason) {
        bindToListView(null);
        Utils.showCustomToast(getActivity(), reason);
    }
}
