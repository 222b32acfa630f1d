/*
 * Shows one company's photos in a list that is always filled from the local database. onCreate
 * reads the company and tool details from the fragment arguments. If photos are already stored for
 * the company's PID, it reads them straight from the database; otherwise it calls the photo web
 * service. Results from the service are written to the database, and the insert's completion
 * triggers a fresh read. That read arrives in onQueryCompleted, which fills list_photos and binds
 * the adapter. Pull-to-refresh repeats the service call, and tapping a row opens
 * PhotoDeatisActivity with the whole list.
 */
package com.jalbevo.uspdhub.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jalbevo.uspdhub.PhotoDeatisActivity;
import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.adapter.PhotoAdapter;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.database.DbQueryCallback;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.photo.Photo;
import com.jalbevo.uspdhub.models.photo.PhotoResponseData;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.PhotoRequest;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.ErrorUtil;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment passes itself as the callback to DatabaseQueryManager, so every insert and fetch
 * ends in onQueryCompleted or onQueryResultsFailed, told apart by query id.
 */
public class PhotoListFragment extends BaseFragment implements DbQueryCallback<Object>, AdapterView.OnItemClickListener{

    protected static final String LOG_TAG = "PhotoListFragment";
    private PhotoAdapter photoAdapter;
    /**
     * Once created, this instance is kept and only its contents are replaced, because the
     * PhotoAdapter built in bindToListView holds the same list and only needs
     * notifyDataSetChanged.
     */
    private List<Photo> list_photos;

    /**
     * Packs every value into the arguments bundle so that onCreate can read them back, including
     * after the framework recreates the fragment from its saved arguments.
     */
    public static PhotoListFragment getInstance(Company mCompany, String str_title,
                                                String img_url, String emptyMessage, String mToolId) {

        PhotoListFragment fragment = new PhotoListFragment();
        Bundle args = new Bundle();
        args.putParcelable(BundleUtils.KEY_COMPANY, mCompany);
        args.putString(BundleUtils.KEY_TOOLS_TITLE, str_title);
        args.putString(BundleUtils.KEY_TOOLS_IMG_URL, img_url);
        args.putString(BundleUtils.KEY_TOOLS_EMPTYMESSAGE, emptyMessage);
        args.putString(BundleUtils.KEY_TOOLS_TOOLID, mToolId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bar stays visible until onQueryCompleted, onQueryResultsFailed or showNoItemFoundMsg
        // hides it.
        showProgreesBar();
        if (getArguments() != null) {
            Bundle arg = getArguments();
            str_title = arg.getString(BundleUtils.KEY_TOOLS_TITLE);
            str_title_img_url = arg.getString(BundleUtils.KEY_TOOLS_IMG_URL);
            mCompany = arg.getParcelable(BundleUtils.KEY_COMPANY);
            emptyMsg = arg.getString(BundleUtils.KEY_TOOLS_EMPTYMESSAGE);
            toolId = arg.getString(BundleUtils.KEY_TOOLS_TOOLID);
        }

        // The manager is only looked up when missing and an activity is attached; without it, no
        // load is started at all.
        if (database_query_manager == null) {

            if (getActivity() != null) {
                database_query_manager = DatabaseQueryManager.getInstance(getActivity());
            }

        }

        if (mCompany != null && database_query_manager != null) {

            // When stored photos exist, only the database is read and no network call is made;
            // otherwise this counts as a first sync and the service is called without
            // pull-to-refresh.
            if (database_query_manager.isPhotosExits(mCompany.getPID())) {
                fetchPhoto();

            } else {
                isFirstSync = true;
                photoServiceCall(false);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // With no container, no view is inflated and findViews never runs, so the refresh and
        // item-click listeners are not set.
        if (container == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_photo, container, false);
        findViews(view);
        return view;
    }

    private void findViews(View v) {
        super.findViewInBaseFragment(v);
        hideSearchView();
        setHederTitle(str_title, str_title_img_url);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.i(LOG_TAG, "onRefresh called from SwipeRefreshLayout");

                photoServiceCall(true);
            }
        });
        listview.setOnItemClickListener(this);
    }



    /**
     * mCompany must be non-null here because its PID is read at once. The request carries the last
     * sync time and first-sync flag stored for this company and tool.
     */
    private void photoServiceCall(boolean isPullToReferesh) {

        if (NetworkConnection.isNetworkAvailable(getActivity())) {
            this.isPullToReferesh = isPullToReferesh;
            String strLastUpdatedTime = Preferences.getProfileLastSyncTime(mCompany.getPID(), toolId, getActivity());
            String str_isFirstProfile=Preferences.getIsFirstSyncProfile(mCompany.getPID(), toolId,getActivity());
            PhotoRequest request=new PhotoRequest(mCompany.getPID(),strLastUpdatedTime,str_isFirstProfile,getString(R.string.device_type),Preferences.getDeviceID(getActivity()),Preferences.getUniqueID(getActivity()),getString(R.string.app_id));
            ApiInterface apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
            Call<PhotoResponseData> call = apiInterface.getAllPhotosByProfileID(request);
            call.enqueue(new Callback<PhotoResponseData>() {
                @Override
                public void onResponse(Call<PhotoResponseData> call, Response<PhotoResponseData> response) {
                    // A non-empty photo list saves the server sync time and a first-sync value of
                    // "false", then inserts the photos. An empty list or null body shows the
                    // no-items message. A non-success HTTP code shows an error dialog with that
                    // code.
                    if (response.isSuccessful()) {
                        PhotoResponseData result = response.body();
                        if (result != null) {
                            List<Photo> list = result.getPhotos();
                            if (list != null && !list.isEmpty()) {
                                Preferences.add(mCompany.getPID(), toolId, result.getServerSyncDateTime(), getActivity());
                                Preferences.addIsFirstSyncProfile(mCompany.getPID(), toolId, "false",getActivity());
                                // Query id INSERT_PHOTOS routes the insert's completion to
                                // onQueryCompleted, which then re-reads the stored photos with id
                                // FETCH_PHOTOS so the list always comes from the database.
                                database_query_manager.insertOrReplacePhotos(Constants.INSERT_PHOTOS, list, PhotoListFragment.this, getActivity());
                                isFirstSync = false;
                            } else {
                                showNoItemFoundMsg();
                            }

                        } else {
                            showNoItemFoundMsg();
                        }

                    } else {
                        stopProgress();
                        ErrorUtil.showErrorDialog(response.code(), getString(R.string.no_updates_found), getActivity());
                    }

                }

                @Override
                public void onFailure(@NonNull Call<PhotoResponseData> call, @NonNull Throwable t) {
                    stopProgress();
                    Utils.showCustomToast(getActivity(), t.getLocalizedMessage());
                }
            });

        } else {
            // Without a network, only the swipe spinner is stopped before the toast is shown.
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            Utils.showCustomToast(getActivity(), getString(R.string.no_network_connection));
        }

    }

    /**
     * When photos are already on screen, a "no updates" toast is enough; with nothing shown, the
     * empty message from the arguments appears in a dialog instead.
     */
    private void showNoItemFoundMsg() {
        if (list_photos != null && !list_photos.isEmpty()) {
            Utils.showCustomToast(getActivity(), getString(R.string.no_updates_found));
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            Utils.showDialog(getActivity(), emptyMsg);
            stopRefreshing();
        }
        hideProgressBar();
    }

    private void fetchPhoto() {
        database_query_manager.fetctPhotos(Constants.FETCH_PHOTOS, PhotoListFragment.this, mCompany.getPID());
    }
    /**
     * clearCount runs for the company and tool even when the list is empty. In that case nothing
     * is bound, because the empty branch in onQueryCompleted has already refreshed any existing
     * adapter.
     */
    private void bindToListView() {
        clearCount(mCompany.getPID(), toolId);
        mSwipeRefreshLayout.setRefreshing(false);
        if (list_photos != null && !list_photos.isEmpty()) {
            // A display order type of 2 for "GalleryTab" sorts the list using Photo as the
            // comparator; for any other value, such as 1, the database order is kept.
            int gallery_tbl_displayOrderType = database_query_manager.getDisplayOrderTypeQuery(mCompany.getPID(), "GalleryTab", false);
            if (gallery_tbl_displayOrderType == 2) {
                Collections.sort(list_photos, new Photo());
            }
            if (photoAdapter != null) {
                photoAdapter.notifyDataSetChanged();
            } else {
                photoAdapter = new PhotoAdapter(getActivity(), list_photos);
                listview.setAdapter(photoAdapter);
            }
        }
    }

    @Override
    public void onQueryCompleted(int queryId, Object data) {
        hideProgressBar();
        // Null data is ignored for every query id, so the refresh spinner is left as it is in that
        // case.
        if (data != null) {
            switch (queryId) {
                case Constants.FETCH_PHOTOS:
                    if (data instanceof List<?>) {
                        List<Photo> fetchlist = (List<Photo>) data;
                        // Replacing the contents rather than the list keeps the adapter's
                        // reference valid. An empty result clears the old rows and notifies the
                        // adapter so stale photos disappear.
                        if (!fetchlist.isEmpty()) {
                            if (list_photos != null) {
                                list_photos.clear();

                            } else {
                                list_photos = new ArrayList<>();
                            }
                            list_photos.addAll(fetchlist);

                        } else {
                            if (list_photos != null) {
                                list_photos.clear();
                            }
                            if (photoAdapter != null) {
                                photoAdapter.notifyDataSetChanged();
                            }
                        }
                        bindToListView();
                    } else {
                        // Data that is not a List only stops the refresh spinner.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    break;
                case Constants.INSERT_PHOTOS:
                    // The new-content toast is shown before the re-read, which then arrives as
                    // FETCH_PHOTOS.
                    showNewContentFoundToast(mCompany.getPID(), toolId, getActivity());
                    fetchPhoto();
                    break;
            }

        }
    }

    @Override
    public void onQueryResultsFailed(int queryId, String reason) {
        hideProgressBar();
        mSwipeRefreshLayout.setRefreshing(false);
        Utils.showCustomToast(getActivity(), reason);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(getActivity(), PhotoDeatisActivity.class);
        intent.putExtra("position", position);
        // list_photos is only ever created as an ArrayList in this class, which this cast relies
        // on.
        intent.putParcelableArrayListExtra("photos", (ArrayList<? extends Parcelable>) list_photos);
        startActivity(intent);

    }
}
