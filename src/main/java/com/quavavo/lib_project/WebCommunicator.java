/*
 * Builds a SOAP envelope by joining strings, posts it, then walks the reply with a namespace-aware
 * pull parser to take out one text value. The connection and the reply stream are always closed in
 * finally blocks, and every failure reaches the caller as an exception.
 */
package com.quavavo.lib_project;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * SOAP 1.1 calls over HTTP.
 */
public class WebCommunicator {

	/**
	 * Sends method in namespace with params as flat key/value pairs (the key at each even index)
	 * and returns the text of the reply's result element, the first child of
	 * &lt;method&gt;Response. Throws when the call fails or the reply holds no result.
	 */
	public static String setWebServiceSOAPCall(String url, String soapAction,
			String namespace, String method, String[] params) throws Exception {
		// method and each key are written as element names without escaping, so they must already
		// be valid XML names. Only the namespace and the values pass through escape.
		StringBuilder body = new StringBuilder(
				"<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><ns:")
				.append(method).append(" xmlns:ns=\"").append(escape(namespace)).append("\">");
		for (int i = 0; params != null && i + 1 < params.length; i += 2) {
			body.append('<').append(params[i]).append('>').append(escape(params[i + 1]))
					.append("</").append(params[i]).append('>');
		}
		body.append("</ns:").append(method).append("></soap:Body></soap:Envelope>");

		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		try {
			con.setConnectTimeout(15000);
			con.setReadTimeout(30000);
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			con.setRequestProperty("SOAPAction", "\"" + soapAction + method + "\"");
			OutputStream out = con.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException(method + ": HTTP " + con.getResponseCode());
			}
			InputStream in = con.getInputStream();
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
				parser.setInput(in, "UTF-8");
				boolean inResponse = false;
				// With namespaces processed, getName gives the local name, so a prefixed response
				// tag still matches by its plain name.
				for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
					if (event != XmlPullParser.START_TAG) {
						continue;
					}
					// The first start tag after the response tag is the result. nextText needs
					// that element to hold only text, and gives "" when it is empty.
					if (inResponse) {
						return parser.nextText();
					}
					// Reset on every other start tag, so only the element directly after the
					// response tag counts.
					inResponse = parser.getName().equals(method + "Response");
				}
			} finally {
				in.close();
			}
			throw new IOException(method + ": no result in the reply");
		} finally {
			con.disconnect();
		}
	}

	/**
	 * Null becomes an empty element. & is replaced first so that the entities added afterwards are
	 * not escaped a second time.
	 */
	private static String escape(String text) {
		if (text == null) {
			return "";
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;");
	}
}
