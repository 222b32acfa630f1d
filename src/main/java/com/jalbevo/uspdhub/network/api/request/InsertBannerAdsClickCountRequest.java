/*
 * Request body naming one banner ad of one profile plus this app and device, set once through the
 * constructor and written by Gson under the annotated keys.
 */
package com.jalbevo.uspdhub.network.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InsertBannerAdsClickCountRequest {

    @SerializedName("ProfileID")
    @Expose
    private String pProfileID;
    @SerializedName("BannerAdID")
    @Expose
    private String pBannerAdID;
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
     * Six String arguments in field order; since all share one type, the compiler cannot catch
     * swapped values such as ProfileID and BannerAdID.
     */
    public InsertBannerAdsClickCountRequest(String pProfileID, String pBannerAdID, String pAppID, String pUniqueID, String pDeviceID, String pDeviceType) {
        this.pProfileID = pProfileID;
        this.pBannerAdID = pBannerAdID;
        this.pAppID = pAppID;
        this.pUniqueID = pUniqueID;
        this.pDeviceID = pDeviceID;
        this.pDeviceType = pDeviceType;
    }
}
