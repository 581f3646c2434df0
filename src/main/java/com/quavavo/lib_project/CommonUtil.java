/*
 * Static helpers with no shared state: a debug log that accepts null, a date reformatter that
 * falls back to its input, and a toast built from a library layout.
 */
package com.quavavo.lib_project;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Logging, date formatting and the library's custom toast.
 */
public class CommonUtil {

	public static void printMessage(String msg) {
		// A null message is dropped rather than passed to Log.d.
		if (msg != null) {
			Log.d("CommonUtil", msg);
		}
	}

	/**
	 * Reads date in the given pattern and gives it as "dd MMM yyyy". Text that does not parse in
	 * that pattern comes back as it is, and null as "".
	 */
	public static String convertToDateString(String date, String pattern) {
		if (date == null) {
			return "";
		}
		try {
			// Locale.US keeps month names in English whatever the device language. An invalid
			// pattern throws IllegalArgumentException, which is caught as well, and date is
			// returned unchanged.
			return new SimpleDateFormat("dd MMM yyyy", Locale.US)
					.format(new SimpleDateFormat(pattern, Locale.US).parse(date));
		} catch (Exception e) {
			return date;
		}
	}

	/**
	 * Shows msg in toast_custom_layout, on bg_toast_error for an error and on bg_toast otherwise.
	 */
	public static void showCustomToast(Context context, String msg, boolean isError) {
		// Inflated with no parent, since the view becomes the toast's whole content.
		View layout = LayoutInflater.from(context).inflate(R.layout.toast_custom_layout, null);
		layout.findViewById(R.id.toast_layout_root).setBackgroundResource(
				isError ? R.drawable.bg_toast_error : R.drawable.bg_toast);
		((TextView) layout.findViewById(R.id.textToast)).setText(msg);
		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}
}
