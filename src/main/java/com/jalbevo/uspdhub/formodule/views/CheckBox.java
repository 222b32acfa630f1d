package com.jalbevo.uspdhub.formodule.views;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;

/**
 * One choice of a CheckBoxGroupElement; its text is the value sent when it is ticked.
 */
public class CheckBox extends AppCompatCheckBox {

    public CheckBox(Context context) {
        super(context);
    }
}
