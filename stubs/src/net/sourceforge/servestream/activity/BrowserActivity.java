/*
 * Replacement for the media player library's BrowserActivity (net.sourceforge.servestream, which
 * no registry serves): lists the links of the web page in the intent's data.
 */
package net.sourceforge.servestream.activity;

import android.app.ListActivity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BrowserActivity extends ListActivity {
	private static final Pattern HREF = Pattern.compile("<a\\s[^>]*href\\s*=\\s*['\"]([^'\"]+)['\"]", Pattern.CASE_INSENSITIVE);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Uri page = getIntent().getData();
		new AsyncTask<Void, Void, List<String>>() {
			@Override
			protected List<String> doInBackground(Void... params) {
				List<String> links = new ArrayList<String>();
				try {
					URL base = new URL(page.toString());
					InputStream in = base.openStream();
					try {
						Matcher m = HREF.matcher(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
						while (m.find()) {
							links.add(new URL(base, m.group(1)).toString());
						}
					} finally {
						in.close();
					}
				} catch (Exception e) {
					Log.e("BrowserActivity", "" + e);
				}
				return links;
			}

			@Override
			protected void onPostExecute(List<String> links) {
				setListAdapter(new ArrayAdapter<String>(BrowserActivity.this, android.R.layout.simple_list_item_1, links));
			}
		}.execute();
	}
}
