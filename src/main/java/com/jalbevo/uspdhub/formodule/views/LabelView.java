package com.jalbevo.uspdhub.formodule.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.jalbevo.uspdhub.formodule.response.Element;
import com.jalbevo.uspdhub.utils.Utils;

/**
 * The label above a form input, with a red star when the element is required.
 */
public class LabelView extends AppCompatTextView {

    /**
     * @param hasTopMargin false for the first element of the form, which needs no gap above it
     */
    public LabelView(Context context, Element element, boolean hasTopMargin) {
        this(context, element.getElementLabel(), ElementSettings.isOn(element, ElementSettings.IS_REQUIRED), hasTopMargin);
    }

    /**
     * A label whose required star the caller decides.
     */
    LabelView(Context context, String label, boolean isRequired, boolean hasTopMargin) {
        super(context);
        setText(Utils.fromHtml(labelText(label, isRequired)));
        setTextColor(Color.parseColor("#212121"));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = hasTopMargin ? dp(context, 16) : 0;
        layoutParams.bottomMargin = dp(context, 4);
        setLayoutParams(layoutParams);
    }

    /**
     * The label's HTML, a required one followed by a red star.
     */
    static String labelText(String label, boolean isRequired) {
        String text = label == null ? "" : label;
        return isRequired ? text + " <font color='#D32F2F'>*</font>" : text;
    }

    static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /**
     * Layout params of an element that holds its own label: full width, with the gap above it.
     */
    static LinearLayout.LayoutParams elementLayoutParams(Context context) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = dp(context, 16);
        return layoutParams;
    }
}
