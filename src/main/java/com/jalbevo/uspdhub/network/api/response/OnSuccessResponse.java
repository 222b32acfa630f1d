package com.jalbevo.uspdhub.network.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The reply of the calls that only report an outcome. Callers treat a Response of "success", in
 * any letter case, as done; the form submit shows the Response text as its message.
 */
public class OnSuccessResponse {

    @SerializedName("Response")
    @Expose
    private String Response;

    /**
     * The number to call, in the replies of the private call and private smart connect item
     * lookups (GetPrivateCallbuttonDetails_ByCustomID, GetPrivateSmartConnectDetails_ByCustomID).
     */
    @SerializedName("PhoneNumber")
    @Expose
    private String PhoneNumber;

    public String getResponse() {
        return Response;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }
}
