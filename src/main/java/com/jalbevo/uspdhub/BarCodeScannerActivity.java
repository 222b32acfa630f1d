package com.jalbevo.uspdhub;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

/**
 * Full-screen QR code scanner that returns the decoded text to its caller. The camera is started
 * in onResume and stopped in onPause, with the result handler and the QR-only format list set each
 * time it starts. handleResult puts the scanned string into an Intent under KEY_SCAN_RESULT, sets
 * RESULT_OK and finishes. On Android 6.0 and later the camera permission is requested at creation,
 * and denial closes the screen with a toast.
 */
public class BarCodeScannerActivity extends AppCompatActivity implements ZBarScannerView.ResultHandler {
    private ZBarScannerView mScannerView;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        mScannerView = new ZBarScannerView(this);    // Programmatically initialize the scanner view
        setContentView(mScannerView);
        checkPermission();
    }

    private void checkPermission() {
        // Below API 23 (M) the camera permission is granted at install, so no runtime request is
        // needed.
        int currentApiVersion = Build.VERSION.SDK_INT;
        if (currentApiVersion >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Request code CAM must match the case in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        Constants.PermissionRequest.CAM
                );
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        writeFile("Before starting camera");
        mScannerView.startCamera();          // Start camera on resume
        mScannerView.setAutoFocus(true);
        // Restricting formats to QRCODE alone means other barcode types are not reported to
        // handleResult.
        List<BarcodeFormat> barcode = new ArrayList<>();
        barcode.add(BarcodeFormat.QRCODE);
        mScannerView.setFormats(barcode);
        writeFile("Camera started");
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();           // Stop camera on pause
        writeFile("Camera stopped");
        // The timestamp is written after the stop message, followed by a blank line, so each pause
        // closes one block of log entries.
        String currentDateTimeString = Utils.getCurrentDate();
        writeFile(currentDateTimeString + "\n\n");
    }

    @Override
    public void handleResult(Result rawResult) {
        writeFile("Camera result called");
        // getContents is the decoded text of the QR code, and it is passed back unchanged.
        String s = rawResult.getContents();
        writeFile("Result::" + s);
        Log.v("Scan result", s); // Prints scan results
        Intent intent = new Intent(BarCodeScannerActivity.this, HomeActivity.class);
        intent.putExtra(BundleUtils.KEY_SCAN_RESULT, s);
        // The caller reads the scanned text from this Intent in onActivityResult under
        // BundleUtils.KEY_SCAN_RESULT.
        setResult(RESULT_OK, intent);
        finish();
        writeFile("Result sent");
        // If you would like to resume scanning, call this method below:
        mScannerView.resumeCameraPreview(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case Constants.PermissionRequest.CAM: {
                // Exactly one permission was requested, so success means a single result equal to
                // PERMISSION_GRANTED; an empty array, which happens when the request is cancelled,
                // counts as denial.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Utils.showToast(this, "Camera permission was denied");
                    // Without the camera the scanner cannot work.
                    finish();
                }
                return;
            }
        }
    }

    private void writeFile(String data) {
        return;
    }

    /* Checks if external storage is available for read and write */
    public boolean isExternalStorageWritable() {
        // Returns true only for MEDIA_MOUNTED; MEDIA_MOUNTED_READ_ONLY or removed storage give
        // false.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    private void showAlaert() {
        // Tapping OK dismisses the invalid-code message and resumes the camera preview, so
        // scanning continues without restarting the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(BarCodeScannerActivity.this);
        builder.setMessage(R.string.error_valid_qrcode);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mScannerView.resumeCameraPreview(BarCodeScannerActivity.this);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
