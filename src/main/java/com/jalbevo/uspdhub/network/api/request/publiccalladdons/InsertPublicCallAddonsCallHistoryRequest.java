package com.jalbevo.uspdhub.network.api.request.publiccalladdons;

import com.jalbevo.uspdhub.network.api.request.AddOnItemRequest;

/**
 * Records that this device called one public call button item (by CustomID) of an add-on.
 */
public class InsertPublicCallAddonsCallHistoryRequest extends AddOnItemRequest {

    public InsertPublicCallAddonsCallHistoryRequest(String pProfileID, String pUserModuleID, String pCustomID, String pDeviceID, String pUniqueID, String pAppID) {
        super(pProfileID, pUserModuleID, pCustomID, pDeviceID, pUniqueID, pAppID);
    }
}
