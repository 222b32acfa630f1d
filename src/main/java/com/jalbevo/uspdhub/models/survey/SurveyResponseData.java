/*
 * Both survey calls share this class; a reply without a Surveys key yields an empty list, while
 * one sending null yields null.
 */
package com.jalbevo.uspdhub.models.survey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of Surveys/GetAllSurveys and Surveys/GetSurveyDetailsByID.
 */
public class SurveyResponseData {

    @SerializedName("Surveys")
    @Expose
    private List<Survey> Surveys = new ArrayList<>();

    public List<Survey> getSurveys() {
        return Surveys;
    }
}
