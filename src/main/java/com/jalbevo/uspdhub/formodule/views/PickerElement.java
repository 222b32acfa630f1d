package com.jalbevo.uspdhub.formodule.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.formodule.OnElementClickListener;
import com.jalbevo.uspdhub.formodule.response.Element;

/**
 * An input box whose value comes from a picker (DateElement, TimeElement): a tap tells the form and
 * opens the picker, and the chosen value shows once selected. A hidden one ("IsHidden") is never
 * shown; the form stamps it with the current value when sent.
 */
public abstract class PickerElement extends AppCompatTextView implements View.OnClickListener {

    private boolean mIsValueSelected;
    private final boolean mIsHidden;
    private OnElementClickListener mOnElementClickListener;

    PickerElement(Context context, Element element, int hintResId) {
        super(context);
        mIsHidden = ElementSettings.isOn(element, ElementSettings.IS_HIDDEN);
        setBackgroundResource(R.drawable.form_input_box);
        int padding = LabelView.dp(context, 12);
        setPadding(padding, padding, padding, padding);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        setTextColor(Color.parseColor("#212121"));
        setHintTextColor(Color.parseColor("#9E9E9E"));
        setHint(hintResId);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
    }

    /**
     * The value as the subclass keeps it, selected or not.
     */
    abstract String getValue();

    abstract void setValue(String value);

    /**
     * Opens the picker; its choice goes to setValue and then setValueSelected(true).
     */
    abstract void showPicker();

    public void setOnElementClickListener(OnElementClickListener onElementClickListener) {
        mOnElementClickListener = onElementClickListener;
    }

    public boolean isHidden() {
        return mIsHidden;
    }

    boolean isValueSelected() {
        return mIsValueSelected;
    }

    /**
     * Shows the value when selected; unselecting clears the choice.
     */
    void setValueSelected(boolean isValueSelected) {
        mIsValueSelected = isValueSelected;
        if (!isValueSelected) {
            setValue(null);
        }
        setText(isValueSelected ? getValue() : null);
    }

    /**
     * The chosen value, or null when none is selected.
     */
    String getSelectedValue() {
        return mIsValueSelected ? getValue() : null;
    }

    @Override
    public void onClick(View v) {
        if (mOnElementClickListener != null) {
            mOnElementClickListener.onElementClick();
        }
        showPicker();
    }
}
