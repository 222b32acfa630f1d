/*
 * newInstance stores the title, message, positive text and destructive flag in the fragment's
 * arguments, and onCreateDialog reads them back to build an AlertDialog, so the texts survive the
 * fragment being recreated. The listener lives only in a field. After a recreation it is null
 * until it is set again, and in that case a positive click only closes the dialog.
 */
package com.jalbevo.uspdhub.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

/**
 * A confirmation dialog: the caller's positive text and Cancel. The texts are kept in the
 * arguments; the listener is a field, set through setOnCommonDialogClickListener, which may be
 * called after show() because the buttons are only clicked later.
 */
public class CommonDialog extends android.support.v4.app.DialogFragment {

    /**
     * newInstance writes these argument keys and onCreateDialog reads them, so both sides must use
     * the same constants.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_POSITIVE = "positiveButton";
    private static final String KEY_DESTRUCTIVE = "isDestructive";

    /**
     * Null until set; the positive handler checks for null, so a dialog without a listener just
     * closes.
     */
    private onCommonDialogClickListenr dialogClickListenr;

    /**
     * @param isDestructive true for an action that removes data, such as deleting favorites; its
     *                      positive text is shown in red.
     */
    public static CommonDialog newInstance(String title, String message, String positive, boolean isDestructive) {
        CommonDialog dialog = new CommonDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_MESSAGE, message);
        bundle.putString(KEY_POSITIVE, positive);
        bundle.putBoolean(KEY_DESTRUCTIVE, isDestructive);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setOnCommonDialogClickListener(onCommonDialogClickListenr onCommonDialogClickListener) {
        this.dialogClickListenr = onCommonDialogClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // These defaults apply when there are no arguments; a dialog made with the bare
        // constructor shows an empty message with Ok and Cancel.
        String title = "";
        String message = "";
        String positive = "";
        boolean isDestructive = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getString with a default also returns "" for a stored null, so a null title passed
            // to newInstance leaves the title unset.
            title = bundle.getString(KEY_TITLE, "");
            message = bundle.getString(KEY_MESSAGE, "");
            positive = bundle.getString(KEY_POSITIVE, "");
            isDestructive = bundle.getBoolean(KEY_DESTRUCTIVE, false);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        // An empty positive text falls back to "Ok"; for example, newInstance(t, m, "", false)
        // shows Ok and Cancel.
        builder.setPositiveButton(TextUtils.isEmpty(positive) ? "Ok" : positive,
                new DialogInterface.OnClickListener() {
                    // The dialog is dismissed before the listener runs.
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (dialogClickListenr != null) {
                            dialogClickListenr.onPostiveButtonClick();
                        }
                    }
                });
        // Cancel only closes the dialog; the listener gets no callback for it.
        builder.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        final AlertDialog alertDialog = builder.create();
        if (isDestructive) {
            // The button can be looked up only once the dialog is shown, so the red colour is
            // applied in the show listener rather than right after create().
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    if (button != null) {
                        button.setTextColor(Color.RED);
                    }
                }
            });
        }
        return alertDialog;
    }

    /**
     * The only callback the dialog offers; it fires on the positive button alone.
     */
    public interface onCommonDialogClickListenr {
        void onPostiveButtonClick();
    }
}
