package com.jalbevo.uspdhub.network.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Asks Tools/GetPushNotifications for the notifications a business has sent. The push id is the
 * one the app was opened from, "" otherwise.
 */
public class NotificationRequest {

    @SerializedName("ProfileID")
    @Expose
    private String pProfileID;
    @SerializedName("PushID")
    @Expose
    private String pPushID;
    @SerializedName("DeviceType")
    @Expose
    private String pDeviceType;
    @SerializedName("DeviceID")
    @Expose
    private String pDeviceID;
    @SerializedName("UniqueID")
    @Expose
    private String pUniqueID;
    @SerializedName("AppID")
    @Expose
    private String pAppID;

    public NotificationRequest(String pProfileID, String pPushID, String pDeviceType, String pDeviceID, String pUniqueID, String pAppID) {
        this.pProfileID = pProfileID;
        this.pPushID = pPushID;
        this.pDeviceType = pDeviceType;
        this.pDeviceID = pDeviceID;
        this.pUniqueID = pUniqueID;
        this.pAppID = pAppID;
    }
}
