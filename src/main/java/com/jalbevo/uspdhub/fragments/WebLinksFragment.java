/*
 * Shows a business's stored web links as one list of category header rows and link rows.
 * queryItems reads the categories and, only once they arrive, the links. sectionRows merges both
 * answers into one row list for bindToListView. WebLinksAdapter draws each row of list_items by
 * its type. onItemClick opens a link row's URL and ignores headers. A failure of either query goes
 * to the fragment's own onQueryResultsFailed with that query's id.
 */
package com.jalbevo.uspdhub.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.adapter.CategoryRowsAdapter;
import com.jalbevo.uspdhub.database.DbQueryCallback;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.weblinks.WebLinks;
import com.jalbevo.uspdhub.models.weblinks.WebLinksCategory;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The web links the sync stored for a business, each under its category's name in the stored
 * order of the categories; links whose category is not stored come last. A tap on a link opens it.
 */
public class WebLinksFragment extends StoredListFragment<Object> {

    /**
     * The two queries have distinct ids, so a failure report tells which one failed.
     */
    private static final int QUERY_CATEGORIES = 2024;
    private static final int QUERY_LINKS = 2025;

    public static WebLinksFragment getInstance(Company mCompany, String str_title, String img_url,
                                               String emptyMessage, String mToolId) {
        WebLinksFragment fragment = new WebLinksFragment();
        // The five values go in as fragment arguments, so they outlive a recreation of the
        // fragment by the system.
        fragment.setArguments(toolArguments(mCompany, str_title, img_url, emptyMessage, mToolId));
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_links, container, false);
        findViewInToolFragment(view);
        // The rows: category headers (WebLinksCategory) and links (WebLinks) in the order they are shown.
        startList(new WebLinksAdapter(getActivity(), list_items));
        return view;
    }

    /**
     * The links' query; its answer is shown with the categories read before it.
     */
    @Override
    protected int getQueryId() {
        return QUERY_LINKS;
    }

    /**
     * Reads the categories, then the links.
     */
    @Override
    protected void queryItems(final String pid) {
        // The links query starts inside this callback, so the categories are always in hand when
        // the links arrive; if this query fails, the links are never read.
        database_query_manager.fetchWebLinksCategories(QUERY_CATEGORIES, new DbQueryCallback<Object>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onQueryCompleted(int queryId, Object data) {
                // Any answer that is not a List becomes null, which sectionRows treats as no
                // categories; the elements themselves are not checked.
                final List<WebLinksCategory> categories = data instanceof List<?> ? (List<WebLinksCategory>) data : null;
                database_query_manager.fetchWebLinks(QUERY_LINKS, new DbQueryCallback<Object>() {
                    @Override
                    public void onQueryCompleted(int queryId, Object data) {
                        // Null links give an empty list of rows; with no categories, every link is
                        // shown without a header.
                        bindToListView(sectionRows(categories, data instanceof List<?> ? (List<WebLinks>) data : null));
                    }

                    @Override
                    public void onQueryResultsFailed(int queryId, String reason) {
                        WebLinksFragment.this.onQueryResultsFailed(queryId, reason);
                    }
                }, pid);
            }

            @Override
            public void onQueryResultsFailed(int queryId, String reason) {
                WebLinksFragment.this.onQueryResultsFailed(queryId, reason);
            }
        }, pid);
    }

    /**
     * Each category that has links, followed by its links; then the links of no stored category.
     */
    private static List<Object> sectionRows(List<WebLinksCategory> categories, List<WebLinks> links) {
        List<Object> rows = new ArrayList<>();
        // This is a copy, so the caller's list stays untouched while matched links are taken out
        // of it. Removal waits until the inner loop ends, because removing during the for-each
        // would throw ConcurrentModificationException.
        List<WebLinks> remaining = links != null ? new ArrayList<>(links) : new ArrayList<WebLinks>();
        if (categories != null) {
            for (WebLinksCategory category : categories) {
                List<WebLinks> inCategory = new ArrayList<>();
                for (WebLinks link : remaining) {
                    // Ids compare ignoring case, and a null id on either side matches nothing.
                    // Example: categories A, B, C and links L1 (a), L2 (x), L3 (B) give rows A,
                    // L1, B, L3, L2, and C is left out.
                    if (category.getCategoryID() != null && category.getCategoryID().equalsIgnoreCase(link.getCategoryID())) {
                        inCategory.add(link);
                    }
                }
                // A category without links gets no header.
                if (!inCategory.isEmpty()) {
                    rows.add(category);
                    rows.addAll(inCategory);
                    // Taken links leave the pool, so a later category with the same id finds none
                    // and gets no header.
                    remaining.removeAll(inCategory);
                }
            }
        }
        // Links that match no category keep their query order at the end.
        rows.addAll(remaining);
        return rows;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes list_items, the same list the adapter was built on.
        Object row = list_items.get(position);
        // Header rows are not links, so a tap on one does nothing.
        if (row instanceof WebLinks) {
            openLink(((WebLinks) row).getLinkUrl());
        }
    }

    /**
     * Category rows in the title bar colour, link rows under them.
     */
    private static class WebLinksAdapter extends CategoryRowsAdapter {
        private final Context mContext;

        WebLinksAdapter(Context context, List<Object> rows) {
            super(context, rows, WebLinksCategory.class);
            mContext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object row = mRows.get(position);
            if (row instanceof WebLinksCategory) {
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.list_item_weblink_category, parent, false);
                    // The colour is set only when the header is inflated; a recycled header view
                    // keeps it.
                    convertView.setBackgroundColor(Preferences.getColor(Preferences.PrefType.TITLE_BAR_COLOR, mContext));
                }
                ((TextView) convertView.findViewById(R.id.textView_weblink_category)).setText(Utils.getHtmlText(((WebLinksCategory) row).getCategoryName()));
            } else {
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.list_item_weblink, parent, false);
                }
                ((TextView) convertView.findViewById(R.id.textView_weblink_name)).setText(Utils.getHtmlText(((WebLinks) row).getLinkName()));
            }
            return convertView;
        }
    }
}
