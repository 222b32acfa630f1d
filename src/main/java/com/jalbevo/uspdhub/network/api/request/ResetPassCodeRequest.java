/*
 * Gson turns the four constructor arguments into a JSON object keyed by the @SerializedName
 * strings. The class has no setters, so each request needs a new instance.
 */
package com.jalbevo.uspdhub.network.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Asks the business to send this device's user a new passcode.
 */
public class ResetPassCodeRequest {

    @SerializedName("ProfileID")
    @Expose
    private String pProfileID;
    @SerializedName("DeviceID")
    @Expose
    private String pDeviceID;
    @SerializedName("UniqueID")
    @Expose
    private String pUniqueID;
    @SerializedName("AppID")
    @Expose
    private String pAppID;

    public ResetPassCodeRequest(String pProfileID, String pDeviceID, String pUniqueID, String pAppID) {
        this.pProfileID = pProfileID;
        this.pDeviceID = pDeviceID;
        this.pUniqueID = pUniqueID;
        this.pAppID = pAppID;
    }
}
