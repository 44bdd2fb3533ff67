package com.fenriLia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.fennoLix.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the news items of one category, fetched as JSON, and opens the tapped item's feed in
 * fenriLiaReaderAppActivity.
 */
public class NewsCategoryList extends Activity {
	String Category_id;
	ListView lvNewsCat;
	JSONObject jobject;
	JSONArray jArray;
	static String Tag_rssTital = "rss_title";
	static String Tag_rssDescr = "rss_desc";
	static String Tag_rssurl = "rss_url";
	ArrayList<HashMap<String, String>> arrayItemNews = new ArrayList<HashMap<String, String>>();
	ProgressDialog pbDailog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.newscategory);
		lvNewsCat = (ListView) findViewById(R.id.lvNewsCategory);
		// The value of the "cat_name" extra is sent to the service as the category id (cid).
		Category_id = getIntent().getStringExtra("cat_name");
		// The list has no adapter until onPostExecute sets one, so no row can be tapped before
		// arrayItemNews is filled.
		new DownloadNewsList().execute(Category_id);
		lvNewsCat.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				Intent iNews = new Intent(NewsCategoryList.this,fenriLiaReaderAppActivity.class);
				// pos indexes arrayItemNews directly; this matches the rows because the adapter is
				// built over this same list.
				iNews.putExtra("rss_url", arrayItemNews.get(pos).get(Tag_rssurl));
				Log.i("Rss_url", ""+arrayItemNews.get(pos).get(Tag_rssurl));
				startActivity(iNews);
				
			}
			
		});

	}
	public class DownloadNewsList extends AsyncTask<String, Void, Void>{

		
		@Override
		protected Void doInBackground(String... cat_id) {
			
			
			jobject = JSONfunctions.getJSONfromURL("http://news.example/fenrilia/webservice/news.php?fn=getNewsList&cid="+cat_id[0]);
			Log.i("jsonobject value", "" + jobject);
		
			try {
				
				// The response must hold a top-level "data" array. If an element lacks one of the
				// three keys, the loop ends, and items added before it stay in the list. A fetch
				// that fails leaves the list empty.
				jArray = jobject.getJSONArray("data");
				Log.i("jArray value", "" + jArray);
				
				for (int i = 0; i < jArray.length(); i++) {
				
					HashMap<String, String> map = new HashMap<String, String>();
					
					JSONObject jobj = jArray.getJSONObject(i);
					Log.i("jobj value", "" + jobj);
					map.put(Tag_rssTital, jobj.getString(Tag_rssTital));
					map.put(Tag_rssDescr, jobj.getString(Tag_rssDescr));
					map.put(Tag_rssurl, jobj.getString(Tag_rssurl));
					
					arrayItemNews.add(map);
				}
				
				
			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			
			return null;
		}
		
		
		@Override
		protected void onPostExecute(Void result) {
			
			super.onPostExecute(result);
			
			// Only title and description are shown; rss_url stays in each map for the click
			// handler.
			SimpleAdapter simpleAdapter = new SimpleAdapter(NewsCategoryList.this, arrayItemNews, R.layout.newsitemlist,
					new String[] { Tag_rssTital,Tag_rssDescr},
					new int[] { R.id.tvNewstital,R.id.tvnewsDescr });
			  
			Log.i("array list", "" + arrayItemNews);
			
			lvNewsCat.setAdapter(simpleAdapter);
			pbDailog.dismiss();
		}
		
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			
			pbDailog = new ProgressDialog(NewsCategoryList.this);
			pbDailog.setMessage("Loading..");
			// Not cancelable, so the dialog stays up until onPostExecute dismisses it.
			pbDailog.setCancelable(false);
			pbDailog.show();
		}
		
		
	}
	
	// A list still loading takes its dialog down with the screen; the late dismiss is then a no-op.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		pbDailog.dismiss();
	}
}
