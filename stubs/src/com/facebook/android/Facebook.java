/*
 * Stand-in for the Facebook Android SDK's Facebook class (a sign-in service that can't be had
 * here). The session is real: valid from its access token and expiry. No sign-in exists: authorize
 * and dialog answer through the listener's error callback, and requests throw IOException.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

public class Facebook {
	private static final String NO_SERVICE = "no Facebook service here";

	private final String appId;
	private String accessToken = null;
	private long accessExpires = 0;

	public interface DialogListener {
		public void onComplete(Bundle values);

		public void onFacebookError(FacebookError e);

		public void onError(DialogError e);

		public void onCancel();
	}

	public Facebook(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	/** A token that has not expired; an expiry of 0 never expires. */
	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
		listener.onError(new DialogError(NO_SERVICE));
	}

	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		listener.onError(new DialogError(NO_SERVICE));
	}

	public String request(String graphPath) throws IOException {
		throw new IOException(NO_SERVICE);
	}

	public String request(Bundle parameters) throws IOException {
		throw new IOException(NO_SERVICE);
	}

	public void logout(Context context) {
		accessToken = null;
		accessExpires = 0;
	}
}
