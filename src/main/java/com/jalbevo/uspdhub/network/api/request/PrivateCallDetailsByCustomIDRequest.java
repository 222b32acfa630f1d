package com.jalbevo.uspdhub.network.api.request;

/**
 * The details (the number to call) of one private call button item; private numbers are not kept on the device.
 */
public class PrivateCallDetailsByCustomIDRequest extends AddOnItemRequest {

    public PrivateCallDetailsByCustomIDRequest(String pProfileID, String pUserModuleID, String pCustomID, String pDeviceID, String pUniqueID, String pAppID) {
        super(pProfileID, pUserModuleID, pCustomID, pDeviceID, pUniqueID, pAppID);
    }
}
