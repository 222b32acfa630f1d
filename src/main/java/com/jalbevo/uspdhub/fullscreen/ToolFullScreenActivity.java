package com.jalbevo.uspdhub.fullscreen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.jalbevo.uspdhub.BaseActivity;
import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.utils.Preferences;

import static com.jalbevo.uspdhub.utils.Preferences.PrefType.APP_BG_COLOR;
import static com.jalbevo.uspdhub.utils.Preferences.PrefType.TITLE_BAR_COLOR;

/**
 * Base of the screens that show one tool of a business on its own (layout/activity_fullscreen_tool):
 * the app's colours, a back bar that closes the screen, and the tool's fragment below it.
 */
public abstract class ToolFullScreenActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The tool's fragment, made from the intent; null when the intent does not carry the tool.
     */
    protected abstract Fragment createFragment();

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
            Fragment fragment = createFragment();
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().add(R.id.container_fullscreen, fragment).commit();
            }
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
