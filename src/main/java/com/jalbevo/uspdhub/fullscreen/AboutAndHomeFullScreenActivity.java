package com.jalbevo.uspdhub.fullscreen;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jalbevo.uspdhub.fragments.AboutUsAndHomeFragment;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.utils.BundleUtils;

/**
 * The About Us or Home page of a business on its own screen.
 * The values come in the "bundle" Bundle extra, as HomeFragment.setFragment puts them.
 */
public class AboutAndHomeFullScreenActivity extends ToolFullScreenActivity {

    @Override
    protected Fragment createFragment() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle == null) {
            return null;
        }
        Company company = bundle.getParcelable(BundleUtils.KEY_COMPANY);
        return AboutUsAndHomeFragment.getInstance(company, bundle.getString(BundleUtils.KEY_TOOLS_TITLE),
                bundle.getString(BundleUtils.KEY_TOOLS_IMG_URL), bundle.getBoolean(AboutUsAndHomeFragment.KEY_IS_ABOUT_US),
                bundle.getString(BundleUtils.KEY_USER_MODULE_ID));
    }
}
