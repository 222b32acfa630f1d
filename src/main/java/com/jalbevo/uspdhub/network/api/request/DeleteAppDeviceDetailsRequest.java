/*
 * Request body of eight String values, all set once by the constructor and written by Gson under
 * the keys named in the annotations; there are no getters or setters.
 */
package com.jalbevo.uspdhub.network.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * pProfileIDs holds one or more profile ids joined with commas, e.g. "12,34".
 */
public class DeleteAppDeviceDetailsRequest {

    @SerializedName("ProfileIDs")
    @Expose
    private String pProfileIDs;
    @SerializedName("AppID")
    @Expose
    private String pAppID;
    @SerializedName("UniqueID")
    @Expose
    private String pUniqueID;
    @SerializedName("DeviceID")
    @Expose
    private String pDeviceID;
    @SerializedName("DeviceType")
    @Expose
    private String pDeviceType;
    /**
     * IconSize is sent as text; this class does not check or convert it.
     */
    @SerializedName("IconSize")
    @Expose
    private String pIconSize;
    @SerializedName("AppName")
    @Expose
    private String pAppName;
    @SerializedName("TabletName")
    @Expose
    private String pTabletName;

    /**
     * Parameter order follows field order, which differs from InsertAppDeviceDetailsRequest (there
     * DeviceID comes before AppID); since every argument is a String, swapped values still
     * compile, so callers must pass them by position with care.
     */
    public DeleteAppDeviceDetailsRequest(String pProfileIDs, String pAppID, String pUniqueID, String pDeviceID, String pDeviceType, String pIconSize, String pAppName, String pTabletName) {
        this.pProfileIDs = pProfileIDs;
        this.pAppID = pAppID;
        this.pUniqueID = pUniqueID;
        this.pDeviceID = pDeviceID;
        this.pDeviceType = pDeviceType;
        this.pIconSize = pIconSize;
        this.pAppName = pAppName;
        this.pTabletName = pTabletName;
    }
}
