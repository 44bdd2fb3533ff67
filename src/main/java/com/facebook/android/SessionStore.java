package com.facebook.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenriLia.Constants;

/**
 * Keeps the Facebook session in the default preferences, under the keys that Like reads.
 */
public class SessionStore {

	public static boolean save(Facebook session, Context context) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString(Constants.bundle_Access_Token, session.getAccessToken());
		editor.putLong(Constants.bundle_Access_Expires, session.getAccessExpires());
		return editor.commit();
	}

	/** Hands the stored session to the Facebook object; true when it is valid. */
	public static boolean restore(Facebook session, Context context) {
		SharedPreferences savedSession = PreferenceManager.getDefaultSharedPreferences(context);
		session.setAccessToken(savedSession.getString(Constants.bundle_Access_Token, null));
		session.setAccessExpires(savedSession.getLong(Constants.bundle_Access_Expires, 0));
		return session.isSessionValid();
	}

	public static void clear(Context context) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.remove(Constants.bundle_Access_Token);
		editor.remove(Constants.bundle_Access_Expires);
		editor.commit();
	}
}
