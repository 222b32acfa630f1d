/*
 * Holds one survey's id, name and description as Strings filled by Gson; with no setters, a
 * missing key leaves its field null.
 */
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
    @SerializedName("SurveyName")
    @Expose
    private String SurveyName;
    @SerializedName("Description")
    @Expose
    private String Description;

    public String getSurveyID() {
        return SurveyID;
    }

    public String getSurveyName() {
        return SurveyName;
    }

    public String getDescription() {
        return Description;
    }
}
