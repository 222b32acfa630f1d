package com.jalbevo.uspdhub.fullscreen;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.jalbevo.uspdhub.HomeActivity;
import com.jalbevo.uspdhub.fragments.SurveyQuestionFragment;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.utils.BundleUtils;

/**
 * The questions of one survey on their own screen (SurveyQuestionFragment), opened from the
 * Surveys list while the full-screen preference is on, or from a page through
 * WebAppInterface.showSurvey.
 */
public class SurveyQuestionFullScreenActivity extends ToolFullScreenActivity {

    private static final String KEY_IS_FROM_SURVEY_LIST = "com.jalbevo.uspdhub.survey.fromlist";

    /**
     * @param surveyId         the survey's id
     * @param isFromSurveyList true when the Surveys list opens it, after putting the survey's
     *                         name in HomeActivity.surveyNAme; a page knows only the id, and the
     *                         name is then read from the server.
     */
    public static void startActivity(Activity activity, Company company, String surveyId, boolean isFromSurveyList) {
        Intent intent = new Intent(activity, SurveyQuestionFullScreenActivity.class);
        intent.putExtra(BundleUtils.KEY_COMPANY, company);
        intent.putExtra(BundleUtils.KEY_ITEM_ID, surveyId);
        intent.putExtra(KEY_IS_FROM_SURVEY_LIST, isFromSurveyList);
        activity.startActivity(intent);
    }

    @Override
    protected Fragment createFragment() {
        Company company = getIntent().getParcelableExtra(BundleUtils.KEY_COMPANY);
        String surveyName = getIntent().getBooleanExtra(KEY_IS_FROM_SURVEY_LIST, false) ? HomeActivity.surveyNAme : null;
        return SurveyQuestionFragment.getInstance(company, getIntent().getStringExtra(BundleUtils.KEY_ITEM_ID), surveyName, null);
    }
}
