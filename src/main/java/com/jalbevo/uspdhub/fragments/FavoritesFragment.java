/*
 * Shows the user's favorite businesses: a header for the selected business, a list of all
 * favorites, and controls to search, scan, pick, add or delete favorites. onCreate asks
 * DatabaseQueryManager for the business list, and the result comes back through onQueryCompleted.
 * That method fills list_companies and picks the business whose PID is stored under
 * LAST_SELECTED_BUSINESS_PID, or else the first one. It then binds the header and list and has
 * HomeActivity show that business in a HomeFragment. list_companies, mCompany and that preference
 * are shared by selection, broadcast-driven adds and server-side deletion. The two receivers are
 * registered in onCreate and unregistered in onDestroy, and sync broadcasts that arrive while the
 * fragment is paused are held until onResume.
 */
package com.jalbevo.uspdhub.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbevo.uspdhub.AppController;
import com.jalbevo.uspdhub.BarCodeScannerActivity;
import com.jalbevo.uspdhub.HomeActivity;
import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.adapter.FavoritiesAdapter;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.database.DbQueryCallback;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.DeleteAppDeviceDetailsRequest;
import com.jalbevo.uspdhub.network.api.response.OnSuccessResponse;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.CommonDialog;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.LogUtils;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Preferences.PrefType;
import com.jalbevo.uspdhub.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This fragment shows Favorites of Business
 */

public class FavoritesFragment extends Fragment implements View.OnClickListener,
        DbQueryCallback<Object>, AdapterView.OnItemClickListener {

    /**
     * Tag for this fragment's log lines.
     */
    protected static final String TAG = "FavoritesFragment";
    // TextViews for profile
    private TextView tv_profile_name, tv_profile_address, tv_city, tv_searh_error, textViewEmergency;
    private LinearLayout ll_remove, ll_rootView;
    private Button button_remove_favorities, btn_remove, btn_cancel, btn_scan_fav, btn_search_fav;
    private ImageView img_profile_long_logo, img_profile_logo;

    /**
     * Rebuilt on every bindtoListView call over list_companies, so it stays null until the first
     * bind.
     */
    private FavoritiesAdapter favorities_adapter;
    private DatabaseQueryManager database_query_manager = null;
    /**
     * The list behind both the adapter and item-click positions; it stays null until the first
     * query completes or addToListView runs.
     */
    private List<Company> list_companies;

    private ListView mListView;
    private ProgressDialog mProgressDialog;
    /**
     * The checked companies, kept from the delete confirmation until a successful server response
     * clears them.
     */
    private List<Company> list_delete = null;
    /**
     * Comma-joined PIDs of the pending deletion, read again inside the server callback and reset
     * to empty after success.
     */
    private String str_profile_ids = "";
    /**
     * Passed to bindtoListView as type 0, so the business at index 0 becomes the selected one.
     */
    private int addToListView = 0; // 0 for top of list
    /**
     * Passed to bindtoListView as type 1, which rebinds the list without changing the selection.
     */
    int onQueryCompleted = 1;

    private FavSyncCompleReceiver compleReceiver;
    private BusinessAddedReceiver receiver;
    /**
     * The business shown in the header; bindToViews sets it and clears it to null when no business
     * is bound.
     */
    private Company mCompany;

    /**
     * The action FavSyncCompleReceiver listens for.
     */
    public static final String ACTION_FAV_SYNC_COMPLETED_INTENT = "custom.intent.action.fav.sync_completed";
    /**
     * Set when a sync broadcast arrives while paused, so onResume refetches once.
     */
    private boolean isDataSynced;
    /**
     * True between onPause and onResume.
     */
    private boolean isFragmentPaused;
    /**
     * Taken from the sync broadcast and handed to the next HomeFragment switch in
     * onQueryCompleted, then reset.
     */
    private boolean isFromDataSync;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result arrives in onQueryCompleted, matched by the FETCH_CATAGORY_BUSINESS token.
        database_query_manager = DatabaseQueryManager
                .getInstance(getActivity());
        database_query_manager.fetchBusiness(
                Constants.FETCH_CATAGORY_BUSINESS, this);
        // Receivers are registered here, not in onResume, so adds and syncs are still received
        // while paused; onDestroy undoes this.
        registerReciver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_favorites, null);
        // Looks up the views and routes every click in the layout to this fragment.
        findViews(view);
        return view;
    }

    /**
     * Find View for Views of Profile Fragment
     *
     * @param v Parent view
     */
    private void findViews(View v) {
        ll_rootView = (LinearLayout) v.findViewById(R.id.ll_fav_root);
        mListView = (ListView) v.findViewById(R.id.listViewFav);
        mListView.setOnItemClickListener(this);
        tv_profile_name = (TextView) v.findViewById(R.id.textView_ProfileName);
        tv_profile_address = (TextView) v.findViewById(R.id.textView_ProfileAddress);
        tv_city = (TextView) v.findViewById(R.id.textView_City);
        textViewEmergency = (TextView) v.findViewById(R.id.textView_emergency);
        button_remove_favorities = (Button) v.findViewById(R.id.button_RemoveFromFavorities);
        img_profile_logo = (ImageView) v.findViewById(R.id.imageView_profileLogo);
        img_profile_long_logo = (ImageView) v.findViewById(R.id.imageView_profileLogo_Long);
        // The list's standard empty view, used here for the no-favorites message and for query
        // error text.
        tv_searh_error = (TextView) v.findViewById(android.R.id.empty);
        ll_remove = (LinearLayout) v.findViewById(R.id.ll_remove);
        btn_remove = (Button) v.findViewById(R.id.button_Remove);
        btn_cancel = (Button) v.findViewById(R.id.button_Cancel);
        btn_scan_fav = (Button) v.findViewById(R.id.button_scan_favorites);
        btn_search_fav = (Button) v.findViewById(R.id.button_search_favorites);
        // These five buttons all go to onClick, which tells them apart by reference.
        button_remove_favorities.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_remove.setOnClickListener(this);
        btn_scan_fav.setOnClickListener(this);
        btn_search_fav.setOnClickListener(this);

        // The header and the long logo are the two ways the selected business can be shown, so
        // tapping either opens its home screen.
        v.findViewById(R.id.business_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToHome();
            }
        });

        img_profile_long_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToHome();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Compares the view reference to each stored button; a view that matches none of them is
        // ignored.
        if (v == btn_search_fav) {
            // The home-screen sync setting is cleared before leaving for search or the scanner.
            Utils.setHomeScreenSyn(false, getActivity());
            switchFragment(SearchFragment.getInstance(true), Preferences.getString(PrefType.SEARCHTITLE, getActivity()), false);
        } else if (v == btn_scan_fav) {
            Intent intent = new Intent(getActivity(), BarCodeScannerActivity.class);
            // The scan result comes back in onActivityResult under the BARCODE request code.
            startActivityForResult(intent, Constants.IntentRequestCode.BARCODE);
            Utils.setHomeScreenSyn(false, getActivity());
        } else if (v == button_remove_favorities) {
            turnOnDeleteMode();
        } else if (v == btn_remove) {
            deleteSelectedItems();
        } else if (v == btn_cancel) {
            turnOffDeleteMode();
        }
    }

    /**
     * Replace fragment in base activity
     *
     * @param fragment       New Fragment
     * @param title          Title of fragment
     * @param isFromDataSync Passed on to the activity's switchContent
     */
    private void switchFragment(Fragment fragment, String title, boolean isFromDataSync) {
        // Does nothing when detached or when hosted by an activity other than HomeActivity.
        if (getActivity() == null) {
            return;
        }
        if (getActivity() instanceof HomeActivity) {
            HomeActivity homeActivity = (HomeActivity) getActivity();
            homeActivity.switchContent(fragment, title, isFromDataSync);
        }
    }

    /**
     * Opens the selected business's home screen, but only when at least one favorite is loaded. If
     * HomeActivity is showing search, a HomeFragment for mCompany is opened and its PID saved;
     * otherwise the activity's own switchToHome is used.
     */
    private void switchToHome() {
        if (getActivity() == null) {
            return;
        }

        if (list_companies == null) {
            return;
        } else {
            if (list_companies != null && list_companies.isEmpty()) {
                return;
            }
        }

        if (getActivity() instanceof HomeActivity) {
            HomeActivity activity = (HomeActivity) getActivity();
            if (activity.isSearchFragment()) {
                if (mCompany != null) {
                    Preferences.add(PrefType.LAST_SELECTED_BUSINESS_PID, mCompany.getPID(), getActivity());
                    switchFragment(HomeFragment.getInstance(mCompany), mCompany.getPName(), false);
                }
            } else {
                activity.switchToHome();
            }
        }

    }

    /**
     * Shows a transparent placeholder while loading, caches images in memory and on disk, and
     * applies EXIF orientation; a new options object is built on each call.
     */
    private DisplayImageOptions configureOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(android.R.color.transparent).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();
    }

    /**
     * @param company TObject of profile
     *                <p/>
     *                Bind profile details to view.
     */
    public void bindToViews(Company company) {
        // Broadcasts the company first, even when it is null, and then picks between two layouts.
        // The short-logo layout shows the header with logo, name, address, city line and emergency
        // number, each according to its own flag. The long-logo layout shows only the wide logo
        // image. Any exception is printed and swallowed, so views bound before the failure stay as
        // they are.
        try {
            notifyDataChanged(company);
            if (company != null) {
                mCompany = company;
                // All flags are strings, compared to "true" without regard to case.
                if (company.getIsShortLogo().toLowerCase().equalsIgnoreCase("true")) {

                    // Set profile image
                    ImageLoader.getInstance().displayImage(
                            company.getPLogo(),
                            img_profile_logo,
                            configureOptions(),
                            new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingFailed(String imageUri, View view,
                                                            FailReason failReason) {

                                    // When the logo fails to load, the coming-soon icon URL stored
                                    // in preferences is shown instead. The activity check is
                                    // needed because the callback can run after the fragment is
                                    // detached.
                                    if (getActivity() != null) {
                                        ImageLoader
                                                .getInstance()
                                                .displayImage(
                                                        Preferences
                                                                .getString(
                                                                        PrefType.CommingSoonIcon,
                                                                        getActivity()),
                                                        img_profile_logo, configureOptions());
                                    }
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view,
                                                              Bitmap loadedImage) {
                                    // A load that completes with no bitmap gets the same
                                    // coming-soon fallback as a failure.
                                    if (loadedImage == null) {
                                        if (getActivity() != null) {
                                            ImageLoader
                                                    .getInstance()
                                                    .displayImage(
                                                            Preferences
                                                                    .getString(
                                                                            PrefType.CommingSoonIcon,
                                                                            getActivity()),
                                                            img_profile_logo,
                                                            configureOptions());
                                        }
                                    }
                                }
                            });

                    if (company.getIsPName()
                            .toLowerCase(Locale.US)
                            .equalsIgnoreCase("true")) {
                        // "&amp;" is turned back into "&" before the text is parsed as HTML.
                        tv_profile_name.setText(Utils.getHtmlText(company.getPName().trim().replace("&amp;", "&")));
                        tv_profile_name.setVisibility(View.VISIBLE);
                    } else {
                        tv_profile_name.setVisibility(View.GONE);
                    }

                    if (company.getIsAddress()
                            .toLowerCase(Locale.US)
                            .equalsIgnoreCase("true")) {
                        tv_profile_address.setText(Utils.getHtmlText(company.getAddress()
                                .replace("&amp;", "&")));
                        tv_profile_address.setVisibility(View.VISIBLE);

                    } else {
                        tv_profile_address.setVisibility(View.GONE);
                    }

                    // Builds "City, State Zip" from whichever parts are flagged. With all three
                    // flagged, "Austin", "TX" and "78701" give "Austin, TX 78701". If the state is
                    // flagged but empty, no comma is added; with only the zip flagged, the result
                    // is " 78701" with a leading space.
                    String value = "";
                    if (company.getIsCity()
                            .toLowerCase(Locale.US)
                            .equalsIgnoreCase("true")) {
                        value = value + company.getCity().trim().replace("&amp;", "&");
                        if (company.getIsState() != null
                                && company
                                .getIsState()
                                .toLowerCase(Locale.US)
                                .equalsIgnoreCase(
                                        "true")) {
                            // The comma goes in only when a non-empty state will follow.
                            if (company.getState().length() > 0) {
                                value = value + ", ";
                            }
                        }
                    }

                    if (company.getIsState() != null
                            && company
                            .getIsState()
                            .toLowerCase(Locale.US)
                            .equalsIgnoreCase("true")) {
                        value = value + company.getState().trim().replace("&amp;", "&");
                    }

                    // The zip is always preceded by a space, whether or not anything comes before
                    // it.
                    if (company.getIsZipCode() != null
                            && company.getIsZipCode().toLowerCase(Locale.US).equalsIgnoreCase("true")) {
                        value = value + " " + company.getZipcode().trim().replace("&amp;", "&");
                    }
                    tv_city.setText(Utils.getHtmlText(value));

                    if (company.getIsEmergencyNumber() != null
                            && company
                            .getIsEmergencyNumber()
                            .equalsIgnoreCase("true")) {
                        textViewEmergency.setText(Utils.getHtmlText(company.getEmergencyNumber()));
                        textViewEmergency.setVisibility(View.VISIBLE);
                    } else {
                        // The text is cleared as well as hidden, so a previous business's number
                        // does not remain.
                        textViewEmergency.setText("");
                        textViewEmergency.setVisibility(View.GONE);
                    }

                    // Short-logo layout: the wide logo is hidden and the header is shown.
                    img_profile_long_logo.setVisibility(View.GONE);
                    getView().findViewById(R.id.business_header).setVisibility(View.VISIBLE);
                } else {


                    // Long-logo layout: only the wide image represents the business, and the
                    // header is hidden.
                    img_profile_long_logo.setVisibility(View.VISIBLE);

                    ImageLoader.getInstance().displayImage(
                            company.getPLogo(), img_profile_long_logo,
                            configureOptions());

                    getView().findViewById(R.id.business_header).setVisibility(View.GONE);

                }

                // A bound business means there is something to remove.
                button_remove_favorities.setVisibility(View.VISIBLE);


            } else {

                // No business: header texts and logo are cleared and mCompany is reset. The remove
                // button is left to callers, which hide it themselves.
                tv_city.setText("");

                tv_profile_address.setText("");

                tv_profile_name.setText("");

                textViewEmergency.setText("");

                img_profile_logo.setImageResource(android.R.color.transparent);

                mCompany = null;

                getView().findViewById(R.id.business_header).setVisibility(View.VISIBLE);
                img_profile_long_logo.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Broadcast the currently selected profile
     *
     * @param company Company Object
     */
    protected void notifyDataChanged(Company company) {
        // Sends the company, possibly null, as a Parcelable extra under the default action for any
        // other receivers.
        Intent intent = new Intent("custom.intent.action.defult");
        intent.putExtra("com.jalbevo.uspdhub.default", company);
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onQueryCompleted(int queryToken, Object dbObj) {
        // Handles only the business fetch token with a List result. The existing list object is
        // cleared and refilled rather than replaced.
        try {
            if (dbObj != null && queryToken == Constants.FETCH_CATAGORY_BUSINESS) {
                if (dbObj instanceof List) {
                    List<Company> list = (List<Company>) dbObj;
                    if (list_companies != null) {
                        list_companies.clear();
                    } else {
                        list_companies = new ArrayList<Company>();
                    }
                    if (!list.isEmpty())
                        list_companies.addAll(list);

                    if (list_companies != null && !list_companies.isEmpty()) {

                        // Picks the stored last-selected business, or the first in the list (see
                        // getLastSelectedBusiness).
                        Company selectedCompaney = getLastSelectedBusiness(list_companies);

                        bindToViews(selectedCompaney);
                        // Type 1 rebinds the list only; the selection is handled just below.
                        bindtoListView(onQueryCompleted);

                        if (selectedCompaney != null) {
                            LogUtils.LOGI(TAG, "isfrom >> " + isFromDataSync);
                            Preferences.add(PrefType.LAST_SELECTED_BUSINESS_PID, selectedCompaney.getPID(), getActivity());
                            switchFragment(HomeFragment.getInstance(selectedCompaney), selectedCompaney.getPName(), isFromDataSync);
                            // Reset for Further use from onclick
                            isFromDataSync = false;
                        }

                    } else {

                        // No favorites: shows the message, hides the delete controls, sends the
                        // user to search and clears the header.
                        tv_searh_error.setText(R.string.BFavorites_NoFavorites);
                        tv_searh_error.setVisibility(View.VISIBLE);
                        ll_remove.setVisibility(View.GONE);
                        button_remove_favorities.setVisibility(View.GONE);
                        switchFragment(new SearchFragment(), Preferences.getString(PrefType.SEARCHTITLE, getActivity()), false);
                        bindToViews(null);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onQueryResultsFailed(int queryToken, String message) {
        // The query's error text goes into the empty view.
        tv_searh_error.setText(message);
        tv_searh_error.setVisibility(View.VISIBLE);
    }

    /**
     * Bind details to listview for given list of Profile Ids
     *
     * @param type 0= Add profile to top of the list, 1 = Load details
     */
    private void bindtoListView(int type) {
        // A fresh adapter is made on every call over the shared list_companies, so the divider and
        // remove button are shown and the empty message hidden. Type 0 also makes index 0 the
        // selected business. For example, adding a new C to [A, B] gives [C, A, B] and selects C;
        // adding B when it already exists leaves [A, B] and selects A.
        favorities_adapter = new FavoritiesAdapter(getActivity(),
                list_companies, database_query_manager);
        mListView.setAdapter(favorities_adapter);
        button_remove_favorities.setVisibility(View.VISIBLE);
        getView().findViewById(R.id.fav_list_divider).setVisibility(View.VISIBLE);

        tv_searh_error.setVisibility(View.GONE);

        if (type == 0) {
            Company company = list_companies.get(0);
            Preferences.add(PrefType.LAST_SELECTED_BUSINESS_PID, company.getPID(), getActivity());
            switchFragment(HomeFragment.getInstance(company), company.getPName(), false);
            bindToViews(company);
        }

    }

    /**
     * Register receivers for added favorites and for completed favorites sync.
     */
    private void registerReciver() {
        // Both receivers are registered on the activity, and unRegisterReciever must remove them;
        // Android's unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        IntentFilter intentFilter = new IntentFilter(
                "custom.intent.action.fav.added");
        receiver = new BusinessAddedReceiver();
        getActivity().registerReceiver(receiver, intentFilter);

        intentFilter = new IntentFilter(FavoritesFragment.ACTION_FAV_SYNC_COMPLETED_INTENT);
        compleReceiver = new FavSyncCompleReceiver();
        getActivity().registerReceiver(compleReceiver, intentFilter);
    }

    private void unRegisterReciever() {
        getActivity().unregisterReceiver(receiver);
        getActivity().unregisterReceiver(compleReceiver);
    }

    /**
     * Notify the favorites adapter that its data changed
     */
    public void notifyDataChangedTools() {
        // Refreshes rows in place without building a new adapter; does nothing before the first
        // bind.
        if (favorities_adapter != null) {
            favorities_adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // The position indexes list_companies directly, since the adapter is built on that list.
        if (list_companies != null) {

            Company company = list_companies.get(position);

            // Tapping the business already held in BaseFragment.mCompany (PIDs compared without
            // case) only reopens its home screen. Any other business is saved as the last
            // selection, opened and bound to the header.
            if (BaseFragment.mCompany != null && company.getPID().equalsIgnoreCase(BaseFragment.mCompany.getPID())) {
                switchToHome();
            } else {
                Preferences.add(PrefType.LAST_SELECTED_BUSINESS_PID, list_companies.get(position).getPID(), getActivity());
                switchFragment(HomeFragment.getInstance(company), list_companies.get(position).getPName(), false);
                bindToViews(company);
            }

        }
    }

    /**
     * @param company Business to add
     *                <p/>
     *                Load profile details and add to top of list
     */
    public void addToListView(Company company) {
        // Creates the list on first use, puts the business on top unless its PID is already there,
        // and rebinds with type 0 so index 0 becomes selected.
        if (list_companies == null) {
            list_companies = new ArrayList<>();
        }
        if (!isBussinessExist(company)) {
            list_companies.add(0, company);
        }
        bindtoListView(addToListView);

        // If no business is selected yet, bind the given business
        if (Preferences.getString(PrefType.LAST_SELECTED_BUSINESS_PID, getActivity()).equalsIgnoreCase("")) {
            bindToViews(company);
        }
    }

    /**
     * @param company Business object to check
     * @return Return true if business exist in current list, else return false
     */
    private boolean isBussinessExist(Company company) {

        // Matches by PID without regard to case; a null or empty list gives false. This keeps the
        // same business from being added twice.
        if (list_companies != null && list_companies.isEmpty()) {
            return false;
        }

        if (list_companies != null && !list_companies.isEmpty()) {
            for (Company bus : list_companies) {
                if (bus.getPID().equalsIgnoreCase(company.getPID())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Turn on delete mode to show check box
     */
    private void turnOnDeleteMode() {
        // The adapter is set again after switching its mode so that the ListView rebuilds its rows
        // with check boxes.
        if (favorities_adapter != null) {
            favorities_adapter.setOnDeleteMode();
            mListView.setAdapter(favorities_adapter);
        }
        visibleLayoutRemove();
    }

    private void visibleLayoutRemove() {
        // Replaces the single remove button with the Remove/Cancel bar.
        button_remove_favorities.setVisibility(View.GONE);
        ll_remove.setVisibility(View.VISIBLE);
    }

    private void hideLayoutRemove() {
        ll_remove.setVisibility(View.GONE);
        // The remove button comes back only if favorites remain.
        if (list_companies != null && list_companies.size() > 0) {
            button_remove_favorities.setVisibility(View.VISIBLE);

        } else {
            button_remove_favorities.setVisibility(View.GONE);
        }

    }

    /**
     * Turn off delete mode to hide check box
     */
    private void turnOffDeleteMode() {
        if (favorities_adapter != null) {
            favorities_adapter.setOffDeleteMode();
            // Set again so rows are redrawn without check boxes.
            mListView.setAdapter(favorities_adapter);
        }
        hideLayoutRemove();
    }

    /**
     * Delete profile details from favorites list
     */
    public void deleteSelectedItems() {
        // Gathers the checked companies from the adapter into list_delete. If none are checked, a
        // hint dialog is shown; otherwise a confirmation dialog appears. Only its positive button
        // starts the server call, using list_delete as it stands when the button is clicked.
        try {
            if (favorities_adapter != null) {
                List<Company> list_all_companies = favorities_adapter
                        .getCompanies();
                if (list_all_companies != null
                        && !list_all_companies.isEmpty()) {
                    boolean isChecked = false;

                    list_delete = new ArrayList<Company>();
                    for (Company company : list_all_companies) {
                        if (company.isChecked()) {
                            isChecked = true;
                            list_delete.add(company);
                        }
                    }

                    if (!isChecked) {
                        // The hint is built from three strings, with the business name lowercased
                        // in the middle.
                        Utils.showDialog(
                                getActivity(),
                                getResources().getString(
                                        R.string.BFavorites_DeleteNoSelect1)
                                        + " "
                                        + getResources()
                                        .getString(
                                                R.string.general_business_name)
                                        .toLowerCase()
                                        + " "
                                        + getResources().getString(
                                        R.string.BFavorites_DeleteNoSelect2));
                        return;
                    }

                    CommonDialog commonDialog = CommonDialog
                            .newInstance(
                                    "",
                                    Utils.getHtmlText(getResources().getString(
                                            R.string.BFavorites_DeleteConfirm)),
                                    "Remove", true);
                    commonDialog.show(getActivity()
                            .getSupportFragmentManager(), "Dialog");

                    commonDialog
                            .setOnCommonDialogClickListener(new CommonDialog.onCommonDialogClickListenr() {

                                @Override
                                public void onPostiveButtonClick() {
                                    deleteServiceCall(list_delete);
                                }
                            });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void deleteServiceCall(List<Company> list) {
        // Joins the PIDs with commas, so "12", "45" and "7" become "12,45,7". They are sent with
        // the app and device identifiers in a delete request that runs asynchronously. Local data
        // changes only when the response body is "success", compared without case: stored profile
        // details are deleted, the rows are removed and the last-selected preference is fixed. An
        // unsuccessful HTTP status or a null body closes the progress dialog and nothing else.
        if (NetworkConnection.isNetworkAvailable(getActivity())) {
            mProgressDialog = ProgressDialog
                    .show(getActivity(), "Deleting", "Please wait...");
            str_profile_ids = "";
            if (list != null && !list.isEmpty()) {
                for (Company company : list) {
                    // The comma goes in only between ids, never before the first one.
                    if (str_profile_ids.length() > 0) {
                        str_profile_ids = str_profile_ids + ","
                                + company.getPID();
                    } else {
                        str_profile_ids = company.getPID();
                    }
                }

                if (NetworkConnection.isNetworkAvailable(getActivity())) {

                    DeleteAppDeviceDetailsRequest request_obj = new DeleteAppDeviceDetailsRequest(str_profile_ids,
                            getResources().getString(R.string.app_id),
                            Preferences.getUniqueID(getActivity()),
                            Preferences.getDeviceID(getActivity()),
                            getResources().getString(R.string.device_type),
                            Preferences.getIconSize(getActivity()),
                            getResources().getString(R.string.app_name),
                            getResources().getString(R.string.tablet_name));
                    ApiInterface service = ApiClient.getClient(getActivity()).create(ApiInterface.class);
                    Call<OnSuccessResponse> call = service.deleteAppDeviceDetails(request_obj);
                    call.enqueue(new Callback<OnSuccessResponse>() {
                        @Override
                        public void onResponse(Call<OnSuccessResponse> call, Response<OnSuccessResponse> response) {
                            // The dialog is closed first, whatever the outcome.
                            if (mProgressDialog != null)
                                mProgressDialog.dismiss();
                            if (response.isSuccessful()) {
                                OnSuccessResponse responseBody = response.body();
                                if (responseBody != null) {
                                    String responseString = responseBody.getResponse();
                                    if ("success".equalsIgnoreCase(responseString)) {
                                        // Uses the str_profile_ids field built above, not a copy.
                                        AppController.getInstance().deleteAllProfileDetails(str_profile_ids);

                                        // If delete successfully then remove
                                        // from current list
                                        deleteFromCurrentList(str_profile_ids);

                                        // Runs after the rows are removed, so a new selection is
                                        // picked from the remaining businesses.
                                        updateLastStoredPrefValue(list_delete);

                                        str_profile_ids = "";
                                        if (list_delete != null) {
                                            list_delete.clear();
                                        }
                                    } else {
                                        Utils.showDialog(getActivity(), "Unable to Delete, Please try again later.");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<OnSuccessResponse> call, Throwable t) {
                            LogUtils.LOGE(TAG, t.getMessage());
                            if (mProgressDialog != null)
                                mProgressDialog.dismiss();
                            // Shows the network error message as it comes from the call.
                            Utils.showDialog(getActivity(), t.getMessage());
                        }
                    });
                }

            }
        } else {
            Utils.showNetWorkErrorDialog(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReciver in onCreate.
        unRegisterReciever();
    }

    /**
     * delete profile Ids from current list
     *
     * @param ids Comma separated Ids
     */
    protected void deleteFromCurrentList(String ids) {
        // One iterator is shared by all ids, so each search starts after the previous match. Ids
        // are found only when given in the list's order: with [A, B, C], "A,C" removes both, but
        // "C,A" removes only C. Once the list is empty, the no-favorites state and search are
        // shown, and delete mode is always left.
        try {
            String[] pids = ids.split(",");
            Iterator<Company> iterator = list_companies.iterator();
            for (String pid : pids) {
                while (iterator.hasNext()) {
                    if (iterator.next().getPID().equalsIgnoreCase(pid)) {
                        iterator.remove();
                        break;
                    }
                }
            }

            if (list_companies != null && list_companies.isEmpty()) {
                tv_searh_error.setText(R.string.BFavorites_NoFavorites);
                tv_searh_error.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the divider's space in the layout, unlike GONE.
                getView().findViewById(R.id.fav_list_divider).setVisibility(View.INVISIBLE);
                switchFragment(new SearchFragment(), Preferences.getString(PrefType.SEARCHTITLE, getActivity()), false);
                bindToViews(null);
            }

            if (favorities_adapter != null) {
                favorities_adapter.setOffDeleteMode();
            }
            turnOffDeleteMode();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void updateLastStoredPrefValue(List<Company> list_delete) {
        // The list_delete parameter hides the field of the same name. When a PID is stored and one
        // of the deleted companies matches it, the preference is cleared and a new business is
        // chosen from what remains. Example: delete A from [A, B, C] leaves [B, C]; the cleared
        // preference makes getLastSelectedBusiness return B, which is saved and opened with
        // isFromDataSync set to true.
        try {
            String lastBusiness = Preferences.getString(
                    PrefType.LAST_SELECTED_BUSINESS_PID, getActivity());

            for (Company company : list_delete) {
                if (!lastBusiness.equalsIgnoreCase("")) {
                    if (company.PID.equalsIgnoreCase(lastBusiness)) {
                        Preferences.add(
                                PrefType.LAST_SELECTED_BUSINESS_PID, "",
                                getActivity());
                        // With the preference just cleared, this returns the first remaining
                        // business, or null if none remain.
                        Company selectedCompaney = getLastSelectedBusiness(list_companies);
                        bindToViews(getLastSelectedBusiness(list_companies));
                        LogUtils.LOGV(TAG, "Removed from pref");
                        // When no business remains, the header is cleared and no HomeFragment is
                        // opened.
                        if (selectedCompaney != null) {
                            Preferences.add(PrefType.LAST_SELECTED_BUSINESS_PID, selectedCompaney.getPID(), getActivity());
                            switchFragment(HomeFragment.getInstance(selectedCompaney), selectedCompaney.getPName(), true);
                        }
                        break;
                    }

                } else {
                    // With no stored PID, the header's mCompany is compared instead, and the
                    // header is rebound to the first remaining business without switching
                    // fragments.
                    if (mCompany != null
                            && mCompany.getPID().equalsIgnoreCase(
                            company.PID)) {
                        Preferences.add(
                                PrefType.LAST_SELECTED_BUSINESS_PID, "",
                                getActivity());
                        getLastSelectedBusiness(list_companies);
                        bindToViews(getLastSelectedBusiness(list_companies));
                        break;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null or empty list. Otherwise it returns the business whose PID matches
     * the stored one without regard to case, or the first business when nothing is stored or the
     * stored PID is gone. Example: stored "45" with [12, 45] gives 45, while stored "99" gives 12.
     */
    private Company getLastSelectedBusiness(List<Company> list) {
        if (list != null && !list.isEmpty()) {
            String lastBusiness = Preferences.getString(
                    PrefType.LAST_SELECTED_BUSINESS_PID, getActivity());

            if (lastBusiness.equalsIgnoreCase("")) {
                return list.get(0);
            }

            for (Company selectedCompany : list) {
                if (selectedCompany.getPID().equalsIgnoreCase(lastBusiness)) {
                    return selectedCompany;
                }
            }
            return list.get(0);
        }
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Makes FavSyncCompleReceiver hold a refetch until onResume.
        isFragmentPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isFragmentPaused = false;
        // Runs at most one deferred refetch for any number of syncs received while paused.
        if (isDataSynced) {
            database_query_manager.fetchBusiness(
                    Constants.FETCH_CATAGORY_BUSINESS, this);
            isDataSynced = false;
        }
    }

    /**
     * Handles three cases by boolean extras, checked in this order. delete_from_favorites removes
     * that one PID from the list. load_home_screen binds the business, selects it, opens it and
     * refetches the list. Otherwise the business is added to the top. The local mCompany hides the
     * field, which bindToViews updates.
     */
    class BusinessAddedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Company mCompany = intent
                        .getParcelableExtra("com.logictreeit.uspdhub.new.business");
                if (intent.getBooleanExtra(
                        "delete_from_favorites", false)) {
                    deleteFromCurrentList(mCompany.getPID());
                } else if (intent.getBooleanExtra(
                        "load_home_screen", false)) {

                    if (mCompany != null) {
                        bindToViews(mCompany);
                        Preferences.add(PrefType.LAST_SELECTED_BUSINESS_PID, mCompany.getPID(), getActivity());
                        switchFragment(HomeFragment.getInstance(mCompany), mCompany.getPName(), false);
                        database_query_manager.fetchBusiness(Constants.FETCH_CATAGORY_BUSINESS, FavoritesFragment.this);
                    }
                } else
                    addToListView(mCompany);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    class FavSyncCompleReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                // getBoolean gives false when the key is absent.
                if (intent != null && intent.getExtras() != null) {
                    isFromDataSync = intent.getExtras().getBoolean("isFromDataSync");
                    LogUtils.LOGV(TAG, "on recice " + isFragmentPaused);
                }

                // A fetch while paused would update views that are not showing, so the refetch is
                // held until onResume.
                if (isFragmentPaused) {
                    isDataSynced = true;
                } else {
                    database_query_manager.fetchBusiness(Constants.FETCH_CATAGORY_BUSINESS, FavoritesFragment.this);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful scan started from this fragment while attached to
        // HomeActivity, passing the scanned code on to getFavorities.
        if (requestCode == Constants.IntentRequestCode.BARCODE && getActivity() != null && resultCode == Activity.RESULT_OK) {

            FragmentActivity activity = getActivity();
            if (activity instanceof HomeActivity) {
                HomeActivity mHomeActivity = (HomeActivity) activity;
                Bundle mBundle = data.getExtras();
                String businessCode = mBundle.getString(BundleUtils.KEY_SCAN_RESULT);
                mHomeActivity.getFavorities(businessCode, true);
            }
        }
    }

}
