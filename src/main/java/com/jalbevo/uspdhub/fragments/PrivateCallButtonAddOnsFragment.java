package com.jalbevo.uspdhub.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.privatecallbuttonadonsitems.PrivateCallbuttonAddOnsItems;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.PrivateCallDetailsByCustomIDRequest;
import com.jalbevo.uspdhub.network.api.request.privatecalladdons.InsertPrivateCallAddonsCallHistory;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.Preferences;

/**
 * The private call buttons of one add-on of a business, as the sync stored them (titles only;
 * HomeFragment opens this behind PasscodeActivity while the passcode setting is on). A private
 * number is not kept on the device: a tap asks the server for it
 * (CallButtons/GetPrivateCallbuttonDetails_ByCustomID), opens the dialer on it and records the call
 * (CallButtons/InsertPrivateCallAddons_CallHistory).
 */
public class PrivateCallButtonAddOnsFragment extends CallButtonAddOnsFragment<PrivateCallbuttonAddOnsItems> {

    protected static final String LOG_TAG = "PrivateCallButtonAddOns";

    /**
     * @param isPrivateModule kept in the arguments; HomeFragment passes false, and no behaviour of
     *                        this list depends on it.
     */
    public static PrivateCallButtonAddOnsFragment getInstance(Company mCompany, String str_title, String img_url,
                                                              String emptyMessage, String userModuleId, boolean isPrivateModule) {
        PrivateCallButtonAddOnsFragment fragment = new PrivateCallButtonAddOnsFragment();
        fragment.setArguments(addOnArguments(mCompany, str_title, img_url, emptyMessage, userModuleId, isPrivateModule));
        return fragment;
    }

    @Override
    protected int getQueryId() {
        return Constants.FETCH_PRIVATE_CALL_BUTTON_ADDONS;
    }

    @Override
    protected void fetchItems(String pid) {
        database_query_manager.fetchPrivateCallButtonAdOns(Constants.FETCH_PRIVATE_CALL_BUTTON_ADDONS, this, pid, userModuleId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PrivateCallbuttonAddOnsItems item = list_items.get(position);
        if (!showNumberLookup()) {
            return;
        }
        PrivateCallDetailsByCustomIDRequest request = new PrivateCallDetailsByCustomIDRequest(mCompany.getPID(),
                userModuleId, item.getCustomID(), Preferences.getDeviceID(getActivity()),
                Preferences.getUniqueID(getActivity()), getString(R.string.app_id));
        ApiInterface apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        apiInterface.getPrivateCallButtonDetailsByCustomID(request).enqueue(dialOnAnswer(item));
    }

    @Override
    protected void insertCallHistory(PrivateCallbuttonAddOnsItems item) {
        InsertPrivateCallAddonsCallHistory request = new InsertPrivateCallAddonsCallHistory(mCompany.getPID(),
                userModuleId, item.getCustomID(), Preferences.getDeviceID(getActivity()),
                Preferences.getUniqueID(getActivity()), getString(R.string.app_id));
        ApiInterface apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        sendCallHistory(apiInterface.insertPrivateCallAddonsCallHistory(request));
    }
}
