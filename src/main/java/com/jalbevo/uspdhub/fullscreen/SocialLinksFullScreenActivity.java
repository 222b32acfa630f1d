package com.jalbevo.uspdhub.fullscreen;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jalbevo.uspdhub.fragments.SocailLinksFragment;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.utils.BundleUtils;

/**
 * The social media links of a business on their own screen.
 * The values come in the "bundle" Bundle extra, as HomeFragment.setFragment puts them.
 */
public class SocialLinksFullScreenActivity extends ToolFullScreenActivity {

    @Override
    protected Fragment createFragment() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle == null) {
            return null;
        }
        Company company = bundle.getParcelable(BundleUtils.KEY_COMPANY);
        return SocailLinksFragment.getInstance(company, bundle.getString(BundleUtils.KEY_TOOLS_TITLE),
                bundle.getString(BundleUtils.KEY_TOOLS_IMG_URL), bundle.getString(BundleUtils.KEY_TOOLS_EMPTYMESSAGE),
                bundle.getString(BundleUtils.KEY_TOOLS_TOOLID));
    }
}
