package com.jalbevo.uspdhub.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.adapter.SMediaLinksAdapter;
import com.jalbevo.uspdhub.database.DbQueryCallback;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.socialmedialink.SMediaLinks;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The social media links the sync stored for a business, one icon a row; a tap opens the
 * business's page on that site.
 */
public class SocailLinksFragment extends BaseFragment implements DbQueryCallback<Object>, AdapterView.OnItemClickListener {

    private static final int QUERY_SOCIAL_LINKS = 2023;
    private final List<SMediaLinks> list_links = new ArrayList<>();
    private SMediaLinksAdapter adapter;

    public static SocailLinksFragment getInstance(Company mCompany, String str_title, String img_url,
                                                  String emptyMessage, String mToolId) {
        SocailLinksFragment fragment = new SocailLinksFragment();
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
        View view = inflater.inflate(R.layout.fragment_social_links, container, false);
        findViewInToolFragment(view);
        adapter = new SMediaLinksAdapter(getActivity(), list_links);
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
     * The links are read again from the database, which the sync keeps current.
     */
    private void fetchLinks() {
        if (mCompany != null && database_query_manager != null) {
            database_query_manager.fetchSocialMediaLinks(QUERY_SOCIAL_LINKS, this, mCompany.getPID());
        } else {
            bindToListView(null);
        }
    }

    private void bindToListView(List<SMediaLinks> links) {
        stopProgress();
        list_links.clear();
        if (links != null) {
            list_links.addAll(links);
        }
        if (mCompany != null) {
            clearCount(mCompany.getPID(), toolId);
        }
        showListRows(adapter, list_links.isEmpty());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onQueryCompleted(int queryId, Object data) {
        if (queryId == QUERY_SOCIAL_LINKS) {
            bindToListView(data instanceof List<?> ? (List<SMediaLinks>) data : null);
        }
    }

    @Override
    public void onQueryResultsFailed(int queryId, String reason) {
        bindToListView(null);
        Utils.showCustomToast(getActivity(), reason);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openLink(list_links.get(position).getUrl());
    }
}
