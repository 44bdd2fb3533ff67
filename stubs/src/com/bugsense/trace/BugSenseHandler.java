/*
 * Stand-in for the BugSense crash-report service, which can't be had here: sessions do nothing and
 * sent exceptions are logged.
 */
package com.bugsense.trace;

import android.content.Context;
import android.util.Log;

public class BugSenseHandler {

	public static void initAndStartSession(Context context, String apiKey) {
	}

	public static void startSession(Context context) {
	}

	public static void sendException(Exception ex) {
		Log.e("BugSense", "exception", ex);
	}
}
