package com.jalbevo.uspdhub.models.survey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One survey of a business.
 */
public class Survey {

    @SerializedName("SurveyID")
    @Expose
    private String SurveyID;
    @SerializedName("ProfileID")
    @Expose
    private String ProfileID;
    @SerializedName("SurveyName")
    @Expose
    private String SurveyName;
    @SerializedName("Description")
    @Expose
    private String Description;

    public String getSurveyID() {
        return SurveyID;
    }

    public void setSurveyID(String surveyID) {
        SurveyID = surveyID;
    }

    public String getProfileID() {
        return ProfileID;
    }

    public void setProfileID(String profileID) {
        ProfileID = profileID;
    }

    public String getSurveyName() {
        return SurveyName;
    }

    public void setSurveyName(String surveyName) {
        SurveyName = surveyName;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }
}
