package com.jalbevo.uspdhub.network.api.request.qrconnect;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Records that this device called one private smart connect item (by CustomID) of an add-on.
 */
public class InsertPSCAddonsCallHistoryRequest {

    @SerializedName("ProfileID")
    @Expose
    private String pProfileID;
    @SerializedName("UserModuleID")
    @Expose
    private String pUserModuleID;
    @SerializedName("CustomID")
    @Expose
    private String pCustomID;
    @SerializedName("DeviceID")
    @Expose
    private String pDeviceID;
    @SerializedName("UniqueID")
    @Expose
    private String pUniqueID;
    @SerializedName("AppID")
    @Expose
    private String pAppID;

    public InsertPSCAddonsCallHistoryRequest(String pProfileID, String pUserModuleID, String pCustomID, String pDeviceID, String pUniqueID, String pAppID) {
        this.pProfileID = pProfileID;
        this.pUserModuleID = pUserModuleID;
        this.pCustomID = pCustomID;
        this.pDeviceID = pDeviceID;
        this.pUniqueID = pUniqueID;
        this.pAppID = pAppID;
    }
}
