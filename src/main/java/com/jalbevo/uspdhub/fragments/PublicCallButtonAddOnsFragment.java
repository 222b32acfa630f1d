package com.jalbevo.uspdhub.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.database.DbQueryCallback;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.publiccallbuttonaddonsitems.PublicCallbuttonAddOnsItems;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.publiccalladdons.InsertPublicCallAddonsCallHistoryRequest;
import com.jalbevo.uspdhub.network.api.response.OnSuccessResponse;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.FlurryUtils;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The public call buttons of one add-on of a business, as the sync stored them: a title and the
 * number anyone may call. A tap opens the dialer on the number and records the call
 * (CallButtons/InsertPublicCallAddons_CallHistory).
 */
public class PublicCallButtonAddOnsFragment extends BaseFragment implements DbQueryCallback<Object>, AdapterView.OnItemClickListener {

    protected static final String LOG_TAG = "PublicCallButtonAddOns";
    private String userModuleId;
    private final List<PublicCallbuttonAddOnsItems> list_items = new ArrayList<>();
    private ArrayAdapter<PublicCallbuttonAddOnsItems> itemsAdapter;
    private boolean isLoaded;

    /**
     * @param isPrivateModule kept in the arguments; HomeFragment passes false, and no behaviour of
     *                        this list depends on it.
     */
    public static PublicCallButtonAddOnsFragment getInstance(Company mCompany, String str_title, String img_url,
                                                             String emptyMessage, String userModuleId, boolean isPrivateModule) {
        PublicCallButtonAddOnsFragment fragment = new PublicCallButtonAddOnsFragment();
        Bundle args = new Bundle();
        args.putParcelable(BundleUtils.KEY_COMPANY, mCompany);
        args.putString(BundleUtils.KEY_TOOLS_TITLE, str_title);
        args.putString(BundleUtils.KEY_TOOLS_IMG_URL, img_url);
        args.putString(BundleUtils.KEY_TOOLS_EMPTYMESSAGE, emptyMessage);
        args.putString(BundleUtils.KEY_USER_MODULE_ID, userModuleId);
        args.putBoolean(BundleUtils.KEY_TOOLS_IS_PRIVATE_MODULE, isPrivateModule);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            str_title = arg.getString(BundleUtils.KEY_TOOLS_TITLE);
            str_title_img_url = arg.getString(BundleUtils.KEY_TOOLS_IMG_URL);
            mCompany = arg.getParcelable(BundleUtils.KEY_COMPANY);
            emptyMsg = arg.getString(BundleUtils.KEY_TOOLS_EMPTYMESSAGE);
            userModuleId = arg.getString(BundleUtils.KEY_USER_MODULE_ID);
        }
        // Add-on counts are kept under the user module id.
        toolId = userModuleId;
        if (mCompany != null && database_query_manager != null) {
            showProgreesBar();
            database_query_manager.fetchPublicCallButtonAdOns(Constants.FETCH_PUBLIC_CALL_BUTTON_ADDONS, this, mCompany.getPID(), userModuleId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_addons, container, false);
        super.findViewInBaseFragment(view);
        hideSearchView();
        setHederTitle(str_title, str_title_img_url);
        // The items change only with a sync, so there is nothing to pull.
        mSwipeRefreshLayout.setEnabled(false);
        listview.setOnItemClickListener(this);
        if (isLoaded) {
            bindToListView();
        }
        return view;
    }

    @Override
    public void onQueryCompleted(int queryId, Object data) {
        hideProgressBar();
        if (queryId == Constants.FETCH_PUBLIC_CALL_BUTTON_ADDONS && data instanceof List<?>) {
            list_items.clear();
            list_items.addAll((List<PublicCallbuttonAddOnsItems>) data);
            isLoaded = true;
            bindToListView();
        }
    }

    @Override
    public void onQueryResultsFailed(int queryId, String reason) {
        hideProgressBar();
        Utils.showCustomToast(getActivity(), reason);
    }

    private void bindToListView() {
        if (listview == null) {
            return;
        }
        clearCount(mCompany.getPID(), toolId);
        if (itemsAdapter == null) {
            itemsAdapter = new ArrayAdapter<PublicCallbuttonAddOnsItems>(getActivity(), R.layout.list_item_addon, list_items) {
                @NonNull
                @Override
                public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                    View row = convertView != null ? convertView
                            : LayoutInflater.from(getContext()).inflate(R.layout.list_item_addon, parent, false);
                    PublicCallbuttonAddOnsItems item = getItem(position);
                    ((TextView) row.findViewById(R.id.textView_addon_title)).setText(Utils.getHtmlText(item.getTitle()));
                    TextView detail = (TextView) row.findViewById(R.id.textView_addon_detail);
                    detail.setText(item.getPhoneNumber());
                    detail.setVisibility(TextUtils.isEmpty(item.getPhoneNumber()) ? View.GONE : View.VISIBLE);
                    return row;
                }
            };
        }
        if (listview.getAdapter() != itemsAdapter) {
            listview.setAdapter(itemsAdapter);
        }
        itemsAdapter.notifyDataSetChanged();
        showEmptyMessage(list_items.isEmpty());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PublicCallbuttonAddOnsItems item = list_items.get(position);
        if (TextUtils.isEmpty(item.getPhoneNumber())) {
            Utils.showDialog(getActivity(), getString(R.string.addons_call_no_number));
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getPhoneNumber().replaceAll(" ", ""))));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return;
        }
        FlurryUtils.createEvent(HomeFragment.TAB_NAME + "_DIALED");
        insertCallHistory(item);
    }

    /**
     * The record is sent once the dialer is open; its outcome is not shown.
     */
    private void insertCallHistory(PublicCallbuttonAddOnsItems item) {
        if (!NetworkConnection.isNetworkAvailable(getActivity())) {
            return;
        }
        InsertPublicCallAddonsCallHistoryRequest request = new InsertPublicCallAddonsCallHistoryRequest(mCompany.getPID(),
                userModuleId, item.getCustomID(), Preferences.getDeviceID(getActivity()),
                Preferences.getUniqueID(getActivity()), getString(R.string.app_id));
        ApiInterface apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        apiInterface.insertPublicCallAddons_CallHistory(request).enqueue(new Callback<OnSuccessResponse>() {
            @Override
            public void onResponse(@NonNull Call<OnSuccessResponse> call, @NonNull Response<OnSuccessResponse> response) {
            }

            @Override
            public void onFailure(@NonNull Call<OnSuccessResponse> call, @NonNull Throwable t) {
            }
        });
    }
}
