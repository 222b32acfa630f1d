package com.jalbevo.uspdhub.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * The listener is kept in a field, not in the arguments bundle, so only the listener constructor
 * supplies it; a listener passed as null is allowed. The fragment manager recreates the dialog
 * through the empty constructor, without a listener, so its buttons then only close it.
 */
@SuppressLint("ValidFragment")
public class AppDialog extends
		android.support.v4.app.DialogFragment {
	private onAppDialogkListenr dialogClickListenr;

	public AppDialog() {
	}

	public AppDialog(onAppDialogkListenr dialogListenr) {
		this.dialogClickListenr = dialogListenr;
	}

	/**
	 * Builds the dialog with its texts in the arguments bundle. The keys written here must match
	 * the ones read in onCreateDialog.
	 */
	public static AppDialog newInstance(String tittle, String message,
			String postive, String negative, onAppDialogkListenr dialogListenr) {
		AppDialog dialog = new AppDialog(dialogListenr);
		Bundle bundle = new Bundle();
		bundle.putString("title", tittle);
		bundle.putString("message", message);
		bundle.putString("possitiveButton", postive);
		bundle.putString("nativeButton", negative);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String title = "";
		String message = "";
		String possitiveButton = "";
		String negativeButton = "";
		// Without arguments every text stays "". A missing title, message or positive key reads as
		// null. The negative key always holds an entry, but Bundle.getString returns the default
		// for a null value, so a null negative text shows as "Cancel".
		Bundle bundle = getArguments();
		if (bundle != null) {
			title = bundle.getString("title");
			message = bundle.getString("message");
			possitiveButton = bundle.getString("possitiveButton");
			negativeButton = bundle.getString("nativeButton", "Cancel");
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title);
		builder.setMessage(Utils.getHtmlText(message));
		builder.setPositiveButton(possitiveButton,
				new DialogInterface.OnClickListener() {
					// The dialog is dismissed before the listener runs.
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						if (dialogClickListenr != null)
							dialogClickListenr.onPostiveButtonClick();
					}
				});
		builder.setNegativeButton(negativeButton,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						if (dialogClickListenr != null)
							dialogClickListenr.onNativeButtonClick();
					}
				});

		return builder.create();
	}

	public interface onAppDialogkListenr {
		void onPostiveButtonClick();

		void onNativeButtonClick();
	}
}
