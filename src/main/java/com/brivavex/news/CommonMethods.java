/*
 * Opens the system chooser to share plain text. The one-argument form fills the text and the title
 * from the app's share_text and app_name strings, and the title serves as both subject and chooser
 * heading.
 */
package com.brivavex.news;

import android.content.Context;
import android.content.Intent;

/**
 * Sharing through the system's share chooser.
 */
public class CommonMethods {

	public static void shareApp(Context context) {
		shareApp(context, context.getString(R.string.share_text),
				context.getString(R.string.app_name));
	}

	public static void shareApp(Context context, String text, String title) {
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, title)
				.putExtra(Intent.EXTRA_TEXT, text);
		context.startActivity(Intent.createChooser(intent, title));
	}
}
