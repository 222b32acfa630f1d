package com.jalbevo.uspdhub.network.api.request.publiccalladdons;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Records that this device called one public call button item (by CustomID) of an add-on.
 */
public class InsertPublicCallAddonsCallHistoryRequest {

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

    public InsertPublicCallAddonsCallHistoryRequest(String pProfileID, String pUserModuleID, String pCustomID, String pDeviceID, String pUniqueID, String pAppID) {
        this.pProfileID = pProfileID;
        this.pUserModuleID = pUserModuleID;
        this.pCustomID = pCustomID;
        this.pDeviceID = pDeviceID;
        this.pUniqueID = pUniqueID;
        this.pAppID = pAppID;
    }
}
