/*
 * Holds the Status and Message strings of an answer submission exactly as sent; this class does
 * not interpret Status, and a missing key leaves null.
 */
package com.jalbevo.uspdhub.models.survey.question;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of Surveys/InsertSurveyAnswers.
 */
public class InsertResponseData {

    @SerializedName("Status")
    @Expose
    private String Status;
    @SerializedName("Message")
    @Expose
    private String Message;

    public String getStatus() {
        return Status;
    }

    public String getMessage() {
        return Message;
    }
}
