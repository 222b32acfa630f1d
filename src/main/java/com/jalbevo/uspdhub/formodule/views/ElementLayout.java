package com.jalbevo.uspdhub.formodule.views;

import android.content.Context;
import android.widget.LinearLayout;

import com.jalbevo.uspdhub.formodule.OnElementClickListener;

/**
 * A form element that holds its own label and parts in a full-width column, and tells the form
 * when the user starts working with it (so the form can hide the keyboard).
 */
public abstract class ElementLayout extends LinearLayout {

    private OnElementClickListener mOnElementClickListener;

    ElementLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(LabelView.elementLayoutParams(context));
    }

    public void setOnElementClickListener(OnElementClickListener onElementClickListener) {
        mOnElementClickListener = onElementClickListener;
    }

    void notifyElementClick() {
        if (mOnElementClickListener != null) {
            mOnElementClickListener.onElementClick();
        }
    }
}
