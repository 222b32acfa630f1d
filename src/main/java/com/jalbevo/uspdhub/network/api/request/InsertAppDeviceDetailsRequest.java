/*
 * Request body of eight Strings describing one profile, this device and the app; the constructor
 * sets each once, and Gson writes them under their annotated keys.
 */
package com.jalbevo.uspdhub.network.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InsertAppDeviceDetailsRequest {

    /**
     * Holds a single profile id, unlike the comma-joined ProfileIDs of
     * DeleteAppDeviceDetailsRequest.
     */
    @SerializedName("ProfileID")
    @Expose
    private String pProfileID;
    @SerializedName("DeviceID")
    @Expose
    private String pDeviceID;
    @SerializedName("DeviceType")
    @Expose
    private String pDeviceType;
    @SerializedName("ProfileName")
    @Expose
    private String pProfileName;
    @SerializedName("Address")
    @Expose
    private String pAddress;
    @SerializedName("AppID")
    @Expose
    private String pAppID;
    @SerializedName("UniqueID")
    @Expose
    private String pUniqueID;
    @SerializedName("AppVersion")
    @Expose
    private String pAppVersion;

    /**
     * Arguments come in the order ProfileID, DeviceID, DeviceType, ProfileName, Address, AppID,
     * UniqueID, AppVersion; all are Strings, so swapping two still compiles.
     */
    public InsertAppDeviceDetailsRequest(String pProfileID, String pDeviceID, String pDeviceType, String pProfileName, String pAddress, String pAppID, String pUniqueID, String pAppVersion) {
        this.pProfileID = pProfileID;
        this.pDeviceID = pDeviceID;
        this.pDeviceType = pDeviceType;
        this.pProfileName = pProfileName;
        this.pAddress = pAddress;
        this.pAppID = pAppID;
        this.pUniqueID = pUniqueID;
        this.pAppVersion = pAppVersion;
    }
}
