/*
 * Shows one help page with a checkbox whose state is stored as that screen's don't-show
 * preference. onCreate picks the help type from the launching intent and binds the checkbox to the
 * matching preference. It then asks DatabaseQueryManager for the stored help of that type and
 * fills the text view from the callback.
 */
package com.jalbevo.uspdhub.dialogfragments;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalbevo.uspdhub.BaseActivity;
import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.database.DbQueryCallback;
import com.jalbevo.uspdhub.models.HelpContent;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

/**
 * The stored help page of the Home screen (extra "HomeHelp") or of the Search screen (extra
 * "SearchHelp"), with a "don't show again" box for that screen. Without stored help it closes.
 */
public class SearchHelpContentActivity extends BaseActivity {

    private TextView textViewContent;
    /**
     * Chosen once in onCreate; the checkbox listener writes to whichever preference this holds.
     */
    private Preferences.PrefType mDontShowPref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_help);
        // Any intent without the HOME extra, including one with no extras at all, is treated as
        // the Search help.
        final String helpType = getIntent().hasExtra(Constants.HOME) ? Constants.HOME : Constants.SEARCH;
        mDontShowPref = Constants.HOME.equals(helpType) ? Preferences.PrefType.HELP_CONTENT_DONT_SHOW_HOME
                : Preferences.PrefType.HELP_CONTENT_DONT_SHOW_SEARCH;
        textViewContent = (TextView) findViewById(R.id.textView_help_content);
        CheckBox checkBoxDontShow = (CheckBox) findViewById(R.id.checkBox_help_dont_show);
        // The stored value is applied before the listener is attached, so setting it here does not
        // write the preference back.
        checkBoxDontShow.setChecked(Preferences.getBoolean(mDontShowPref, this));
        checkBoxDontShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Written on every toggle, so the choice holds even when the screen is left with
                // Back instead of the close button.
                Preferences.add(mDontShowPref, isChecked, SearchHelpContentActivity.this);
            }
        });
        findViewById(R.id.button_help_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        DatabaseQueryManager.getInstance(this).fetchHelpContent(Constants.FETCH_HELP_CONTENT, new DbQueryCallback<HelpContent>() {
            @Override
            public void onQueryCompleted(int queryId, HelpContent result) {
                // A missing row, or a row with null content, closes the screen instead of showing
                // it empty.
                if (result != null && result.getContent() != null) {
                    textViewContent.setText(Utils.fromHtml(result.getContent()));
                } else {
                    finish();
                }
            }

            @Override
            public void onQueryResultsFailed(int queryId, String message) {
                finish();
            }
        }, helpType);
    }
}
