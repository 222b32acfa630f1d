package com.jalbevo.uspdhub.network.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The details (the number to call) of one private smart connect item; its number is not kept on the device.
 */
public class PSCDetailsByCustomIDRequest {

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

    public PSCDetailsByCustomIDRequest(String pProfileID, String pUserModuleID, String pCustomID, String pDeviceID, String pUniqueID, String pAppID) {
        this.pProfileID = pProfileID;
        this.pUserModuleID = pUserModuleID;
        this.pCustomID = pCustomID;
        this.pDeviceID = pDeviceID;
        this.pUniqueID = pUniqueID;
        this.pAppID = pAppID;
    }
}
