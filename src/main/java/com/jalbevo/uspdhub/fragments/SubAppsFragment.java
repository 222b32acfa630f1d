package com.jalbevo.uspdhub.fragments;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalbevo.uspdhub.AppController;
import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.adapter.SubAppsAdapter;
import com.jalbevo.uspdhub.mapper.ProfileMapper;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.profile.SubAppResponsedata;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.SubAppRequest;
import com.jalbevo.uspdhub.schedule.SchedulingService;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The sub-apps of the open business's parent app (Business/GetSubAppsByParentPID), under the three
 * header rows of SubAppsAdapter: the master app, the sub-apps among the stored businesses ("My
 * Favorites") and the others ("Available"); a section without rows has no header.
 * <p>
 * The add button stores the sub-app and syncs it through SchedulingService, which broadcasts
 * ACTION_SUBAPP_SYNC_COMPLETED_INTENT when done; the delete button removes it with its details.
 * Favorites hears of both, and a row tap asks Favorites to open that business's Home, through the
 * broadcast FavoritesFragment listens to; the row of one not added yet adds it first.
 */
public class SubAppsFragment extends BaseFragment implements SubAppsAdapter.onSubAppsItemSelectedListener {

    protected static final String LOG_TAG = "SubAppsFragment";
    public static final String ACTION_SUBAPP_SYNC_COMPLETED_INTENT = "com.jalbevo.subapp.sync.intent";
    /**
     * Extras of the FavoritesFragment broadcast (SearchFragment.ACTION__NEW_BUSINESS_INTENT).
     */
    private static final String KEY_DELETE_FROM_FAVORITES = "delete_from_favorites";
    private static final String KEY_LOAD_HOME_SCREEN = "load_home_screen";
    private static final String KEY_SUBAPP_DATASYNC = "subapp_datasync";

    private String parentPid;
    /**
     * The sub-apps from the server, and the adapter's rows: these with the header rows.
     */
    private final List<Company> list_subapps = new ArrayList<>();
    private final List<Company> list_rows = new ArrayList<>();
    private SubAppsAdapter subAppsAdapter;
    private boolean isLoaded;
    private ProgressDialog mProgressDialog;
    private SubAppSyncCompleteReceiver syncReceiver;
    /**
     * The sub-apps added here whose sync has not reported back yet.
     */
    private final List<String> list_syncing_pids = new ArrayList<>();

    public static SubAppsFragment getInstance(Company mCompany, String str_title, String img_url,
                                              String emptyMessage, String mToolId) {
        SubAppsFragment fragment = new SubAppsFragment();
        fragment.setArguments(toolArguments(mCompany, str_title, img_url, emptyMessage, mToolId));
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
        if (mCompany != null) {
            // A parent app lists its own sub-apps; a sub-app lists its siblings.
            parentPid = "true".equalsIgnoreCase(mCompany.getIsParent()) ? mCompany.getPID() : mCompany.getParentPID();
            syncReceiver = new SubAppSyncCompleteReceiver();
            getActivity().registerReceiver(syncReceiver, new IntentFilter(ACTION_SUBAPP_SYNC_COMPLETED_INTENT));
            showProgreesBar();
            subAppsServiceCall();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_addons, container, false);
        findViewInToolFragment(view);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                subAppsServiceCall();
            }
        });
        if (isLoaded) {
            bindToListView();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (syncReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(syncReceiver);
        }
    }

    private void subAppsServiceCall() {
        if (NetworkConnection.isNetworkAvailable(getActivity())) {
            SubAppRequest request = new SubAppRequest(parentPid, getString(R.string.app_id), getString(R.string.device_type),
                    Preferences.getDeviceID(getActivity()), Preferences.getUniqueID(getActivity()), Preferences.getIconSize(getActivity()));
            ApiInterface apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
            apiInterface.getSubAppsByParentPID(request).enqueue(new ToolListCallback<SubAppResponsedata>() {
                @Override
                protected void onListAnswered(SubAppResponsedata result) {
                    list_subapps.clear();
                    // The mapper marks each sub-app already stored as added.
                    if (result != null) {
                        list_subapps.addAll(new ProfileMapper().mapPrifle(result.getProfileDetails(), getActivity()));
                    }
                    isLoaded = true;
                    bindToListView();
                }
            });
        } else {
            stopProgressForNoNetwork();
        }
    }

    private void bindToListView() {
        if (listview == null) {
            return;
        }
        stopRefreshing();
        clearCount(mCompany.getPID(), toolId);
        buildRows();
        if (subAppsAdapter == null) {
            subAppsAdapter = new SubAppsAdapter(getActivity(), list_rows);
            subAppsAdapter.setOnItemSelectedListner(this);
        }
        if (listview.getAdapter() != subAppsAdapter) {
            listview.setAdapter(subAppsAdapter);
        }
        subAppsAdapter.notifyDataSetChanged();
        showEmptyMessage(list_subapps.isEmpty());
    }

    /**
     * The master app (the open business when it is the parent, else the stored parent), then the
     * added sub-apps, then the others, each section under its header row.
     */
    private void buildRows() {
        list_rows.clear();
        Company master = mCompany.getPID() != null && mCompany.getPID().equals(parentPid) ? mCompany
                : database_query_manager.getBusinessByProfileId(parentPid);
        if (master != null) {
            list_rows.add(headerRow(SubAppsAdapter.MASTERAPP, getString(R.string.addons_subapp_master)));
            list_rows.add(master);
        }
        List<Company> favorites = new ArrayList<>();
        List<Company> available = new ArrayList<>();
        for (Company company : list_subapps) {
            if (company.isAdded()) {
                favorites.add(company);
            } else {
                available.add(company);
            }
        }
        if (!favorites.isEmpty()) {
            list_rows.add(headerRow(SubAppsAdapter.MyFavorites, getString(R.string.addons_subapp_favorites)));
            list_rows.addAll(favorites);
        }
        if (!available.isEmpty()) {
            list_rows.add(headerRow(SubAppsAdapter.Available, getString(R.string.addons_subapp_available)));
            list_rows.addAll(available);
        }
    }

    /**
     * SubAppsAdapter knows a header row by its PBName and shows its PName.
     */
    private static Company headerRow(String headerName, String text) {
        Company header = new Company();
        header.setPBName(headerName);
        header.setPName(text);
        return header;
    }

    @Override
    public void onItemSelected(Company company, boolean isItemClick) {
        if (isItemClick && database_query_manager.isBusinessExists(company)) {
            notifyFavorites(company, KEY_LOAD_HOME_SCREEN);
        } else if (isItemClick || !company.isAdded()) {
            // Its add button, or the row of one not added yet: once synced, Favorites lists it
            // first and opens its Home.
            addSubApp(company);
        } else {
            removeSubApp(company);
        }
    }

    private void addSubApp(Company company) {
        if (!NetworkConnection.isNetworkAvailable(getActivity())) {
            Utils.showNetWorkErrorDialog(getActivity());
            return;
        }
        database_query_manager.insertBusiness(company);
        company.setAdded(true);
        // As for a business added from Search, its first sync brings all of its content.
        Preferences.add(Preferences.PrefType.IS_FIRST_SYNC, true, getActivity());
        list_syncing_pids.add(company.getPID());
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            mProgressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.addons_subapp_syncing));
            mProgressDialog.setCancelable(false);
        }
        Intent mIntent = new Intent(getActivity(), SchedulingService.class);
        mIntent.putExtra(KEY_SUBAPP_DATASYNC, true);
        mIntent.putExtra(BundleUtils.KEY_SUBAPP_PID, company.getPID());
        getActivity().startService(mIntent);
    }

    private void removeSubApp(Company company) {
        AppController.getInstance().deleteFavorite(company);
        AppController.getInstance().deleteAllProfileDetails(company.getPID());
        company.setAdded(false);
        notifyFavorites(company, KEY_DELETE_FROM_FAVORITES);
        bindToListView();
        Utils.showCustomToast(getActivity(), getString(R.string.addons_subapp_removed, Utils.getHtmlText(company.getPName())));
    }

    /**
     * FavoritesFragment adds the business to its list, or with the flag removes it or opens its
     * Home.
     */
    private void notifyFavorites(Company company, String flag) {
        Intent mIntent = new Intent(SearchFragment.ACTION__NEW_BUSINESS_INTENT);
        mIntent.putExtra(SearchFragment.KEY_NEWLY_ADDED_BUSINESS, company);
        if (flag != null) {
            mIntent.putExtra(flag, true);
        }
        getActivity().sendBroadcast(mIntent);
    }

    /**
     * The sync of an added sub-app is done (or failed; the business stays stored either way):
     * Favorites lists it with what the sync brought.
     */
    class SubAppSyncCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            for (String pid : list_syncing_pids) {
                Company stored = database_query_manager.getBusinessByProfileId(pid);
                if (stored != null && getActivity() != null) {
                    notifyFavorites(stored, null);
                }
            }
            list_syncing_pids.clear();
            for (Company company : list_subapps) {
                company.setAdded(database_query_manager.isBusinessExists(company));
            }
            bindToListView();
        }
    }
}
