package com.jalbevo.uspdhub.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.publiccallbuttonaddonsitems.PublicCallbuttonAddOnsItems;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.publiccalladdons.InsertPublicCallAddonsCallHistoryRequest;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

/**
 * The public call buttons of one add-on of a business, as the sync stored them: a title and the
 * number anyone may call. A tap opens the dialer on the number and records the call
 * (CallButtons/InsertPublicCallAddons_CallHistory).
 */
public class PublicCallButtonAddOnsFragment extends CallButtonAddOnsFragment<PublicCallbuttonAddOnsItems> {

    protected static final String LOG_TAG = "PublicCallButtonAddOns";

    /**
     * @param isPrivateModule kept in the arguments; HomeFragment passes false, and no behaviour of
     *                        this list depends on it.
     */
    public static PublicCallButtonAddOnsFragment getInstance(Company mCompany, String str_title, String img_url,
                                                             String emptyMessage, String userModuleId, boolean isPrivateModule) {
        PublicCallButtonAddOnsFragment fragment = new PublicCallButtonAddOnsFragment();
        fragment.setArguments(addOnArguments(mCompany, str_title, img_url, emptyMessage, userModuleId, isPrivateModule));
        return fragment;
    }

    @Override
    protected int getQueryId() {
        return Constants.FETCH_PUBLIC_CALL_BUTTON_ADDONS;
    }

    @Override
    protected void fetchItems(String pid) {
        database_query_manager.fetchPublicCallButtonAdOns(Constants.FETCH_PUBLIC_CALL_BUTTON_ADDONS, this, pid, userModuleId);
    }

    /**
     * The title, and under it the number.
     */
    @Override
    protected void bindRow(View row, PublicCallbuttonAddOnsItems item) {
        super.bindRow(row, item);
        TextView detail = (TextView) row.findViewById(R.id.textView_addon_detail);
        detail.setText(item.getPhoneNumber());
        detail.setVisibility(TextUtils.isEmpty(item.getPhoneNumber()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PublicCallbuttonAddOnsItems item = list_items.get(position);
        if (TextUtils.isEmpty(item.getPhoneNumber())) {
            Utils.showDialog(getActivity(), getString(R.string.addons_call_no_number));
            return;
        }
        dial(item, item.getPhoneNumber());
    }

    /**
     * The record is sent once the dialer is open; its outcome is not shown.
     */
    @Override
    protected void insertCallHistory(PublicCallbuttonAddOnsItems item) {
        if (!NetworkConnection.isNetworkAvailable(getActivity())) {
            return;
        }
        InsertPublicCallAddonsCallHistoryRequest request = new InsertPublicCallAddonsCallHistoryRequest(mCompany.getPID(),
                userModuleId, item.getCustomID(), Preferences.getDeviceID(getActivity()),
                Preferences.getUniqueID(getActivity()), getString(R.string.app_id));
        ApiInterface apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        sendCallHistory(apiInterface.insertPublicCallAddons_CallHistory(request));
    }
}
