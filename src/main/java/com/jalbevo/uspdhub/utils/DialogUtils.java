/*
 * Shows dialogs built by AppCustomDialogFragment through the given activity's support fragment
 * manager, all under the tag "AppDialog".
 */
package com.jalbevo.uspdhub.utils;

import android.support.v4.app.FragmentActivity;

import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.dialogfragments.AppCustomDialogFragment;

/**
 * Class For Dialog Utils.
 */
public class DialogUtils {

    public static void showDialog(FragmentActivity activity, String message) {
        AppCustomDialogFragment.newInstance("", message, "Ok", "").show(activity.getSupportFragmentManager(), "AppDialog");
    }

    public static void showRatingDialog(FragmentActivity activity, AppCustomDialogFragment.onPositiveButtonClickListener onPositiveButtonClickListener, AppCustomDialogFragment.onNegativeButtonClickListener onNegativeButtonClickListener) {
        AppCustomDialogFragment appDialogFragment = AppCustomDialogFragment.newInstance(activity.getString(R.string.rate_dialog_title), activity.getString(R.string.rate_dialog_msg), activity.getString(R.string.rate_now), activity.getString(R.string.ask_me_later));
        // With cancelable set to false, a back press or a tap outside does not close the prompt,
        // so the user has to answer through it.
        appDialogFragment.setCancelable(false);
        appDialogFragment.show(activity.getSupportFragmentManager(), "AppDialog");
        // show() only schedules the fragment transaction, so listeners set right after it are in
        // place before the fragment's dialog is built.
        appDialogFragment.setPostiveButtonClickListener(onPositiveButtonClickListener);
        appDialogFragment.setNegativeButtonClickListener(onNegativeButtonClickListener);
    }
}
