package com.jalbevo.uspdhub.location;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.jalbevo.uspdhub.R;

/**
 * Defines app-wide constants and utilities
 */
public final class LocationUtils {

    // Debugging tag for the application
    public static final String APPTAG = "Location";

    // Package name for the application
    private static final String PACKAGE_NAME = "com.uspdhub.com.generic";

    // An empty string
    public static final String EMPTY_STRING = new String();

    // For setting the update interval ceiling in milliseconds
    public final static int MILLISECONDS_PER_SECOND = 1000;

    // Update requests would be batched for up to 5 seconds
    public final static int UPDATE_INTERVAL_IN_SECONDS = 5;

    // Update interval in milliseconds
    public final static long UPDATE_INTERVAL_IN_MILLISECONDS = MILLISECONDS_PER_SECOND *
            UPDATE_INTERVAL_IN_SECONDS;

    // Fastest Update rate in seconds
    public final static int FAST_CEILING_IN_SECONDS = 1;

    // Fast update interval in milliseconds
    public final static long FAST_INTERVAL_CEILING_IN_MILLISECONDS =
            MILLISECONDS_PER_SECOND * FAST_CEILING_IN_SECONDS;

    /**
     * Extra key for the receiver passed to the IntentService.
     */
    public static final String RECEIVER = PACKAGE_NAME + ".RECEIVER";

    /**
     * Key of the result message sent back to the receiver.
     */
    public static final String RESULT_DATA_KEY = PACKAGE_NAME + ".RESULT_DATA_KEY";

    /**
     * Extra key for the location passed to the IntentService.
     */
    public static final String LOCATION_DATA_EXTRA = PACKAGE_NAME + ".LOCATION_DATA_EXTRA";

    /**
     * Formats the coordinates through the latitude_longitude string resource. A null location
     * yields EMPTY_STRING, never null.
     */
    public static String getLatLng(Context context, Location currentLocation) {

        // If the location is valid
        if (currentLocation != null) {

            // Return the latitude and longitude as strings
            return context.getString(
                    R.string.latitude_longitude,
                    currentLocation.getLatitude(),
                    currentLocation.getLongitude());
        } else {

            // Otherwise, return the empty string
            return EMPTY_STRING;
        }
    }

    /**
     * Location related constants
     */
    public static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
    /**
     * Result codes passed to ResultReceiver.send; receivers compare against these two values.
     */
    public static final int SUCCESS_RESULT = 0;
    public static final int FAILURE_RESULT = 1;

    /**
     * A convenience method to determine whether the GPS provider is enabled on
     * the device.
     *
     * @param context A {@link Context}.
     * @return true if the GPS provider is enabled; false otherwise.
     */
    public static boolean isGpsEnable(Context context) {
        // Only the GPS provider is checked, so this returns false even when network location is
        // on.
        LocationManager locManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static void startLocationService(Context context) {
        // Explicit intent for LocationUpdatesService. If the service is already running,
        // startService delivers another start command instead of creating a second instance.
        Intent startServiceIntent = new Intent(context, LocationUpdatesService.class);
        context.startService(startServiceIntent);
    }

    public static void stopLocationService(Context context) {
       // stopService stops the service no matter how many times it was started.
       Intent stopServiceIntent = new Intent(context, LocationUpdatesService.class);
       context.stopService(stopServiceIntent);
    }
}
