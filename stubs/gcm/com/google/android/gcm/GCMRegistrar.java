/*
 * register makes up an id and broadcasts it at once, whereas GCM's register asks Google's service
 * for one.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

/**
 * Stand-in for Google's push client (GCM), whose library is not served here. No Google service
 * stands behind it: register() issues a registration id of its own and delivers it to the app's
 * receiver as the service would; a message reaches the app as an intent with action
 * {@link #ACTION_RECEIVE} sent to that receiver, with the message in its extras.
 */
public final class GCMRegistrar {
	public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	public static final String EXTRA_REGISTRATION_ID = "registration_id";

	private GCMRegistrar() {
	}

	public static void checkDevice(Context context) {
		// Only the API level is checked; GCM's checkDevice also throws when its service package is
		// not installed.
		if (Build.VERSION.SDK_INT < 8) {
			throw new UnsupportedOperationException("Push messages need API level 8");
		}
	}

	/**
	 * The app must declare a receiver for the push intents of its package.
	 */
	public static void checkManifest(Context context) {
		Intent intent = new Intent(ACTION_RECEIVE).setPackage(context.getPackageName());
		if (context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty()) {
			throw new IllegalStateException("No receiver declared for " + ACTION_RECEIVE);
		}
	}

	public static String getRegistrationId(Context context) {
		return prefs(context).getString("regId", "");
	}

	public static void register(Context context, String... senderIds) {
		context.sendBroadcast(new Intent(ACTION_REGISTRATION)
				.setPackage(context.getPackageName())
				.putExtra(EXTRA_REGISTRATION_ID, "stub-" + UUID.randomUUID()));
	}

	public static boolean isRegisteredOnServer(Context context) {
		return prefs(context).getBoolean("onServer", false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		prefs(context).edit().putBoolean("onServer", flag).apply();
	}

	/**
	 * The stand-in holds nothing to release.
	 */
	public static void onDestroy(Context context) {
	}

	/**
	 * A new id is not yet known to the app's server.
	 */
	static void setRegistrationId(Context context, String regId) {
		prefs(context).edit().putString("regId", regId).putBoolean("onServer", false).apply();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
	}
}
