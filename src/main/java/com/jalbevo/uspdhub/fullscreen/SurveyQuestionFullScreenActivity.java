package com.jalbevo.uspdhub.fullscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalbevo.uspdhub.BaseActivity;
import com.jalbevo.uspdhub.HomeActivity;
import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.fragments.SurveyQuestionFragment;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Preferences;

import static com.jalbevo.uspdhub.utils.Preferences.PrefType.APP_BG_COLOR;
import static com.jalbevo.uspdhub.utils.Preferences.PrefType.TITLE_BAR_COLOR;

/**
 * The questions of one survey on their own screen (SurveyQuestionFragment), opened from the
 * Surveys list while the full-screen preference is on, or from a page through
 * WebAppInterface.showSurvey.
 */
public class SurveyQuestionFullScreenActivity extends BaseActivity implements View.OnClickListener {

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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_tool);
        setHomeScreenSyn(false);
        findViewById(R.id.container_fullscreen_root).setBackgroundColor(Preferences.getColor(APP_BG_COLOR, this));
        findViewById(R.id.ll_fullscreen_back).setBackgroundColor(Preferences.getColor(TITLE_BAR_COLOR, this));
        findViewById(R.id.imageview_fullscreen_back).setOnClickListener(this);
        findViewById(R.id.textView_fullscreen_back).setOnClickListener(this);
        // On recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            Company company = getIntent().getParcelableExtra(BundleUtils.KEY_COMPANY);
            String surveyName = getIntent().getBooleanExtra(KEY_IS_FROM_SURVEY_LIST, false) ? HomeActivity.surveyNAme : null;
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container_fullscreen, SurveyQuestionFragment.getInstance(company,
                            getIntent().getStringExtra(BundleUtils.KEY_ITEM_ID), surveyName, null))
                    .commit();
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
