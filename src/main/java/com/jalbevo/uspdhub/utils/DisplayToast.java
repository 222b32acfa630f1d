package com.jalbevo.uspdhub.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a long toast when run. Services post it to a main-looper Handler, because a toast must be
 * shown from a thread with a looper.
 */
public class DisplayToast implements Runnable {
    private final Context mContext;
    private final String mText;

    public DisplayToast(Context context, String text) {
        mContext = context;
        mText = text;
    }

    @Override
    public void run() {
        Toast.makeText(mContext, mText, Toast.LENGTH_LONG).show();
    }
}
