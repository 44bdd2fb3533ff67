/*
 * Shows a web page full-screen: onCreate reads the "Rss_tag" intent extra as the URL and starts
 * DownloadWebViewData. That task shows a non-cancelable progress dialog, posts loadUrl to the UI
 * thread from the background step, and dismisses the dialog once that step returns.
 */
package com.daltebex.android.reader.listeners;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.WebView;

import com.fennoLix.R;

public class WebUrlRss extends Activity{

	WebView wview;
	ProgressDialog pbDailog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.web_urlrss);
		
		wview =(WebView) findViewById(R.id.webView1);
		String web_tag=getIntent().getStringExtra("Rss_tag");
		Log.i("Web_tag value is", ""+web_tag);
		
		new DownloadWebViewData().execute(web_tag);
	}

	public class DownloadWebViewData extends AsyncTask<String, Void, Void>{   
	
			@Override
			protected Void doInBackground(final String... params) {
				// WebView methods run on the UI thread only
				runOnUiThread(new Runnable() {
					public void run() {
						wview.loadUrl(params[0]);
					}
				});
				return null;
			}
		
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Set in onPreExecute, which always runs before this callback, so it is non-null
				// here.
				pbDailog.dismiss();
			}
		
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pbDailog = new ProgressDialog(WebUrlRss.this);
				pbDailog.setMessage("Loading..");
				pbDailog.setCancelable(false);
				pbDailog.show();
			}
	}
}
