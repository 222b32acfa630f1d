package com.jalbevo.uspdhub.network.api.request;

/**
 * The details (the number to call) of one private smart connect item; its number is not kept on the device.
 */
public class PSCDetailsByCustomIDRequest extends AddOnItemRequest {

    public PSCDetailsByCustomIDRequest(String pProfileID, String pUserModuleID, String pCustomID, String pDeviceID, String pUniqueID, String pAppID) {
        super(pProfileID, pUserModuleID, pCustomID, pDeviceID, pUniqueID, pAppID);
    }
}
