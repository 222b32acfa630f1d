package com.jalbevo.uspdhub.models.survey.question;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One survey question and the options offered.
 */
public class Question {

    @SerializedName("QuestionID")
    @Expose
    private String QuestionID;
    @SerializedName("QuestionText")
    @Expose
    private String QuestionText;
    @SerializedName("QuestionType")
    @Expose
    private String QuestionType;
    @SerializedName("Options")
    @Expose
    private List<String> Options = new ArrayList<>();

    public String getQuestionID() {
        return QuestionID;
    }

    public void setQuestionID(String questionID) {
        QuestionID = questionID;
    }

    public String getQuestionText() {
        return QuestionText;
    }

    public void setQuestionText(String questionText) {
        QuestionText = questionText;
    }

    public String getQuestionType() {
        return QuestionType;
    }

    public void setQuestionType(String questionType) {
        QuestionType = questionType;
    }

    public List<String> getOptions() {
        return Options;
    }

    public void setOptions(List<String> options) {
        Options = options;
    }
}
