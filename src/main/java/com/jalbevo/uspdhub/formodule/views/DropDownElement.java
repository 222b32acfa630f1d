package com.jalbevo.uspdhub.formodule.views;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.jalbevo.uspdhub.formodule.OnElementClickListener;
import com.jalbevo.uspdhub.formodule.response.Element;

/**
 * A Dropdown element: its label and a SpinnerView.
 */
public class DropDownElement extends LinearLayout {

    private final SpinnerView mSpinnerView;
    private OnElementClickListener mOnElementClickListener;

    public DropDownElement(Context context, Element element) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(LabelView.elementLayoutParams(context));
        addView(new LabelView(context, element, false));
        mSpinnerView = new SpinnerView(context, element);
        mSpinnerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && mOnElementClickListener != null) {
                    mOnElementClickListener.onElementClick();
                }
                return false;
            }
        });
        addView(mSpinnerView);
    }

    public SpinnerView getSpinnerView() {
        return mSpinnerView;
    }

    public void setOnElementClickListener(OnElementClickListener onElementClickListener) {
        mOnElementClickListener = onElementClickListener;
    }

    /**
     * Back to the "Select" prompt.
     */
    public void reset() {
        mSpinnerView.setSelection(0);
    }
}
