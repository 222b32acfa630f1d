/*
 * Gson fills one question from JSON: its id, text and type as Strings, plus Options as a list of
 * Strings. Options starts as an empty list, so a question sent without that key gives an empty
 * list rather than null.
 */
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
    /**
     * QuestionType is kept as raw text; nothing here checks it against Options.
     */
    @SerializedName("QuestionType")
    @Expose
    private String QuestionType;
    @SerializedName("Options")
    @Expose
    private List<String> Options = new ArrayList<>();

    public String getQuestionID() {
        return QuestionID;
    }

    public String getQuestionText() {
        return QuestionText;
    }

    public String getQuestionType() {
        return QuestionType;
    }

    public List<String> getOptions() {
        return Options;
    }
}
