/*
 * Holds the JSON body that posts survey answers. The constructor fills every field once, and the
 * class has no getters, so the object is only built and then serialized by Gson. The
 * @SerializedName values, not the Java field names, are the keys the server sees. The nested
 * Answer list becomes a JSON array of QuestionID/Answer pairs, in list order.
 */
package com.jalbevo.uspdhub.network.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answers of one device to one survey. pAnswerDate is in Constants.DATE_TIME_FORMAT_FOR_SURVEYS.
 */
public class InsertSurveyAnswerRequest {

    @SerializedName("ProfileID")
    @Expose
    private String pProfileID;
    @SerializedName("SurveyID")
    @Expose
    private String pSurveyID;
    @SerializedName("DeviceID")
    @Expose
    private String pDeviceID;
    @SerializedName("UniqueID")
    @Expose
    private String pUniqueID;
    @SerializedName("AppID")
    @Expose
    private String pAppID;
    @SerializedName("AnswerDate")
    @Expose
    private String pAnswerDate;
    @SerializedName("Answers")
    @Expose
    private List<Answer> pAnswers;

    /**
     * The list is stored by reference, so answers added to it after construction but before
     * serialization are still sent.
     */
    public InsertSurveyAnswerRequest(String pProfileID, String pSurveyID, String pDeviceID, String pUniqueID, String pAppID, String pAnswerDate, List<Answer> pAnswers) {
        this.pProfileID = pProfileID;
        this.pSurveyID = pSurveyID;
        this.pDeviceID = pDeviceID;
        this.pUniqueID = pUniqueID;
        this.pAppID = pAppID;
        this.pAnswerDate = pAnswerDate;
        this.pAnswers = pAnswers;
    }

    /**
     * The answer to one question: the chosen option, the chosen options joined by commas, or the
     * text typed.
     */
    public static class Answer {

        @SerializedName("QuestionID")
        @Expose
        private String pQuestionID;
        @SerializedName("Answer")
        @Expose
        private String pAnswer;

        /**
         * Both values are Strings, so a multi-choice answer must already be joined into one string
         * before it is passed here.
         */
        public Answer(String pQuestionID, String pAnswer) {
            this.pQuestionID = pQuestionID;
            this.pAnswer = pAnswer;
        }
    }
}
