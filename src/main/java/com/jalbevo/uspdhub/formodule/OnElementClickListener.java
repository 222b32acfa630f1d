package com.jalbevo.uspdhub.formodule;

/**
 * Told when the user starts working with a form element that takes no keyboard input (a picker,
 * a dropdown, the signature pad, ...), so the form can hide the keyboard and drop the focus.
 */
public interface OnElementClickListener {

    void onElementClick();
}
