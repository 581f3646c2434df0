/*
 * Takes no wake lock, unlike GCM's receiver.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Part of the push client stand-in (see GCMRegistrar): hands each push intent to the app's
 * service, &lt;package&gt;.GCMIntentService.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String pkg = context.getPackageName();
		context.startService(new Intent(intent).setClassName(pkg, pkg + ".GCMIntentService"));
	}
}
