/*
 * Carries the body of the gallery fetch: the profile, the device identifiers and the sync markers.
 * All are strings set once by the constructor and written by Gson under their @SerializedName
 * keys.
 */
package com.jalbevo.uspdhub.network.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The last sync time and first-sync flag are the ones kept for this profile's gallery tool.
 */
public class PhotoRequest {

    @SerializedName("ProfileID")
    @Expose
    private String pProfileID;
    @SerializedName("LastSyncTime")
    @Expose
    private String pLastSyncTime;
    /**
     * Declared as String, so Gson writes whatever text is passed, quoted, rather than a JSON
     * boolean.
     */
    @SerializedName("IsFirstSync")
    @Expose
    private String pIsFirstSync;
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

    /**
     * The second and third arguments are the sync time and the first-sync flag; both are Strings,
     * so passing them swapped compiles without error.
     */
    public PhotoRequest(String pProfileID, String pLastSyncTime, String pIsFirstSync, String pDeviceType, String pDeviceID, String pUniqueID, String pAppID) {
        this.pProfileID = pProfileID;
        this.pLastSyncTime = pLastSyncTime;
        this.pIsFirstSync = pIsFirstSync;
        this.pDeviceType = pDeviceType;
        this.pDeviceID = pDeviceID;
        this.pUniqueID = pUniqueID;
        this.pAppID = pAppID;
    }
}
