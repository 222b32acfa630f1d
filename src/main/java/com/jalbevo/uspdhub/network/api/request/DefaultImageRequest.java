/*
 * Request body of six String values about the app and this device; the constructor sets each once,
 * and Gson writes them under their annotated keys. With no getters, the values are read only
 * during serialization.
 */
package com.jalbevo.uspdhub.network.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DefaultImageRequest {

    @SerializedName("VCode")
    @Expose
    private String pVCode;
    @SerializedName("AppID")
    @Expose
    private String pAppID;
    @SerializedName("DeviceDensity")
    @Expose
    private String pDeviceDensity;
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
     * Arguments are stored in order with no checks; a null argument stays null, and with Gson's
     * default settings a null field is left out of the JSON.
     */
    public DefaultImageRequest(String pVCode, String pAppID, String pDeviceDensity, String pDeviceType, String pDeviceID, String pUniqueID) {
        this.pVCode = pVCode;
        this.pAppID = pAppID;
        this.pDeviceDensity = pDeviceDensity;
        this.pDeviceType = pDeviceType;
        this.pDeviceID = pDeviceID;
        this.pUniqueID = pUniqueID;
    }
}
