package com.jalbevo.uspdhub.network.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The questions and options of one survey of a profile.
 */
public class QuestionOptionsRequest {

    @SerializedName("ProfileID")
    @Expose
    private String pProfileID;
    @SerializedName("SurveyID")
    @Expose
    private String pSurveyID;

    public QuestionOptionsRequest(String pProfileID, String pSurveyID) {
        this.pProfileID = pProfileID;
        this.pSurveyID = pSurveyID;
    }
}
