package com.jalbevo.uspdhub.network.api.request.privatecalladdons;

import com.jalbevo.uspdhub.network.api.request.AddOnItemRequest;

/**
 * Records that this device called one private call button item (by CustomID) of an add-on.
 */
public class InsertPrivateCallAddonsCallHistory extends AddOnItemRequest {

    public InsertPrivateCallAddonsCallHistory(String pProfileID, String pUserModuleID, String pCustomID, String pDeviceID, String pUniqueID, String pAppID) {
        super(pProfileID, pUserModuleID, pCustomID, pDeviceID, pUniqueID, pAppID);
    }
}
