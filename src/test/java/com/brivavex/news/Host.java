/*
 * Helpers that change state shared by a whole test: the shadowed network infos, the http.proxyPort
 * system property, and the main looper and started services, which the tests drive by hand.
 */
package com.brivavex.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

/**
 * The host's part that Android itself plays: the main thread's messages and the services that
 * the app starts.
 */
public class Host {

	/** The device's networks, named as Android names them, connected or not. */
	public static void network(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo info : cm.getAllNetworkInfo()) {
			// NetworkInfo has no public setter for its type name, so it is set by reflection:
			// Wi-Fi gets WIFI and every other type gets MOBILE.
			ReflectionHelpers.setField(info, "mTypeName",
					info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
			shadowOf(info).setConnectionStatus(online);
		}
		if (!online) {
			// Disconnected infos alone would still leave an active network; clearing it makes
			// getActiveNetworkInfo() return null. network(true) does not restore it.
			shadowOf(cm).setActiveNetworkInfo(null);
		}
	}

	/** Points the app at a port that nothing listens on, until NewsServer.start() is called again. */
	public static void serverUnreachable() throws IOException {
		// Port 0 lets the system pick a free port, and closing it at once leaves a port with
		// nothing listening.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
	}

	/** Runs the main thread's messages until done holds, as background work finishes. */
	public static void idleUntil(Callable<Boolean> done) throws Exception {
		// At most 1000 rounds with a 10 ms sleep, about ten seconds, before failing. The condition
		// is checked after each idle, so one that is already true still costs one idle.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}

	/** Delivers pending broadcasts and runs each service that they start. */
	@SuppressWarnings("unchecked")
	public static void runStartedServices() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		// Each pending service is built by class name and run through create, handleIntent and
		// destroy on the test thread. Idling after each one runs what it posted or broadcast,
		// which may start more services, so the loop ends only when none is left.
		for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedService()) != null;) {
			Class<? extends IntentService> service = (Class<? extends IntentService>) Class
					.forName(intent.getComponent().getClassName());
			Robolectric.buildIntentService(service, intent).create().handleIntent().destroy();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
