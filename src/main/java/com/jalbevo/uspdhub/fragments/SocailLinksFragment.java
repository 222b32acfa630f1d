/*
 * Shows the social media links stored for a business as a list read from the local database.
 * onCreateView builds the list through StoredListFragment.startList, which reads the links at once
 * and again on each pull to refresh. queryItems asks the database under QUERY_SOCIAL_LINKS, and
 * getQueryId returns that same id, so the base class binds only that answer. A tap opens the URL
 * of the row's link.
 */
package com.jalbevo.uspdhub.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.adapter.SMediaLinksAdapter;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.socialmedialink.SMediaLinks;

/**
 * The social media links the sync stored for a business, one icon a row; a tap opens the
 * business's page on that site.
 */
public class SocailLinksFragment extends StoredListFragment<SMediaLinks> {

    /**
     * queryItems and getQueryId both use this id; if they differed, the base class would ignore
     * the database's answer and the list would stay empty.
     */
    private static final int QUERY_SOCIAL_LINKS = 2023;

    public static SocailLinksFragment getInstance(Company mCompany, String str_title, String img_url,
                                                  String emptyMessage, String mToolId) {
        SocailLinksFragment fragment = new SocailLinksFragment();
        fragment.setArguments(toolArguments(mCompany, str_title, img_url, emptyMessage, mToolId));
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_social_links, container, false);
        findViewInToolFragment(view);
        // The adapter wraps the base class's list_items, so each bind in the base class refills
        // the rows this adapter draws; startList also starts the first read.
        startList(new SMediaLinksAdapter(getActivity(), list_items));
        return view;
    }

    @Override
    protected int getQueryId() {
        return QUERY_SOCIAL_LINKS;
    }

    @Override
    protected void queryItems(String pid) {
        database_query_manager.fetchSocialMediaLinks(QUERY_SOCIAL_LINKS, this, pid);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes list_items, the same list the adapter shows, so the tapped row and the
        // opened link match.
        openLink(list_items.get(position).getUrl());
    }
}
