/*
 * Pairs with OTP_GenerateMobileRequest: that body asks for a code for a number, and this one
 * returns the same number together with the received code, so both must carry the same
 * MobileNumber. The six strings are set once by the constructor.
 */
package com.jalbevo.uspdhub.network.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Stores the mobile number of this install; the server takes it only with the code it sent to
 * that number.
 */
public class UpdateAppUserMobileNoRequest {

    @SerializedName("MobileNumber")
    @Expose
    private String pMobileNumber;
    /**
     * The code as received; nothing in this class checks its length or format.
     */
    @SerializedName("OTP")
    @Expose
    private String pOTP;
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

    public UpdateAppUserMobileNoRequest(String pMobileNumber, String pOTP, String pAppID, String pUniqueID, String pDeviceID, String pDeviceType) {
        this.pMobileNumber = pMobileNumber;
        this.pOTP = pOTP;
        this.pAppID = pAppID;
        this.pUniqueID = pUniqueID;
        this.pDeviceID = pDeviceID;
        this.pDeviceType = pDeviceType;
    }
}
