/*
 * Builds the body that fetches a profile's tools. It holds the profile, the install identifiers,
 * the device type, density and tablet name, and the app name. Each value is set once by the
 * constructor and written by Gson under its @SerializedName key.
 */
package com.jalbevo.uspdhub.network.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ToolsRequest {

    @SerializedName("ProfileID")
    @Expose
    private String pProfileID;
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
     * A String, so the density is sent as whatever text the caller formats, not as a JSON number.
     */
    @SerializedName("DeviceDensity")
    @Expose
    private String pDeviceDensity;
    @SerializedName("AppName")
    @Expose
    private String pAppName;
    @SerializedName("TabletName")
    @Expose
    private String pTabletName;

    /**
     * The order is ProfileID, AppID, UniqueID, DeviceID, unlike requests that put DeviceID before
     * UniqueID; all are Strings, so a mix-up still compiles.
     */
    public ToolsRequest(String pProfileID, String pAppID, String pUniqueID, String pDeviceID, String pDeviceType, String pDeviceDensity, String pAppName, String pTabletName) {
        this.pProfileID = pProfileID;
        this.pAppID = pAppID;
        this.pUniqueID = pUniqueID;
        this.pDeviceID = pDeviceID;
        this.pDeviceType = pDeviceType;
        this.pDeviceDensity = pDeviceDensity;
        this.pAppName = pAppName;
        this.pTabletName = pTabletName;
    }
}
