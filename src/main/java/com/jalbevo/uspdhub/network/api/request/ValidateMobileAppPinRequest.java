package com.jalbevo.uspdhub.network.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The PIN is sent as typed, together with the app name.
 */
public class ValidateMobileAppPinRequest {

    @SerializedName("AppName")
    @Expose
    private String pAppName;
    @SerializedName("PIN")
    @Expose
    private String pPin;

    public ValidateMobileAppPinRequest(String pAppName, String pPin) {
        this.pAppName = pAppName;
        this.pPin = pPin;
    }
}
