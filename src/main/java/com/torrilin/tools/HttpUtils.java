package com.torrilin.tools;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Plain HTTP GET of JSON documents.
 */
public class HttpUtils {

	/**
	 * GETs url and returns the body as a JSONObject; null on any failure (no connection, a status
	 * other than 200, a body that is no JSON object).
	 */
	public static JSONObject request(String url) {
		try {
			return new JSONObject(new String(get(url), "UTF-8"));
		} catch (Exception e) {
			AFLog.e("request " + url + ": " + e);
			return null;
		}
	}

	/**
	 * GETs url and returns the body; throws when there is no connection or the status is not 200.
	 */
	public static byte[] get(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			return FileUtils.readAll(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}
}
