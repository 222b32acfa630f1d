/*
 * Lists the bulletins stored for a business by title and publish date, sorted by order number, and
 * opens one in a details dialog when tapped. getInstance packs the tool's arguments. The other
 * methods fill in the hooks of StoredListFragment: the layout and adapter in onCreateView, the
 * query id and database fetch, and a sort before the base class binds the rows.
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
import com.jalbevo.uspdhub.models.bulletins.Bulletin;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Constants;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The bulletins the sync stored for a business, in their order number. A tap shows the bulletin
 * whole, with its share action.
 */
public class BulletinFragments extends StoredListFragment<Bulletin> {

    /**
     * Packs the tool's arguments with its id, and adds the user module id under its own key.
     */
    public static BulletinFragments getInstance(Company mCompany, String str_title, String img_url,
                                                String emptyMessage, String mToolId, String userModuleId) {
        BulletinFragments fragment = new BulletinFragments();
        Bundle args = toolArguments(mCompany, str_title, img_url, emptyMessage, mToolId);
        args.putString(BundleUtils.KEY_USER_MODULE_ID, userModuleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content_list, container, false);
        findViewInToolFragment(view);
        // The adapter reads list_items, the same list that onItemClick indexes, so a row's
        // position matches its bulletin.
        startList(new ContentItemAdapter<Bulletin>(getActivity(), list_items) {
            @Override
            protected String getTitle(Bulletin item) {
                return item.getBulletinTitle();
            }

            @Override
            protected String getDateLine(Bulletin item) {
                return item.getPublishDate();
            }
        });
        return view;
    }

    @Override
    protected int getQueryId() {
        return Constants.FETCH_BULLETINS;
    }

    @Override
    protected void queryItems(String pid) {
        database_query_manager.fetchBulletins(Constants.FETCH_BULLETINS, this, pid);
    }

    /**
     * The bulletins in their order number.
     */
    @Override
    protected void bindToListView(List<Bulletin> bulletins) {
        if (bulletins != null) {
            // Sorts the given list in place, lowest order number first. Equal numbers compare as
            // 0, and Collections.sort is stable, so they keep their stored order. Order numbers 3,
            // 1, 2 come out as 1, 2, 3. A null list is passed on unsorted.
            Collections.sort(bulletins, new Comparator<Bulletin>() {
                @Override
                public int compare(Bulletin first, Bulletin second) {
                    return first.getBulletinOrderNumber() < second.getBulletinOrderNumber() ? -1
                            : (first.getBulletinOrderNumber() == second.getBulletinOrderNumber() ? 0 : 1);
                }
            });
        }
        super.bindToListView(bulletins);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bulletin bulletin = list_items.get(position);
        // Passes the tool's title and the bulletin's title, publish date and HTML to the dialog,
        // which is shown on this fragment's fragment manager.
        ItemDetailsDialogFragment.newInstance(str_title, bulletin.getBulletinTitle(), bulletin.getPublishDate(), null,
                bulletin.getBulletinHtml()).show(getFragmentManager());
    }
}
