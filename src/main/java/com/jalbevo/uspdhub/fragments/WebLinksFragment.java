package com.jalbevo.uspdhub.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.database.DbQueryCallback;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.weblinks.WebLinks;
import com.jalbevo.uspdhub.models.weblinks.WebLinksCategory;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The web links the sync stored for a business, each under its category's name in the stored
 * order of the categories; links whose category is not stored come last. A tap on a link opens it.
 */
public class WebLinksFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private static final int QUERY_CATEGORIES = 2024;
    private static final int QUERY_LINKS = 2025;
    /**
     * Category headers (WebLinksCategory) and links (WebLinks) in the order they are shown.
     */
    private final List<Object> list_rows = new ArrayList<>();
    private WebLinksAdapter adapter;

    public static WebLinksFragment getInstance(Company mCompany, String str_title, String img_url,
                                               String emptyMessage, String mToolId) {
        WebLinksFragment fragment = new WebLinksFragment();
        Bundle args = toolArguments(mCompany, str_title, img_url, emptyMessage);
        args.putString(BundleUtils.KEY_TOOLS_TOOLID, mToolId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            readToolArguments(arg);
            toolId = arg.getString(BundleUtils.KEY_TOOLS_TOOLID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_links, container, false);
        findViewInToolFragment(view);
        adapter = new WebLinksAdapter(getActivity(), list_rows);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchLinks();
            }
        });
        showProgreesBar();
        fetchLinks();
        return view;
    }

    /**
     * Reads the categories, then the links, from the database the sync keeps current.
     */
    private void fetchLinks() {
        if (mCompany == null || database_query_manager == null) {
            bindToListView(null, null);
            return;
        }
        database_query_manager.fetchWebLinksCategories(QUERY_CATEGORIES, new DbQueryCallback<Object>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onQueryCompleted(int queryId, Object data) {
                final List<WebLinksCategory> categories = data instanceof List<?> ? (List<WebLinksCategory>) data : null;
                database_query_manager.fetchWebLinks(QUERY_LINKS, new DbQueryCallback<Object>() {
                    @Override
                    public void onQueryCompleted(int queryId, Object data) {
                        bindToListView(categories, data instanceof List<?> ? (List<WebLinks>) data : null);
                    }

                    @Override
                    public void onQueryResultsFailed(int queryId, String reason) {
                        onFailed(reason);
                    }
                }, mCompany.getPID());
            }

            @Override
            public void onQueryResultsFailed(int queryId, String reason) {
                onFailed(reason);
            }
        }, mCompany.getPID());
    }

    private void onFailed(String reason) {
        bindToListView(null, null);
        Utils.showCustomToast(getActivity(), reason);
    }

    private void bindToListView(List<WebLinksCategory> categories, List<WebLinks> links) {
        stopProgress();
        list_rows.clear();
        List<WebLinks> remaining = links != null ? new ArrayList<>(links) : new ArrayList<WebLinks>();
        if (categories != null) {
            for (WebLinksCategory category : categories) {
                List<WebLinks> inCategory = new ArrayList<>();
                for (WebLinks link : remaining) {
                    if (category.getCategoryID() != null && category.getCategoryID().equalsIgnoreCase(link.getCategoryID())) {
                        inCategory.add(link);
                    }
                }
                // A category without links gets no header.
                if (!inCategory.isEmpty()) {
                    list_rows.add(category);
                    list_rows.addAll(inCategory);
                    remaining.removeAll(inCategory);
                }
            }
        }
        list_rows.addAll(remaining);
        if (mCompany != null) {
            clearCount(mCompany.getPID(), toolId);
        }
        showListRows(adapter, list_rows.isEmpty());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object row = list_rows.get(position);
        if (row instanceof WebLinks) {
            openLink(((WebLinks) row).getLinkUrl());
        }
    }

    /**
     * Category rows in the title bar colour, link rows under them.
     */
    private static class WebLinksAdapter extends BaseAdapter {
        private static final int TYPE_CATEGORY = 0;
        private static final int TYPE_LINK = 1;
        private final Context mContext;
        private final LayoutInflater mInflater;
        private final List<Object> mRows;

        WebLinksAdapter(Context context, List<Object> rows) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
            mRows = rows;
        }

        @Override
        public int getCount() {
            return mRows.size();
        }

        @Override
        public Object getItem(int position) {
            return mRows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return mRows.get(position) instanceof WebLinksCategory ? TYPE_CATEGORY : TYPE_LINK;
        }

        @Override
        public boolean isEnabled(int position) {
            return getItemViewType(position) == TYPE_LINK;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object row = mRows.get(position);
            if (row instanceof WebLinksCategory) {
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.list_item_weblink_category, parent, false);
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
