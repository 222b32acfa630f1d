package com.jalbevo.uspdhub.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.pscaddonsitems.PrivateSmartConnect;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.PSCDetailsByCustomIDRequest;
import com.jalbevo.uspdhub.network.api.request.qrconnect.InsertPSCAddonsCallHistoryRequest;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.Preferences;

/**
 * The private smart connect items of one add-on of a business, as the sync stored them (titles
 * only). Their numbers are not kept on the device: a tap asks the server for the number
 * (CallButtons/GetPrivateSmartConnectDetails_ByCustomID), opens the dialer on it and records the
 * call (CallButtons/InsertPSCAddons_CallHistory).
 */
public class PSCFragmentNew extends CallButtonAddOnsFragment<PrivateSmartConnect> {

    protected static final String LOG_TAG = "PSCFragmentNew";
    private static final String KEY_IS_SLIDER_FULLY_OPENED = "com.jalbevo.uspdhub.slider.fullyopened";

    /**
     * @param isPrivateModule     kept in the arguments; HomeFragment passes false, and no
     *                            behaviour of this list depends on it.
     * @param isSliderFullyOpened whether Home's tool panel was fully open when the tool was
     *                            picked; kept in the arguments, no behaviour of this list depends
     *                            on it.
     */
    public static PSCFragmentNew newInstance(Company mCompany, String str_title, String img_url, String emptyMessage,
                                             String userModuleId, boolean isPrivateModule, boolean isSliderFullyOpened) {
        PSCFragmentNew fragment = new PSCFragmentNew();
        Bundle args = addOnArguments(mCompany, str_title, img_url, emptyMessage, userModuleId, isPrivateModule);
        args.putBoolean(KEY_IS_SLIDER_FULLY_OPENED, isSliderFullyOpened);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getQueryId() {
        return Constants.FETCH_PRIVATE_SMART_CONNECT_ITEMS;
    }

    @Override
    protected void fetchItems(String pid) {
        database_query_manager.fetchPrivateSmartConnectItems(Constants.FETCH_PRIVATE_SMART_CONNECT_ITEMS, this, pid, userModuleId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PrivateSmartConnect item = list_items.get(position);
        if (!showNumberLookup()) {
            return;
        }
        PSCDetailsByCustomIDRequest request = new PSCDetailsByCustomIDRequest(mCompany.getPID(),
                userModuleId, item.getCustomID(), Preferences.getDeviceID(getActivity()),
                Preferences.getUniqueID(getActivity()), getString(R.string.app_id));
        ApiInterface apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        apiInterface.getPSCDetails_ByCustomID(request).enqueue(dialOnAnswer(item));
    }

    @Override
    protected void insertCallHistory(PrivateSmartConnect item) {
        InsertPSCAddonsCallHistoryRequest request = new InsertPSCAddonsCallHistoryRequest(mCompany.getPID(),
                userModuleId, item.getCustomID(), Preferences.getDeviceID(getActivity()),
                Preferences.getUniqueID(getActivity()), getString(R.string.app_id));
        ApiInterface apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        sendCallHistory(apiInterface.insertPSCAddons_CallHistory(request));
    }
}
