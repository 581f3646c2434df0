/*
 * Wraps a Context so callers can ask GlobalData.isNetworkAvailable whether the device is online
 * without passing the context each time.
 */
package com.brivavex.news;

import android.content.Context;

/**
 * Tells whether the device is online.
 */
public class ConnectionDetector {
	private final Context context;

	public ConnectionDetector(Context context) {
		this.context = context;
	}

	public boolean isConnectingToInternet() {
		return GlobalData.isNetworkAvailable(context);
	}
}
