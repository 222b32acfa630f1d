package com.jalbevo.uspdhub.helper;

/**
 * Told when the soft keyboard opens or closes.
 */
public interface OnKeyboardVisibilityListener {

    void onVisibilityChanged(boolean visible);
}
