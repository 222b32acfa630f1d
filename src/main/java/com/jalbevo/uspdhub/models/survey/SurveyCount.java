package com.jalbevo.uspdhub.models.survey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * New-survey count of one business, sent by the sync.
 */
public class SurveyCount {

    @SerializedName("ProfileID")
    @Expose
    private String ProfileID;

    /**
     * Number of new surveys, as text.
     */
    @SerializedName("Count")
    @Expose
    private String Count;

    public String getProfileID() {
        return ProfileID;
    }

    public String getCount() {
        return Count;
    }
}
