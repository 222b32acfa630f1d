/*
 * Asks the user to enable GPS with a fixed title and message. The positive button dismisses the
 * dialog and then tells the listener, if one was set, while Cancel only dismisses it.
 */
package com.jalbevo.uspdhub.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.jalbevo.uspdhub.R;

public class GPSEnableDialog extends
		android.support.v4.app.DialogFragment {

	/**
	 * Held only in this field and set after newInstance, so a dialog that the framework recreates
	 * through the default constructor has no listener; the null check in the positive click
	 * handles that case.
	 */
	private onDialogClickListenr dialogClickListenr;

	public void setOnDialogClickListener(
			onDialogClickListenr onDialogClickListener) {
		this.dialogClickListenr = onDialogClickListener;
	}

	public static GPSEnableDialog newInstance() {
		GPSEnableDialog dialog = new GPSEnableDialog();
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.dialog_gpstittle)
				.setMessage(R.string.dialog_gpserrormsg)
				.setPositiveButton(R.string.dialog_gps_postivebutton,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
								if (dialogClickListenr != null) {
									dialogClickListenr.onPostiveButtonClick();
								}
							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						}).create();
	}

	public interface onDialogClickListenr {
		void onPostiveButtonClick();
	}

}
