package com.jalbevo.uspdhub.fullscreen;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jalbevo.uspdhub.fragments.NotificationFragment;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.utils.BundleUtils;

/**
 * The push notifications of a business on their own screen. The values come in the "bundle"
 * Bundle extra, as HomeFragment.setFragment puts them, the pushed notification's id among them.
 */
public class NotificationFullScreenActivity extends ToolFullScreenActivity {

    @Override
    protected Fragment createFragment() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle == null) {
            return null;
        }
        Company company = bundle.getParcelable(BundleUtils.KEY_COMPANY);
        return NotificationFragment.getInstance(company, bundle.getString(BundleUtils.KEY_TOOLS_TITLE),
                bundle.getString(BundleUtils.KEY_TOOLS_IMG_URL), bundle.getString(BundleUtils.KEY_TOOLS_EMPTYMESSAGE),
                bundle.getString(BundleUtils.kEY_PUSH_NOTIFICATIONS_ID, ""));
    }
}
