package com.jalbevo.uspdhub.fullscreen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.jalbevo.uspdhub.BaseActivity;
import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.fragments.SocailLinksFragment;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Preferences;

import static com.jalbevo.uspdhub.utils.Preferences.PrefType.APP_BG_COLOR;
import static com.jalbevo.uspdhub.utils.Preferences.PrefType.TITLE_BAR_COLOR;

/**
 * The social media links of a business on their own screen.
 * The values come in the "bundle" Bundle extra, as HomeFragment.setFragment puts them.
 */
public class SocialLinksFullScreenActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_tool);
        setHomeScreenSyn(false);
        findViewById(R.id.container_fullscreen_root).setBackgroundColor(Preferences.getColor(APP_BG_COLOR, this));
        findViewById(R.id.ll_fullscreen_back).setBackgroundColor(Preferences.getColor(TITLE_BAR_COLOR, this));
        findViewById(R.id.imageview_fullscreen_back).setOnClickListener(this);
        findViewById(R.id.textView_fullscreen_back).setOnClickListener(this);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // On recreation the fragment manager restores the fragment itself.
        if (bundle != null && savedInstanceState == null) {
            Company company = bundle.getParcelable(BundleUtils.KEY_COMPANY);
            Fragment fragment = SocailLinksFragment.getInstance(company, bundle.getString(BundleUtils.KEY_TOOLS_TITLE),
                    bundle.getString(BundleUtils.KEY_TOOLS_IMG_URL), bundle.getString(BundleUtils.KEY_TOOLS_EMPTYMESSAGE),
                    bundle.getString(BundleUtils.KEY_TOOLS_TOOLID));
            getSupportFragmentManager().beginTransaction().add(R.id.container_fullscreen, fragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
