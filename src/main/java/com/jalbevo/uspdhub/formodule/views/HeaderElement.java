/*
 * Builds a bold, dark, 18sp heading from the label's HTML. Like other elements, it is full width
 * with LabelView's 16dp gap above it, and it adds a 4dp margin below.
 */
package com.jalbevo.uspdhub.formodule.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.jalbevo.uspdhub.utils.Utils;

/**
 * A section heading inside a form. Its text is also sent with the form.
 */
public class HeaderElement extends AppCompatTextView {

    public HeaderElement(Context context, String label) {
        super(context);
        setText(Utils.fromHtml(label));
        setTextColor(Color.parseColor("#212121"));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        setTypeface(getTypeface(), Typeface.BOLD);
        // elementLayoutParams builds new params on each call, so changing bottomMargin here
        // affects only this heading.
        LinearLayout.LayoutParams layoutParams = LabelView.elementLayoutParams(context);
        layoutParams.bottomMargin = LabelView.dp(context, 4);
        setLayoutParams(layoutParams);
    }
}
