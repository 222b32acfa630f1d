/*
 * Keeps the application's stored coordinates following the device while this service is started.
 * The first start command checks the fine location permission and creates the fused provider
 * client. It applies the last known fix at once, then asks for high-accuracy fixes delivered on
 * the main thread; each fix's latitude and longitude go to AppController as strings. A non-null
 * client marks that updates are running: later start commands do nothing, and onDestroy removes
 * the updates and clears it. A missing permission or a failed request stops the service.
 */
package com.jalbevo.uspdhub.location;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.jalbevo.uspdhub.AppController;
import com.jalbevo.uspdhub.utils.LogUtils;
import com.jalbevo.uspdhub.utils.Utils;

/**
 * Started and stopped through LocationUtils. While it runs, the fused provider's fixes keep
 * AppController's latitude and longitude current, at the intervals LocationUtils defines.
 */
public class LocationUpdatesService extends Service {

    /**
     * Null until updates are requested, and again after onDestroy; it doubles as the flag that the
     * request was made.
     */
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Made in onCreate, which runs before any start command; the same instance must be handed to
     * removeLocationUpdates to stop the updates.
     */
    private LocationCallback mLocationCallback;

    @Override
    public void onCreate() {
        super.onCreate();
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult != null) {
                    onNewLocation(locationResult.getLastLocation());
                }
            }
        };
    }

    /**
     * Every start command after the first finds the updates already requested and changes nothing.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mFusedLocationClient == null) {
            requestLocationUpdates();
        }
        // After the system kills the service, it is not recreated until another start command
        // comes.
        return START_NOT_STICKY;
    }

    private void requestLocationUpdates() {
        // Without the permission the client stays null, so a later start command checks again.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            stopSelf();
            return;
        }
        LocationRequest locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(LocationUtils.UPDATE_INTERVAL_IN_MILLISECONDS)
                .setFastestInterval(LocationUtils.FAST_INTERVAL_CEILING_IN_MILLISECONDS);
        // Assigned before the requests, so a failure's stopSelf leads onDestroy to remove the
        // callback.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        try {
            // The last known fix fills the values at once; the updates follow at the interval.
            mFusedLocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    // The last fix can be null when none is known; onNewLocation skips it.
                    onNewLocation(location);
                }
            });
            mFusedLocationClient.requestLocationUpdates(locationRequest, mLocationCallback, Looper.getMainLooper())
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // The status code of a failed connection is a ConnectionResult code,
                            // which LocationServiceErrorMessages turns into text.
                            int errorCode = e instanceof ApiException ? ((ApiException) e).getStatusCode() : -1;
                            // Exceptions other than ApiException pass -1 as the code.
                            String message = LocationServiceErrorMessages.getErrorString(LocationUpdatesService.this, errorCode);
                            LogUtils.LOGE(LocationUtils.APPTAG, message);
                            Utils.showToast(LocationUpdatesService.this, message);
                            stopSelf();
                        }
                    });
        } catch (SecurityException e) {
            // The permission can be withdrawn between the check and these calls, which then throw.
            LogUtils.LOGE(LocationUtils.APPTAG, "Location permission revoked: " + e.getMessage());
            stopSelf();
        }
    }

    private void onNewLocation(Location location) {
        AppController appController = AppController.getInstance();
        if (location != null && appController != null) {
            // String.valueOf keeps the double's text, so 51.5 becomes "51.5".
            appController.setmLatitude(String.valueOf(location.getLatitude()));
            appController.setmLongitude(String.valueOf(location.getLongitude()));
        }
    }

    @Override
    public void onDestroy() {
        if (mFusedLocationClient != null) {
            // Only when the updates were requested; a stopSelf before that leaves nothing to
            // remove.
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
            mFusedLocationClient = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service only runs while started.
        return null;
    }
}
