package com.jalbevo.uspdhub.network.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One survey of a profile by its id, for a survey opened from a page, where only the id is known.
 */
public class SurveyDetailsByIDRequest {

    @SerializedName("ProfileID")
    @Expose
    private String pProfileID;
    @SerializedName("SurveyID")
    @Expose
    private String pSurveyID;

    public SurveyDetailsByIDRequest(String pProfileID, String pSurveyID) {
        this.pProfileID = pProfileID;
        this.pSurveyID = pSurveyID;
    }
}
