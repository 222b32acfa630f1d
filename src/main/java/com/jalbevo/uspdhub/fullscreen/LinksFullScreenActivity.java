package com.jalbevo.uspdhub.fullscreen;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jalbevo.uspdhub.fragments.WebLinksFragment;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.utils.BundleUtils;

/**
 * The web links of a business, under their categories, on their own screen.
 * The values come in the "bundle" Bundle extra, as HomeFragment.setFragment puts them.
 */
public class LinksFullScreenActivity extends ToolFullScreenActivity {

    @Override
    protected Fragment createFragment() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle == null) {
            return null;
        }
        Company company = bundle.getParcelable(BundleUtils.KEY_COMPANY);
        return WebLinksFragment.getInstance(company, bundle.getString(BundleUtils.KEY_TOOLS_TITLE),
                bundle.getString(BundleUtils.KEY_TOOLS_IMG_URL), bundle.getString(BundleUtils.KEY_TOOLS_EMPTYMESSAGE),
                bundle.getString(BundleUtils.KEY_TOOLS_TOOLID));
    }
}
