package com.facebook.android;

import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * A request listener whose error callbacks only log; subclasses handle onComplete.
 */
public abstract class BaseRequestListener implements AsyncFacebookRunner.RequestListener {

	public void onIOException(IOException e) {
		Log.e("Facebook", "" + e);
	}

	public void onFileNotFoundException(FileNotFoundException e) {
		Log.e("Facebook", "" + e);
	}

	public void onMalformedURLException(MalformedURLException e) {
		Log.e("Facebook", "" + e);
	}
}
