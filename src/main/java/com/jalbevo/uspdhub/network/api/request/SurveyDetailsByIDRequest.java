package com.jalbevo.uspdhub.network.api.request;

/**
 * One survey of a profile by its id, for a survey opened from a page, where only the id is known.
 * The body is the same as QuestionOptionsRequest's.
 */
public class SurveyDetailsByIDRequest extends QuestionOptionsRequest {

    public SurveyDetailsByIDRequest(String pProfileID, String pSurveyID) {
        super(pProfileID, pSurveyID);
    }
}
