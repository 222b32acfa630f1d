package com.jalbevo.uspdhub.formodule.views;

import android.content.Context;

/**
 * The buttons of a RadioGroupElement. It carries the element id as its view id.
 */
public class RadioGroup extends android.widget.RadioGroup {

    public RadioGroup(Context context) {
        super(context);
    }
}
