/*
 * Scans one code with the camera and hands it back to the activity that started this one for a
 * result. onCreate reads the element id and scanner type from the intent and asks for the camera
 * permission where needed. onResume starts the camera and, for QR elements, narrows the formats.
 * handleResult ends the activity with the text and element id, or resumes the preview when nothing
 * was read. onPause stops the camera.
 */
package com.jalbevo.uspdhub.formodule;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.jalbevo.uspdhub.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

/**
 * Full-screen ZBar camera view for a form's QRCode or BarCode element. It returns the first code it
 * reads under "ScannedResult", with the element id it was started with, so the form fills that
 * element.
 */
public class ScannerActivity extends AppCompatActivity implements ZBarScannerView.ResultHandler {

    /**
     * Read on the way in and written back under the same key in the result, so the caller can
     * match the scan to its element.
     */
    public static final String ELEMENT_ID_EXTRA = "com.uspdhub.com.ELEMENT_ID_DATE_EXTRA";
    public static final String SCANNER_TYPE_EXTRA = "com.uspdhub.com.SCANNER_TYPE_DATA_EXTRA";
    public static final String SCANNED_RESULT = "ScannedResult";
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 4;

    private ZBarScannerView mScannerView;
    private int mElementId;
    private String mScannerType;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Defaults to 0 when the starter gave no element id.
        mElementId = getIntent().getIntExtra(ELEMENT_ID_EXTRA, 0);
        mScannerType = getIntent().getStringExtra(SCANNER_TYPE_EXTRA);
        mScannerView = new ZBarScannerView(this);
        setContentView(mScannerView);
        // Below Android 6.0 the camera permission is granted at install, so the runtime check
        // applies only from M on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this);
        // Started on every resume and stopped in onPause, so the camera is held only while this
        // screen is in front.
        mScannerView.startCamera();
        mScannerView.setAutoFocus(true);
        // A QR code element reads QR codes only; a barcode element keeps the scanner's default, every
        // format it knows.
        if ("QRCode".equalsIgnoreCase(mScannerType)) {
            List<BarcodeFormat> formats = new ArrayList<>();
            formats.add(BarcodeFormat.QRCODE);
            mScannerView.setFormats(formats);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        String contents = rawResult.getContents();
        if (contents == null || contents.trim().length() == 0) {
            // Nothing read: keep scanning.
            mScannerView.resumeCameraPreview(this);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(SCANNED_RESULT, contents);
        intent.putExtra(ELEMENT_ID_EXTRA, mElementId);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, which comes when the request is interrupted, also counts as
        // denied.
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE
                && (grantResults.length != 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            Utils.showToast(this, "Camera permission was denied");
            // Without the camera there is nothing to scan.
            finish();
        }
    }
}
