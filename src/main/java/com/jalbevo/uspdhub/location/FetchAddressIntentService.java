package com.jalbevo.uspdhub.location;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Asynchronously handles an intent using a worker thread. Receives a ResultReceiver object and a
 * location through an intent. Tries to fetch the address for the location using a Geocoder, and sends
 * the result to the ResultReceiver.
 */
public class FetchAddressIntentService extends IntentService {

    private static final String TAG = "FetchAddressIS";

    /**
     * The receiver where results are forwarded from this service.
     */
    private ResultReceiver mReceiver;

    /**
     * This constructor is required, and calls the super IntentService(String)
     * constructor with the name for a worker thread.
     */
    public FetchAddressIntentService() {
        // Use the TAG to name the worker thread.
        super(TAG);
    }

    /**
     * Tries to get the location address using a Geocoder. If successful, sends an address to a
     * result receiver. If unsuccessful, sends an error message instead.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        // Stays empty unless a Geocoder exception sets it; the empty check below relies on this to
        // tell "geocoding failed" apart from "no address found".
        String errorMessage = "";

        // Get the receiver passed to this IntentService.
        mReceiver = intent.getParcelableExtra(LocationUtils.RECEIVER);

        // Check if receiver was properly registered.
        if (mReceiver == null) {
            // With no receiver there is nowhere to report, and deliverResultToReceiver would
            // dereference a null mReceiver, so the service returns without sending anything.
            Log.wtf(TAG, "No receiver received. There is nowhere to send the results.");
            return;
        }
        // Get the location passed to this service through an extra.
        Location location = intent.getParcelableExtra(LocationUtils.LOCATION_DATA_EXTRA);

        // Defaults to 0 when absent. It is echoed back in every result bundle under the same key
        // so the caller can match each reply to its request.
        int elementIdDate = intent.getIntExtra("com.uspdhub.com.ELEMENT_ID_DATE_EXTRA", 0);

        // Make sure that the location data was really sent over through an extra. If it wasn't,
        // send an error error message and return.
        if (location == null) {
            errorMessage = getString(R.string.no_location_data_provided);
            Log.wtf(TAG, errorMessage);
            deliverResultToReceiver(LocationUtils.FAILURE_RESULT, errorMessage, elementIdDate);
            return;
        }

        // Errors could still arise from using the Geocoder (for example, if there is no
        // connectivity, or if the Geocoder is given illegal location data). Or, the Geocoder may
        // successfully find no address for the location.
        List<Address> addresses = null;

        // Create a Geocoder object and pass it the Latitude and Longitude coordinates obtained from
        // the Location object passed in through the intent.
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        try {
            // Only the first match is ever used, so one result is requested.
            addresses = geocoder.getFromLocation(
                    location.getLatitude(),
                    location.getLongitude(),
                    // Only get one address.
                    1);
        } catch (IOException ioException) {
            // Catch network or other I/O problems.
            errorMessage = getString(R.string.service_not_available) + "\n" + "retry";
            Log.e(TAG, errorMessage, ioException);
        } catch (IllegalArgumentException illegalArgumentException) {
            // Catch invalid latitude or longitude values.
            errorMessage = getString(R.string.invalid_lat_long_used);
            LogUtils.LOGI(TAG, errorMessage + ". " +
                    "Latitude = " + location.getLatitude() +
                    ", Longitude = " +
                    location.getLongitude(), illegalArgumentException);
        }

        // Handle case where no address was found.
        if (addresses == null || addresses.size() == 0) {
            // Keep the message from a caught exception. Only an empty or null list with no error
            // falls back to the "no address found" text.
            if (errorMessage.isEmpty()) {
                errorMessage = getString(R.string.no_address_found);
                Log.e(TAG, errorMessage);
            }
            deliverResultToReceiver(LocationUtils.FAILURE_RESULT, errorMessage, elementIdDate);
        } else {
            Address address = addresses.get(0);
            ArrayList<String> addressFragments = new ArrayList<>();

            // Fetch the address lines using getAddressLine and join them.
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                addressFragments.add(address.getAddressLine(i));
            }
            // Lines are joined with the platform line separator. Commas are then turned into
            // spaces before the parts below are stripped out.
            String strAddress = TextUtils.join(System.getProperty("line.separator"), addressFragments);
            // Strip locality, admin area, postal code and country; they are sent separately.
            strAddress = strAddress.replace(",", " ").trim();
            // String.replace removes every occurrence of the locality text, not just a trailing
            // one.
            if (address.getLocality() != null) {
                strAddress = strAddress.replace(address.getLocality(), "").trim();
            }
            if (address.getAdminArea() != null) {
                strAddress = strAddress.replace(address.getAdminArea(), "").trim();
            }
            if (address.getPostalCode() != null) {
                strAddress = strAddress.replace(address.getPostalCode(), "").trim();
            }
            if (address.getCountryName() != null) {
                strAddress = strAddress.replace(address.getCountryName(), "").trim();
            }
            try {
                // Success payload layout is "lat,lng##street, ,locality,adminArea
                // postalCode##accuracy", with accuracy rounded to whole metres. For example:
                // "12.5,77.6##12 Main St, ,Springfield,Ohio 45501##9". A null part is concatenated
                // as the text "null".
                deliverResultToReceiver(LocationUtils.SUCCESS_RESULT,
                        location.getLatitude() + "," + location.getLongitude() + "##" + strAddress + ", " + "," +
                                address.getLocality() + "," + address.getAdminArea() + " " + address.getPostalCode() + "##"+Math.round(location.getAccuracy()),elementIdDate);
            } catch (Exception e) {
                // Same "##"-separated layout with the street text left blank, so the receiver can
                // parse both forms the same way.
                deliverResultToReceiver(LocationUtils.SUCCESS_RESULT,
                        location.getLatitude() + "," + location.getLongitude() + "## " + ", " + "," +
                                address.getLocality() + "," + address.getAdminArea() + " " + address.getPostalCode() + "##"+Math.round(location.getAccuracy()), elementIdDate);
            }
        }
    }

    /**
     * Sends a resultCode and message to the receiver.
     */
    private void deliverResultToReceiver(int resultCode, String message, int elementIdDate) {
        // The message and the element id are always both set, for success and failure results
        // alike.
        Bundle bundle = new Bundle();
        bundle.putString(LocationUtils.RESULT_DATA_KEY, message);
        bundle.putInt("com.uspdhub.com.ELEMENT_ID_DATE_EXTRA", elementIdDate);
        mReceiver.send(resultCode, bundle);
    }
}
