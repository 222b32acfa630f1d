package com.jalbevo.uspdhub.network.api.request.qrconnect;

import com.jalbevo.uspdhub.network.api.request.AddOnItemRequest;

/**
 * Records that this device called one private smart connect item (by CustomID) of an add-on.
 */
public class InsertPSCAddonsCallHistoryRequest extends AddOnItemRequest {

    public InsertPSCAddonsCallHistoryRequest(String pProfileID, String pUserModuleID, String pCustomID, String pDeviceID, String pUniqueID, String pAppID) {
        super(pProfileID, pUserModuleID, pCustomID, pDeviceID, pUniqueID, pAppID);
    }
}
