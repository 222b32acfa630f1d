/*
 * Puts a SpinnerView under the element's label and reports each touch that starts on the spinner
 * to the form through notifyElementClick.
 */
package com.jalbevo.uspdhub.formodule.views;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.jalbevo.uspdhub.formodule.response.Element;

/**
 * A Dropdown element: its label and a SpinnerView.
 */
public class DropDownElement extends ElementLayout {

    private final SpinnerView mSpinnerView;

    public DropDownElement(Context context, Element element) {
        super(context);
        addView(new LabelView(context, element, false));
        mSpinnerView = new SpinnerView(context, element);
        mSpinnerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the down event notifies, so one tap reports once rather than on every move
                // or lift.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    notifyElementClick();
                }
                // Returning false leaves the touch to the spinner, which still opens its list.
                return false;
            }
        });
        addView(mSpinnerView);
    }

    public SpinnerView getSpinnerView() {
        return mSpinnerView;
    }

    /**
     * Back to the "Select" prompt.
     */
    public void reset() {
        // Index 0 is the prompt entry, so this means nothing is chosen.
        mSpinnerView.setSelection(0);
    }
}
