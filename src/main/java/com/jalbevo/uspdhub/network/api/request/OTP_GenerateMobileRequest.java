/*
 * Its four fields are set once by the constructor and never read back inside the class. Gson
 * writes them under the @SerializedName keys, so those strings, not the field names, form the
 * JSON.
 */
package com.jalbevo.uspdhub.network.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Asks the server to send a verification code to the mobile number.
 */
public class OTP_GenerateMobileRequest {

    @SerializedName("MobileNumber")
    @Expose
    private String pMobileNumber;
    @SerializedName("AppID")
    @Expose
    private String pAppID;
    @SerializedName("UniqueID")
    @Expose
    private String pUniqueID;
    @SerializedName("DeviceType")
    @Expose
    private String pDeviceType;

    /**
     * AppID comes before UniqueID here; all four are Strings, so swapped arguments compile but
     * send wrong values.
     */
    public OTP_GenerateMobileRequest(String pMobileNumber, String pAppID, String pUniqueID, String pDeviceType) {
        this.pMobileNumber = pMobileNumber;
        this.pAppID = pAppID;
        this.pUniqueID = pUniqueID;
        this.pDeviceType = pDeviceType;
    }
}
