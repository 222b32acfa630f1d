/*
 * Wraps the question list; a reply missing the Questions key gives an empty list, one sending null
 * gives null.
 */
package com.jalbevo.uspdhub.models.survey.question;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of Surveys/GetQuestion_Options.
 */
public class QuestionResponseData {

    @SerializedName("Questions")
    @Expose
    private List<Question> Questions = new ArrayList<>();

    public List<Question> getQuestions() {
        return Questions;
    }
}
