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
import com.jalbevo.uspdhub.models.bulletins.Bulletin;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The bulletins the sync stored for a business, in their order number. A tap shows the bulletin
 * whole, with its share action.
 */
public class BulletinFragments extends BaseFragment implements DbQueryCallback<Object>, AdapterView.OnItemClickListener {

    private final List<Bulletin> list_bulletins = new ArrayList<>();
    private ContentItemAdapter<Bulletin> bulletinAdapter;

    public static BulletinFragments getInstance(Company mCompany, String str_title, String img_url,
                                                String emptyMessage, String mToolId, String userModuleId) {
        BulletinFragments fragment = new BulletinFragments();
        Bundle args = toolArguments(mCompany, str_title, img_url, emptyMessage);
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
            toolId = arg.getString(BundleUtils.KEY_TOOLS_TOOLID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content_list, container, false);
        findViewInToolFragment(view);
        bulletinAdapter = new ContentItemAdapter<Bulletin>(getActivity(), list_bulletins) {
            @Override
            protected String getTitle(Bulletin item) {
                return item.getBulletinTitle();
            }

            @Override
            protected String getDateLine(Bulletin item) {
                return item.getPublishDate();
            }
        };
        listview.setAdapter(bulletinAdapter);
        listview.setOnItemClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchBulletins();
            }
        });
        showProgreesBar();
        fetchBulletins();
        return view;
    }

    /**
     * The bulletins are read again from the database, which the sync keeps current.
     */
    private void fetchBulletins() {
        if (mCompany != null && database_query_manager != null) {
            database_query_manager.fetchBulletins(Constants.FETCH_BULLETINS, this, mCompany.getPID());
        } else {
            bindToListView(null);
        }
    }

    private void bindToListView(List<Bulletin> bulletins) {
        stopProgress();
        list_bulletins.clear();
        if (bulletins != null) {
            list_bulletins.addAll(bulletins);
        }
        Collections.sort(list_bulletins, new Comparator<Bulletin>() {
            @Override
            public int compare(Bulletin first, Bulletin second) {
                return first.getBulletinOrderNumber() < second.getBulletinOrderNumber() ? -1
                        : (first.getBulletinOrderNumber() == second.getBulletinOrderNumber() ? 0 : 1);
            }
        });
        if (mCompany != null) {
            clearCount(mCompany.getPID(), toolId);
        }
        showListRows(bulletinAdapter, list_bulletins.isEmpty());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onQueryCompleted(int queryId, Object data) {
        if (queryId == Constants.FETCH_BULLETINS) {
            bindToListView(data instanceof List<?> ? (List<Bulletin>) data : null);
        }
    }

    @Override
    public void onQueryResultsFailed(int queryId, String reason) {
        bindToListView(null);
        Utils.showCustomToast(getActivity(), reason);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bulletin bulletin = list_bulletins.get(position);
        ItemDetailsDialogFragment.newInstance(str_title, bulletin.getBulletinTitle(), bulletin.getPublishDate(), null,
                bulletin.getBulletinHtml()).show(getFragmentManager());
    }
}
