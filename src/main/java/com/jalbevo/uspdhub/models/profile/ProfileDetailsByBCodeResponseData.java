/*
 * Wraps the search body under the Response key; with no default value, getResponse returns null
 * when that key is missing.
 */
package com.jalbevo.uspdhub.models.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of Business/GetProfileDetailsByBCode.
 */
public class ProfileDetailsByBCodeResponseData {

    @SerializedName("Response")
    @Expose
    private ProfileDetailsByBCodeResponse Response;

    public ProfileDetailsByBCodeResponse getResponse() {
        return Response;
    }
}
