/*
 * Builds an AlertDialog from up to four texts stored by newInstance, and passes button taps on to
 * listeners the caller sets afterwards. onCreateDialog reads the arguments, hides the title when
 * it is empty, labels the positive button "Ok" when no text is given, and adds the negative button
 * only when it has text. Each tap dismisses the dialog and then calls its listener, if one is set.
 */
package com.jalbevo.uspdhub.dialogfragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.jalbevo.uspdhub.utils.Utils;

/**
 * The app's message dialog. Its texts live in the arguments, so they survive a rotation; the
 * click listeners are plain fields, set after newInstance. An empty negative text means a
 * one-button dialog.
 */
public class AppCustomDialogFragment extends DialogFragment {

    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_POSITIVE = "positive";
    private static final String KEY_NEGATIVE = "negative";

    /**
     * Not kept in the arguments, so a fragment recreated by the system starts with both listeners
     * null, and its buttons then only dismiss.
     */
    private onPositiveButtonClickListener mPositiveButtonClickListener;
    private onNegativeButtonClickListener mNegativeButtonClickListener;

    /**
     * Null texts are stored as given; onCreateDialog turns them, like missing keys, into empty
     * strings.
     */
    public static AppCustomDialogFragment newInstance(String title, String message, String positive, String negative) {
        AppCustomDialogFragment fragment = new AppCustomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_MESSAGE, message);
        bundle.putString(KEY_POSITIVE, positive);
        bundle.putString(KEY_NEGATIVE, negative);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setPostiveButtonClickListener(onPositiveButtonClickListener listener) {
        this.mPositiveButtonClickListener = listener;
    }

    public void setNegativeButtonClickListener(onNegativeButtonClickListener listener) {
        this.mNegativeButtonClickListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = "";
        String message = "";
        String positive = "";
        String negative = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getString with a default returns "" both for an absent key and for a stored null, so
            // the checks below only need TextUtils.isEmpty.
            title = bundle.getString(KEY_TITLE, "");
            message = bundle.getString(KEY_MESSAGE, "");
            positive = bundle.getString(KEY_POSITIVE, "");
            negative = bundle.getString(KEY_NEGATIVE, "");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // An empty title hides the title area.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(Utils.getHtmlText(message));
        // A positive text of "" becomes a button labelled "Ok", so every dialog has at least one
        // button.
        builder.setPositiveButton(TextUtils.isEmpty(positive) ? "Ok" : positive,
                new DialogInterface.OnClickListener() {
                    // The dialog is dismissed before the listener runs.
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The listener is read at tap time, so one set after show() still receives
                        // the tap.
                        if (mPositiveButtonClickListener != null) {
                            mPositiveButtonClickListener.onPositiveButtonClick();
                        }
                    }
                });
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (mNegativeButtonClickListener != null) {
                        mNegativeButtonClickListener.onNegativeButtonClick();
                    }
                }
            });
        }
        return builder.create();
    }

    public interface onPositiveButtonClickListener {
        void onPositiveButtonClick();
    }

    public interface onNegativeButtonClickListener {
        void onNegativeButtonClick();
    }
}
