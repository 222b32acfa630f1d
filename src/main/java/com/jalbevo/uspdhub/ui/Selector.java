package com.jalbevo.uspdhub.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds state drawables from images that are loaded at run time.
 */
public class Selector {

    private Selector() {
    }

    /**
     * Shows on while checked and off otherwise. The checked state is added first, because a
     * StateListDrawable uses the first entry that matches.
     */
    public static StateListDrawable getCheckStaeDrawable(Drawable on, Drawable off) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, on);
        stateListDrawable.addState(new int[]{}, off);
        return stateListDrawable;
    }

    /**
     * Shows selected while the button is pressed (or focused) and normal otherwise.
     */
    public static StateListDrawable setSelectorDrawable(Drawable selected, Drawable normal) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, selected);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, selected);
        stateListDrawable.addState(new int[]{}, normal);
        return stateListDrawable;
    }
}
