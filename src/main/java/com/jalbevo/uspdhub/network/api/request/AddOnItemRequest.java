package com.jalbevo.uspdhub.network.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The body every request about one add-on item (by CustomID) sends from this device: fetching a
 * call item's number, and recording a call.
 */
public class AddOnItemRequest {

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

    public AddOnItemRequest(String pProfileID, String pUserModuleID, String pCustomID, String pDeviceID, String pUniqueID, String pAppID) {
        this.pProfileID = pProfileID;
        this.pUserModuleID = pUserModuleID;
        this.pCustomID = pCustomID;
        this.pDeviceID = pDeviceID;
        this.pUniqueID = pUniqueID;
        this.pAppID = pAppID;
    }
}
