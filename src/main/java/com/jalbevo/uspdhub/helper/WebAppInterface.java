package com.jalbevo.uspdhub.helper;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.jalbevo.uspdhub.formodule.ui.FormModuleActivity;
import com.jalbevo.uspdhub.fullscreen.SurveyQuestionFullScreenActivity;
import com.jalbevo.uspdhub.models.Company;

/**
 * Represents the functions that are called in the WebView custom on Click
 */
public class WebAppInterface {

    private Activity mContext;
    private String mCustomId;
    private String mUserModuleId;
    private Company mCompany;

    /**
     * Instantiate the interface and set the context
     */
    public WebAppInterface(Activity c, String customId, String userModuleId,
                           Company mCompany) {
        mContext = c;
        mCustomId = customId;
        mUserModuleId = userModuleId;
        this.mCompany = mCompany;
    }

    /**
     * Opens the form screen for the given content
     */
    @JavascriptInterface
    public void showForm(String content) {
        // Invoked from page JavaScript. The content string is passed on unchanged, along with the
        // ids and company given at construction.
        FormModuleActivity.startActivity(mContext, mCompany, content,
                mCustomId, mUserModuleId);
    }

    /**
     * Opens the full screen survey for the given content
     */
    @JavascriptInterface
    public void showSurvey(String content) {
        // Surveys opened from the page always pass false as the last startActivity argument.
        SurveyQuestionFullScreenActivity.startActivity(mContext, mCompany,
                content, false);
    }
}
