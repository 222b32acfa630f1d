package com.jalbevo.uspdhub.formodule.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.widget.LinearLayout;

import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.formodule.response.Element;

/**
 * The input of a Number or Decimal element. Its "MinValue" and "MaxValue" settings bound the
 * value; a bound of 0 or less, or a missing one, means none on that side.
 */
public class NumberElement extends AppCompatEditText {

    private final double mMinimum;
    private final double mMaximum;

    public NumberElement(Context context, Element element) {
        super(context);
        int inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
        if ("Decimal".equalsIgnoreCase(element.getElementType())) {
            inputType |= InputType.TYPE_NUMBER_FLAG_DECIMAL;
        }
        setInputType(inputType);
        mMinimum = ElementSettings.getNumber(element, ElementSettings.MIN_VALUE);
        mMaximum = ElementSettings.getNumber(element, ElementSettings.MAX_VALUE);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public double getMinimum() {
        return mMinimum;
    }

    public double getMaximum() {
        return mMaximum;
    }

    /**
     * The hint shown under the input for its bounds, e.g. "Min: 5  Max: 10".
     */
    public String getMinMaxValue() {
        if (mMinimum > 0 && mMaximum > 0) {
            return getContext().getString(R.string.form_min_max, format(mMinimum), format(mMaximum));
        } else if (mMinimum > 0) {
            return getContext().getString(R.string.form_min, format(mMinimum));
        } else if (mMaximum > 0) {
            return getContext().getString(R.string.form_max, format(mMaximum));
        }
        return "";
    }

    public void clear() {
        setText("");
    }

    /**
     * 5.0 as "5", 2.5 as "2.5".
     */
    private static String format(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
