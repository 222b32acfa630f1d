/*
 * Maps a Google Play services ConnectionResult error code to a user-facing message held in the
 * app's string resources. The class holds only this static lookup and cannot be instantiated.
 */
package com.jalbevo.uspdhub.location;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.common.ConnectionResult;
import com.jalbevo.uspdhub.R;

/**
 * Error messages for location services errors.
 */
public class LocationServiceErrorMessages {
    /**
     * The private constructor keeps callers on the static method.
     */
    private LocationServiceErrorMessages() {
    }

    /**
     * Returns the error string for a location service error code.
     */
    public static String getErrorString(Context context, int errorCode) {
        // The Context is needed only to reach the app's Resources, so any Context of this app
        // works, but a null one throws here.
        Resources mResources = context.getResources();
        // Each listed ConnectionResult code returns its own dedicated string, so adding a new
        // error message means adding a case and a matching string resource.
        switch (errorCode) {
            case ConnectionResult.SERVICE_MISSING:
                return mResources.getString(R.string.connection_error_missing);
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                return mResources.getString(R.string.connection_error_outdated);
            case ConnectionResult.SERVICE_DISABLED:
                return mResources.getString(R.string.connection_error_disabled);
            case ConnectionResult.SIGN_IN_REQUIRED:
                return mResources.getString(R.string.connection_error_sign_in_required);
            case ConnectionResult.INVALID_ACCOUNT:
                return mResources.getString(R.string.connection_error_invalid_account);
            case ConnectionResult.RESOLUTION_REQUIRED:
                return mResources.getString(R.string.connection_error_needs_resolution);
            case ConnectionResult.NETWORK_ERROR:
                return mResources.getString(R.string.connection_error_network);
            case ConnectionResult.INTERNAL_ERROR:
                return mResources.getString(R.string.connection_error_internal);
            case ConnectionResult.SERVICE_INVALID:
                return mResources.getString(R.string.connection_error_invalid);
            case ConnectionResult.DEVELOPER_ERROR:
                return mResources.getString(R.string.connection_error_misconfigured);
            case ConnectionResult.LICENSE_CHECK_FAILED:
                return mResources.getString(R.string.connection_error_license_check_failed);
            // Any code not listed falls back to the generic unknown-error string rather than
            // throwing. This includes ConnectionResult.SUCCESS and codes added to the library
            // later.
            default:
                return mResources.getString(R.string.connection_error_unknown);
        }
    }
}
