/*
 * Posts a device registration to the server's RegisterDevice operation and records a successful
 * one with GCMRegistrar.
 */
package com.brivavex.news;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;
import com.quavavo.lib_project.CommonUtil;
import com.quavavo.lib_project.WebCommunicator;

import org.json.JSONObject;

/**
 * The device's push registration on the app's server.
 */
public final class ServerUtilities {

	/**
	 * Sends keyValues (imei, deviceid, status) as "RegisterDevice" and, when the server answers
	 * "ok", marks the device registered on the server. Runs the call on the calling thread.
	 */
	public static void register(Context context, String[] keyValues) {
		try {
			String result = WebCommunicator.setWebServiceSOAPCall(GlobalData.URL,
					GlobalData.SOAP, GlobalData.NAMESPACE, "RegisterDevice", keyValues);
			CommonUtil.printMessage(result);
			// The reply is read as JSON with a status field. A missing field, text that is not
			// JSON or any status other than ok leaves the device unmarked, and the exception is
			// only logged.
			if (new JSONObject(result).getString("status").equalsIgnoreCase("ok")) {
				GCMRegistrar.setRegisteredOnServer(context, true);
			}
		} catch (Exception e) {
			GlobalData.printError(e);
		}
	}
}
