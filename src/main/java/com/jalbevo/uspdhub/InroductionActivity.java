/*
 * Colours the screen's root in the title-bar colour and waits for the continue button, whose tap
 * records the seen flag, starts HomeActivity and closes this screen.
 */
package com.jalbevo.uspdhub;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalbevo.uspdhub.utils.Preferences;

/**
 * The first-launch screen. Going on marks it as seen, so later launches go straight to Home.
 */
public class InroductionActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);
        findViewById(R.id.ll_intro_root).setBackgroundColor(Preferences.getColor(Preferences.PrefType.TITLE_BAR_COLOR, this));
        findViewById(R.id.button_intro_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Preferences.add(Preferences.PrefType.INTRO_SCREEN_FIRST_LANCH_VIDEO, true, InroductionActivity.this);
                startActivity(new Intent(InroductionActivity.this, HomeActivity.class));
                // Finishing removes this screen from the task, so back from Home does not return
                // to it.
                finish();
            }
        });
    }
}
