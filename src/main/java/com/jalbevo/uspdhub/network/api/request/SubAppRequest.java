/*
 * Builds the body that lists sub-apps. The parent's id goes out as ParentPID, the install is
 * identified by AppID, UniqueID and DeviceID, and the icon size is sent as text. Each value is set
 * once by the constructor.
 */
package com.jalbevo.uspdhub.network.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The sub-apps of a parent business, with logos in this device's icon size.
 */
public class SubAppRequest {

    @SerializedName("ParentPID")
    @Expose
    private String pParentPID;
    @SerializedName("AppID")
    @Expose
    private String pAppID;
    @SerializedName("DeviceType")
    @Expose
    private String pDeviceType;
    @SerializedName("DeviceID")
    @Expose
    private String pDeviceID;
    @SerializedName("UniqueID")
    @Expose
    private String pUniqueID;
    /**
     * Kept as a String, so the size goes out as the exact text given, with no unit or range check
     * here.
     */
    @SerializedName("IconSize")
    @Expose
    private String pIconSize;

    public SubAppRequest(String pParentPID, String pAppID, String pDeviceType, String pDeviceID, String pUniqueID, String pIconSize) {
        this.pParentPID = pParentPID;
        this.pAppID = pAppID;
        this.pDeviceType = pDeviceType;
        this.pDeviceID = pDeviceID;
        this.pUniqueID = pUniqueID;
        this.pIconSize = pIconSize;
    }
}
