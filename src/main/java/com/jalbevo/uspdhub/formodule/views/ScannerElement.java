package com.jalbevo.uspdhub.formodule.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.formodule.response.Element;

/**
 * A QRCode, BarCode or GPS element: its label and a box that shows what was scanned or where the
 * device is. The form screen makes a tap scan or locate and hands the outcome back. A GPS result
 * is "lat,lng##address##accuracy"; the box shows its address. A hidden GPS element ("IsHidden") is
 * filled in the background without being shown.
 */
public class ScannerElement extends ElementLayout {

    private final String mScannerType;
    private final boolean mIsHidden;
    private final AppCompatTextView mValueView;
    private String mResult;

    public ScannerElement(Context context, Element element, boolean isRequired) {
        super(context);
        mScannerType = element.getElementType();
        mIsHidden = ElementSettings.isOn(element, ElementSettings.IS_HIDDEN);

        addView(new LabelView(context, element.getElementLabel(), isRequired, false));

        mValueView = new AppCompatTextView(context);
        mValueView.setBackgroundResource(R.drawable.form_input_box);
        int padding = LabelView.dp(context, 12);
        mValueView.setPadding(padding, padding, padding, padding);
        mValueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mValueView.setHintTextColor(Color.parseColor("#9E9E9E"));
        if ("GPS".equalsIgnoreCase(mScannerType)) {
            mValueView.setHint(R.string.form_tap_to_locate);
        } else if ("BarCode".equalsIgnoreCase(mScannerType)) {
            mValueView.setHint(R.string.form_tap_to_scan_barcode);
        } else {
            mValueView.setHint(R.string.form_tap_to_scan_qrcode);
        }
        addView(mValueView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        clearData();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            notifyElementClick();
        }
        // The whole element takes the tap, so the form screen's click listener on it fires.
        return true;
    }

    /**
     * "QRCode", "BarCode" or "GPS".
     */
    public String getScannerType() {
        return mScannerType;
    }

    public boolean isHidden() {
        return mIsHidden;
    }

    /**
     * The scanned code or location, or null before one arrives.
     */
    public String getResult() {
        return mResult;
    }

    /**
     * Keeps the value without showing it (a hidden GPS element).
     */
    public void setResult(String result) {
        mResult = result;
    }

    /**
     * Keeps the value and shows it.
     */
    public void setTextScanResult(String result) {
        mResult = result;
        mValueView.setTextColor(Color.parseColor("#212121"));
        mValueView.setText(displayText(result));
    }

    /**
     * Shows why no value came; any earlier value is dropped.
     */
    public void setError(String error) {
        mResult = null;
        mValueView.setTextColor(Color.parseColor("#D32F2F"));
        mValueView.setText(error);
    }

    public void clearData() {
        mResult = null;
        mValueView.setText(null);
    }

    /**
     * The address part of a GPS result; a code as it is.
     */
    private String displayText(String result) {
        if (result != null && "GPS".equalsIgnoreCase(mScannerType)) {
            String[] parts = result.split("##");
            if (parts.length > 1) {
                return parts[1].trim();
            }
        }
        return result;
    }
}
