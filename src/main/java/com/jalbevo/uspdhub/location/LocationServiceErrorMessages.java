package com.jalbevo.uspdhub.location;

import android.content.Context;
import android.content.res.Resources;

import com.jalbevo.uspdhub.R;

/**
 * Error messages for location services errors.
 */
public class LocationServiceErrorMessages {
    /**
     * Static-only holder; never instantiated.
     */
    private LocationServiceErrorMessages() {
    }

    /**
     * Returns the error string for a location service error code.
     */
    public static String getErrorString(Context context, int errorCode) {
        Resources mResources = context.getResources();
        // Only codes 1 to 11 have specific messages. Any other value, including 0 or a negative
        // number, gets the unknown-error string.
        switch (errorCode) {
            case 1:
                return mResources.getString(R.string.connection_error_missing);
            case 2:
                return mResources.getString(R.string.connection_error_outdated);
            case 3:
                return mResources.getString(R.string.connection_error_disabled);
            case 4:
                return mResources.getString(R.string.connection_error_sign_in_required);
            case 5:
                return mResources.getString(R.string.connection_error_invalid_account);
            case 6:
                return mResources.getString(R.string.connection_error_needs_resolution);
            case 7:
                return mResources.getString(R.string.connection_error_network);
            case 8:
                return mResources.getString(R.string.connection_error_internal);
            case 9:
                return mResources.getString(R.string.connection_error_invalid);
            case 10:
                return mResources.getString(R.string.connection_error_misconfigured);
            case 11:
                return mResources.getString(R.string.connection_error_license_check_failed);
            default:
                return mResources.getString(R.string.connection_error_unknown);
        }
    }
}
