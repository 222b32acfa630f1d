/*
 * Lets the user find businesses by a code or by scanning, shows the matches in a list, and adds a
 * tapped match to the locally stored favorites. A typed or scanned code goes to
 * getProfileDetailsByBCode, and the reply is mapped to companies and bound to the list. Tapping a
 * row asks for confirmation and sends the device details to the server. After a "success" reply
 * the business is stored in the database, and SchedulingService is started for that PID. The
 * receiver registered in onResume waits for the sync-done broadcast, then closes the progress
 * dialog and announces the new business. mCompany and mProgressDialog are shared between these
 * steps and their callbacks.
 */
package com.jalbevo.uspdhub.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbevo.uspdhub.BarCodeScannerActivity;
import com.jalbevo.uspdhub.HomeActivity;
import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.adapter.SearchAdapter;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.database.DbQueryCallback;
import com.jalbevo.uspdhub.dialogfragments.SearchDialogFragment;
import com.jalbevo.uspdhub.dialogfragments.SearchHelpContentActivity;
import com.jalbevo.uspdhub.mapper.ProfileMapper;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.HelpContent;
import com.jalbevo.uspdhub.models.bulletins.BulletinCategory;
import com.jalbevo.uspdhub.models.profile.Profile;
import com.jalbevo.uspdhub.models.profile.ProfileDetailsByBCodeResponseData;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.InsertAppDeviceDetailsRequest;
import com.jalbevo.uspdhub.network.api.request.InsertAppOpenCountRequest;
import com.jalbevo.uspdhub.network.api.request.ProfileDetailsByBCodeRequest;
import com.jalbevo.uspdhub.network.api.response.OnSuccessResponse;
import com.jalbevo.uspdhub.schedule.SchedulingService;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.CommonDialog;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.ErrorUtil;
import com.jalbevo.uspdhub.utils.FlurryUtils;
import com.jalbevo.uspdhub.utils.Installation;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Holds the search state between asynchronous callbacks. Views are bound in findViews, the result
 * list in bindToListView, and the company picked for adding in onListItemClick.
 */
public class SearchFragment extends ListFragment implements View.OnClickListener {
    protected static final String TAG = "SearchFragment";
    /**
     * Action of the broadcast that notifyDataChanged sends, carrying the added Company under
     * KEY_NEWLY_ADDED_BUSINESS.
     */
    public static final String ACTION__NEW_BUSINESS_INTENT = "custom.intent.action.fav.added";
    public static final String KEY_NEWLY_ADDED_BUSINESS = "com.logictreeit.uspdhub.new.business";

    /**
     * Company confirmed in the add dialog. The server callback and DataSyncCompleted both read it,
     * rather than a parameter.
     */
    private Company mCompany;
    private TextView tv_searh_error;
    private Button buttonSearchFavorites, buttonScanFavorites;
    /**
     * One dialog reference serves the search, the add request and the data sync. Each flow
     * dismisses whichever dialog is stored here.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Set in onAttach; the adapter and the app-open-count request use it instead of getActivity().
     */
    private Activity context;
    /**
     * Last non-empty search result. onListItemClick indexes it by the clicked row's position, so
     * it must stay in step with the adapter.
     */
    private List<Company> mCompaniesList;
    private LinearLayout ll_root;
    /**
     * Stays null until the first onResume; registerReciver uses that null check to register only
     * once.
     */
    private DataSyncCompleted dataSyncReceiver;

    /**
     * Action that DataSyncCompleted is registered for.
     */
    public static final String ACTION_DATASYNC_COMPLETED_INTENT = "com.jalbevo.search.fav.intent";
    /**
     * Extras put on the SchedulingService intent: a flag that asks for the favorite data sync, and
     * the PID of the business just added.
     */
    public static final String KEY_FAVAPP_DATASYNC = "fav_add_datasync";
    public static final String KEY_NEW_PID = "com.jalbevo.uspdhub.pid";

    private DatabaseQueryManager database_query_manager = null;

    /**
     * callbacks
     */

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so later callbacks have an Activity without calling getActivity().
        context = activity;

    }

    /**
     * The flag is stored in the arguments and read in findViews, which clicks the search button
     * itself when the flag is true. For example, getInstance(true) opens the search dialog as soon
     * as the view is built.
     */
    public static SearchFragment getInstance(boolean isforSearchAlertClick) {
        SearchFragment mSearchFragment = new SearchFragment();
        Bundle mBundle = new Bundle();
        mBundle.putBoolean(BundleUtils.KEY_SHOW_SEARCH_ALERT, isforSearchAlertClick);
        mSearchFragment.setArguments(mBundle);
        return mSearchFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set before showHelpContent below, which queries through it.
        database_query_manager = DatabaseQueryManager.getInstance(getActivity());

        FlurryUtils.createEvent("SEARCH_SCREEN");

        // The first-time flag is cleared right after use, so later creations of this fragment skip
        // the help check.
        if (Preferences.getBoolean(Preferences.PrefType.HELP_SHOW_FIRAT_TIME_SEARCH, getActivity())) {
            showHelpContent();
            Preferences.add(Preferences.PrefType.HELP_SHOW_FIRAT_TIME_SEARCH, false, getActivity());
        }

    }

    private void showHelpContent() {
        // The query runs asynchronously, and only a HelpContent result is acted on.
        database_query_manager.fetchHelpContent(Constants.FETCH_HELP_CONTENT, new DbQueryCallback<Object>() {
            @Override
            public void onQueryCompleted(int queryId, Object result) {
                if (result != null && result instanceof HelpContent) {
                    HelpContent content = (HelpContent) result;
                    // The content's last publish date is itself used as a boolean preference key.
                    // The first time a given date is seen, it is recorded and the don't-show flag
                    // is reset. This means newly published help opens even if the user had turned
                    // earlier help off. A date already seen opens help only while don't-show is
                    // false.
                    if (!Preferences.getBoolean(content.getLastPublishDate(), getActivity())) {
                        Preferences.add(content.getLastPublishDate(), true, getActivity());
                        Preferences.add(Preferences.PrefType.HELP_CONTENT_DONT_SHOW_SEARCH, false, getActivity());

                        Intent intent = new Intent(getActivity(), SearchHelpContentActivity.class);
                        intent.putExtra("SearchHelp", "");
                        startActivity(intent);
                    } else {
                        if (!Preferences.getBoolean(Preferences.PrefType.HELP_CONTENT_DONT_SHOW_SEARCH, getActivity())) {
                            Intent intent = new Intent(getActivity(), SearchHelpContentActivity.class);
                            intent.putExtra("SearchHelp", "");
                            startActivity(intent);
                        }
                    }
                }
            }

            @Override
            public void onQueryResultsFailed(int queryId, String message) {

            }
        }, "SearchHelp");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout is not attached to container.
        View view = inflater.inflate(R.layout.fragment_search, null);
        findViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; the guard inside makes repeat calls do nothing.
        registerReciver();

    }

    private void findViews(View view) {

        try {
            ll_root = (LinearLayout) view.findViewById(R.id.ll_search_root);
            // The background color comes from preferences rather than the layout.
            ll_root.setBackgroundColor(Preferences.getColor(Preferences.PrefType.APP_BG_COLOR, getActivity()));
            // android.R.id.empty is ListFragment's empty-view id. The same TextView serves both as
            // the blank loading state and as the error message.
            tv_searh_error = (TextView) view.findViewById(android.R.id.empty);
            buttonSearchFavorites = (Button) view.findViewById(R.id.button_search_favorites);
            buttonScanFavorites = (Button) view.findViewById(R.id.button_scan_favorites);
            buttonSearchFavorites.setOnClickListener(this);
            buttonScanFavorites.setOnClickListener(this);

            Bundle mBundle = getArguments();
            if (mBundle != null) {
                boolean isSearchAlert = mBundle.getBoolean(BundleUtils.KEY_SHOW_SEARCH_ALERT, false);
                if (isSearchAlert) {
                    // performClick goes through onClick, so the search dialog opens just as if the
                    // user had tapped the button.
                    buttonSearchFavorites.performClick();
                }
            }

        } catch (Exception e) {
            // Any failure here is only printed, and the view is still returned, possibly with some
            // fields unset.
            e.printStackTrace();
        }

    }

    public void hideKeyboard(View searchEditText) {
        // Any view in the window works here, because only its window token is used.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getApplicationWindowToken(), 0);
    }

    protected void bindToListView(List<Company> result) {
        // A null result leaves the list and the message exactly as they were.
        if (result == null) {
            return;
        }
        try {
            if (!result.isEmpty()) {
                // Stored only for a non-empty result. An empty result shows the no-result message
                // instead, and the list stays empty because showProgressBar cleared the adapter.
                mCompaniesList = result;
                SearchAdapter adapter = new SearchAdapter(context, result);
                setListAdapter(adapter);
            } else {
                showErrorMessage(getString(R.string.BSearch_No_result));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void dismisProgressBar() {
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
    }

    /**
     * Resets the screen before a search. It clears old rows, opens the "Searching..." dialog and
     * blanks the empty view (no text, icon or background), so nothing shows behind the dialog.
     */
    private void showProgressBar() {

        try {
            if (getListAdapter() != null) {
                SearchAdapter adapter = (SearchAdapter) getListAdapter();
                adapter.clear();
                adapter.notifyDataSetChanged();
            }
            showProgressDialog("Searching...");
            tv_searh_error.setText("");
            tv_searh_error.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tv_searh_error.setBackgroundResource(0);
            getListView().setEmptyView(tv_searh_error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showErrorMessage(String error) {
        try {
            tv_searh_error.setText(error);
            // An alert icon on the left and a toast-style background tell the error apart from the
            // blank loading state. As the list's empty view, it shows only while the list has no
            // rows.
            tv_searh_error.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_dialog_alert, 0, 0, 0);
            tv_searh_error.setBackgroundResource(android.R.drawable.toast_frame);
            getListView().setEmptyView(tv_searh_error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, final int position, long id) {
        super.onListItemClick(l, v, position, id);

        try {

            if (mCompaniesList != null) {
                // A business already in the local database is refused with a message, and no
                // dialog is shown.
                if (database_query_manager.isBusinessExists(mCompaniesList.get(position))) {
                    Utils.showDialog(getActivity(), getResources().getString(R.string.general_business_name) + " " + getResources().getString(R.string.BFavorites_AddExist));
                } else {
                    // The text is built as AddConfirm1 + lowercased business name + AddConfirm2,
                    // with an empty title and an "Add" button.
                    CommonDialog dialog = CommonDialog.newInstance("", getResources().getString(R.string.BFavorites_AddConfirm1) + " " + getResources().getString(R.string.general_business_name).toLowerCase() + " " + getResources().getString(R.string.BFavorites_AddConfirm2), "Add", false);
                    dialog.setOnCommonDialogClickListener(new CommonDialog.onCommonDialogClickListenr() {

                        @Override
                        public void onPostiveButtonClick() {
                            // mCompany must be set before insertIntoServer, because the success
                            // callback reads it.
                            mCompany = mCompaniesList.get(position);
                            insertIntoServer(mCompaniesList.get(position));

                        }
                    });
                    dialog.show(getFragmentManager(), "Dialog");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void insertIntoServer(final Company company) {

        // Without a network, a dialog is shown and nothing is sent.
        if (NetworkConnection.isNetworkAvailable(getActivity())) {

            // Stored in mProgressDialog so that both callbacks can dismiss it.
            mProgressDialog = ProgressDialog.show(getActivity(), null, "Please wait, Loading");

            InsertAppDeviceDetailsRequest mInsertAppDeviceDetailsRequest = new InsertAppDeviceDetailsRequest(
                    company.getPID(), Preferences.getDeviceID(getActivity()), getString(R.string.device_type), company.getPName(),
                    company.getAddress(), getString(R.string.app_id), Preferences.getUniqueID(getActivity()), Utils.getAppVersion(getActivity()));
            ApiInterface mApiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
            mApiInterface.insertAppDeviceDetails(mInsertAppDeviceDetailsRequest)
                    .enqueue(new Callback<OnSuccessResponse>() {

                        @Override
                        public void onResponse(Call<OnSuccessResponse> call, retrofit2.Response<OnSuccessResponse> response) {
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                            }
                            // A screen left while the request ran stores nothing.
                            if (getActivity() == null) {
                                return;
                            }
                            // Set on any HTTP response, even a non-success reply or an empty body.
                            Preferences.add(Preferences.PrefType.IS_FIRST_SYNC, true, getActivity());
                            OnSuccessResponse mOnSuccessResponse = response.body();
                            if (mOnSuccessResponse != null) {
                                // Compared without regard to case. Any other text shows "Error!",
                                // and a null body shows nothing.
                                if ("success".equalsIgnoreCase(mOnSuccessResponse.getResponse())) {
                                    if (mCompany != null) {
                                        database_query_manager.insertBusiness(mCompany);
                                        Toast.makeText(getActivity(), getString(R.string.general_business_name) + " " + "added successfully to favorites list.", Toast.LENGTH_LONG).show();
                                        // Opens the "Fetching Data" dialog. The loading dialog was
                                        // dismissed above, so showProgressDialog creates a new
                                        // one, which stays until DataSyncCompleted closes it.
                                        callFavAppDataSyncService(mCompany.getPID());
                                        // Sent after the business is stored; both callbacks ignore
                                        // the outcome.
                                        InsertAppOpenCountRequest request = new InsertAppOpenCountRequest(
                                                mCompany.getPID(), getString(R.string.app_id), Installation.id(context),
                                                Preferences.getDeviceID(context), getString(R.string.device_type),
                                                Preferences.getString(Preferences.PrefType.DEVICE_DENSITY, context), getString(R.string.app_name), "");

                                        ApiInterface mApiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
                                        mApiInterface.getInsertAppCount(request).enqueue(new Callback<String>() {
                                            @Override
                                            public void onResponse(Call<String> call, retrofit2.Response<String> response) {

                                            }

                                            @Override
                                            public void onFailure(Call<String> call, Throwable t) {
                                            }
                                        });
                                    }

                                } else {
                                    Utils.showDialog(getActivity(), "Error!");
                                }
                            }


                        }

                        @Override
                        public void onFailure(Call<OnSuccessResponse> call, Throwable t) {
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                            }
                            // On a transport failure, the throwable's localized message is shown
                            // in a dialog, and nothing is stored.
                            Utils.showDialog(getActivity(), t.getLocalizedMessage());
                        }
                    });

        } else {
            Utils.showNetWorkErrorDialog(getActivity());
        }

    }

    protected void notifyDataChanged(final Company company) {
        Intent mIntent = new Intent(ACTION__NEW_BUSINESS_INTENT);
        mIntent.putExtra(KEY_NEWLY_ADDED_BUSINESS, company);
        // getActivity() must be non-null here, or the send throws.
        getActivity().sendBroadcast(mIntent);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onResume.
        unRegisterReciever();
    }

    @Override
    public void onClick(View v) {
        // Matched by identity against the two button fields set in findViews.
        if (v == buttonSearchFavorites) {
            SearchDialogFragment dialog = new SearchDialogFragment();
            dialog.show(getActivity().getSupportFragmentManager(), "SearchDialog");
            // The listener passes the entered text to SearchFavorites.
            dialog.setListener(new SearchDialogFragment.SearchClickListener() {
                @Override
                public void onSerach(String strSearch) {
                    SearchFavorites(strSearch);
                }
            });
        } else if (v == buttonScanFavorites) {
            Intent mIntent = new Intent(getActivity(), BarCodeScannerActivity.class);
            // Request code BARCODE must match the check in onActivityResult.
            startActivityForResult(mIntent, Constants.IntentRequestCode.BARCODE);
            Utils.setHomeScreenSyn(false, getActivity());
        }
    }

    private void registerReciver() {
        // registered once; it is released in onDestroy
        if (dataSyncReceiver != null) {
            return;
        }
        // The receiver is registered on the Activity, so it gets the broadcast even while this
        // fragment is paused.
        IntentFilter intentFilter = new IntentFilter(ACTION_DATASYNC_COMPLETED_INTENT);
        dataSyncReceiver = new DataSyncCompleted();
        getActivity().registerReceiver(dataSyncReceiver, intentFilter);
    }

    private void unRegisterReciever() {
        getActivity().unregisterReceiver(dataSyncReceiver);
    }

    /**
     * Called when SchedulingService's sync-done broadcast arrives. It closes the progress dialog,
     * broadcasts mCompany as newly added and, inside HomeActivity, refreshes the favorites tools.
     * Exceptions are caught so that a detached fragment does not crash the receiver.
     */
    class DataSyncCompleted extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }

                // Sends whatever company was last confirmed, because the broadcast that arrives
                // carries no company.
                notifyDataChanged(mCompany);

                Activity activity = getActivity();
                if (activity instanceof HomeActivity) {
                    ((HomeActivity) activity).updateToolsInFavScreen();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    protected void callFavAppDataSyncService(String pid) {
        // The dialog cannot be cancelled, so it stays open until the broadcast comes back.
        showProgressDialog("Fetching Data, Please wait...");
        Intent mIntent = new Intent(getActivity(), SchedulingService.class);
        mIntent.putExtra(KEY_FAVAPP_DATASYNC, true);
        mIntent.putExtra(KEY_NEW_PID, pid);
        // KEY_FAVAPP_DATASYNC and KEY_NEW_PID tell the service to sync this one PID.
        getActivity().startService(mIntent);
    }

    private void showProgressDialog(String message) {
        // A dialog that is already showing is kept with its old message. A new one is made only
        // when none is showing, so two dialogs never stack on one reference.
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            mProgressDialog = ProgressDialog.show(getActivity(), null, message);
            mProgressDialog.setCancelable(false);
        }
    }

    public void SearchFavorites(String bCode) {
        if (NetworkConnection.isNetworkAvailable(getActivity())) {
            // Every "&" is escaped before the request is built. For example, "A&B" is sent as
            // "A&amp;B", and the escaped text is also what gets logged below. bCode must not be
            // null.
            bCode = bCode.replaceAll("&", "&amp;");
            showProgressBar();
            ApiInterface apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
            // Besides bCode, the request takes two empty strings and "0", then the pvcode and
            // app_id resources plus icon size and device values from preferences.
            ProfileDetailsByBCodeRequest mProfileDetailsByBCodeRequest = new ProfileDetailsByBCodeRequest(bCode, "", "", "0",
                    getString(R.string.pvcode), Preferences.getIconSize(getActivity()), getString(R.string.device_type),
                    Preferences.getDeviceID(getActivity()), Preferences.getUniqueID(getActivity()),
                    getString(R.string.app_id));
            apiInterface.getProfileDetailsByBCode(mProfileDetailsByBCodeRequest)
                    .enqueue(new Callback<ProfileDetailsByBCodeResponseData>() {

                        @Override
                        public void onResponse(Call<ProfileDetailsByBCodeResponseData> call,
                                               retrofit2.Response<ProfileDetailsByBCodeResponseData> response) {

                            // A 200 with a body is mapped and bound. A 200 with a null body and a
                            // 204 both show the no-result text. Any other code shows ErrorUtil's
                            // message for it; for example, a 500 shows getApiError(500).
                            if (response.code() == 200) {
                                ProfileDetailsByBCodeResponseData profileDetailsByBCodeResponseData = response.body();
                                if (profileDetailsByBCodeResponseData != null) {
                                    List<Profile> mProfileList = profileDetailsByBCodeResponseData
                                            .getResponse()
                                            .getProfileDetails();
                                    List<Company> companyList = new ProfileMapper().
                                            mapPrifle(mProfileList, getActivity());
                                    bindToListView(companyList);
                                    // Dismissed after binding, so the rows are in place when the
                                    // dialog closes.
                                    dismisProgressBar();

                                    // Categories that come with the search are saved only when the
                                    // list is non-empty.
                                    List<BulletinCategory> bulletinCategories =
                                            profileDetailsByBCodeResponseData.getResponse().getCategories();
                                    if (!bulletinCategories.isEmpty()) {
                                        database_query_manager.insertBulletinCategory(bulletinCategories);
                                    }
                                } else {
                                    dismisProgressBar();
                                    showErrorMessage(getString(R.string.BSearch_No_result));
                                }
                            } else if (response.code() == 204) {
                                dismisProgressBar();
                                showErrorMessage(getString(R.string.BSearch_No_result));
                            } else {
                                dismisProgressBar();
                                showErrorMessage(ErrorUtil.getApiError(response.code()));
                            }

                        }

                        @Override
                        public void onFailure(Call<ProfileDetailsByBCodeResponseData> call,
                                              Throwable error) {
                            try {
                                dismisProgressBar();
                                // The error message goes into the empty view, which the adapter
                                // cleared earlier.
                                showErrorMessage(error.getMessage());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
            // Runs right after enqueueing, before any reply, so a keyword is recorded whether the
            // search succeeds or not.
            FlurryUtils.createEventWithOutSession("SEARCH_KEYWORDS", bCode);
        } else {
            // With no network, only the message is shown; no progress dialog is opened.
            showErrorMessage(getResources().getString(R.string.no_network_connection));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == Constants.IntentRequestCode.BARCODE) {
            // Other result codes are ignored. On RESULT_OK, data must carry KEY_SCAN_RESULT, and
            // the scanned text is passed to HomeActivity.getFavorities with true.
            if (resultCode == Activity.RESULT_OK) {
                Activity activity = getActivity();
                if (activity instanceof HomeActivity) {
                    ((HomeActivity) activity).getFavorities(data.getExtras().getString(BundleUtils.KEY_SCAN_RESULT), true);
                }
            }
        }
    }
}
