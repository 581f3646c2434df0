/*
 * Encodes the pairs as an application/x-www-form-urlencoded body, posts it and reads the whole
 * reply as UTF-8. On any failure it logs the error and returns null.
 */
package com.brivavex.news.webservice;

import com.brivavex.news.GlobalData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Plain HTTP calls to the scripts under GlobalData.FILE_URL.
 */
public class MyWebCommunicator {

	/**
	 * POSTs the rest of params, as key/value pairs, as a form to the script named first. Returns
	 * the reply's body, or null when the call fails.
	 */
	public static String setHttpPOSTCall(String... params) {
		try {
			StringBuilder form = new StringBuilder();
			// Pairs start at index 1, and a trailing key with no value is skipped, e.g.
			// {"a.php","k","v","x"} sends only k=v.
			for (int i = 1; i + 1 < params.length; i += 2) {
				if (form.length() > 0) {
					form.append('&');
				}
				// A null value is sent as an empty field.
				form.append(URLEncoder.encode(params[i], "UTF-8")).append('=')
						.append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
			}
			// The script name is appended to FILE_URL as it is, without encoding.
			HttpURLConnection con = (HttpURLConnection) new URL(GlobalData.FILE_URL + params[0])
					.openConnection();
			try {
				con.setConnectTimeout(15000);
				con.setReadTimeout(30000);
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = con.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
				// Any status other than 200 returns null without reading the body.
				if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				InputStream in = con.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;) {
					body.write(buffer, 0, n);
				}
				in.close();
				return body.toString("UTF-8");
			} finally {
				con.disconnect();
			}
		} catch (Exception e) {
			GlobalData.printError(e);
			return null;
		}
	}
}
