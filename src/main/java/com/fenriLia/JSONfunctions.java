package com.fenriLia;

import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Fetches a web service URL and reads its body as one JSON object.
 */
public class JSONfunctions {

	/**
	 * Returns the response body as a JSONObject, or null when the URL can't be fetched or the body
	 * is not a JSON object.
	 */
	public static JSONObject getJSONfromURL(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				InputStream in = connection.getInputStream();
				return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			Log.e("JSONfunctions", "" + e);
			return null;
		}
	}
}
