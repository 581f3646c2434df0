/*
 * Builds and shows a one-button message dialog at once, with an optional icon taken from the
 * platform's stock info and alert drawables.
 */
package com.brivavex.news;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A message dialog with an OK button.
 */
public class AlertDialogManager {

	/**
	 * status picks the icon: true for information, false for an alert, null for none.
	 */
	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		// With null as its listener, the OK button still closes the dialog when tapped.
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title)
				.setMessage(message).setPositiveButton("OK", null);
		if (status != null) {
			builder.setIcon(status ? android.R.drawable.ic_dialog_info
					: android.R.drawable.ic_dialog_alert);
		}
		builder.show();
	}
}
