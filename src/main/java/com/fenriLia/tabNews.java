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
 * News tab: lists the news categories from the news service and opens the tapped one in
 * NewsCategoryList.
 */
public class tabNews extends Activity {
	static String Tag_categoryId = "category_id";
	static String Tag_categoryName = "category_name";
	ListView lvCategory;
	ArrayList<HashMap<String, String>> arrayCategory = new ArrayList<HashMap<String, String>>();
	ProgressDialog pbDailog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tabnews);
		lvCategory = (ListView) findViewById(R.id.lvCategory);
		new DownloadCategoryList().execute();
		lvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				Intent iNews = new Intent(tabNews.this, NewsCategoryList.class);
				// NewsCategoryList sends this extra to the service as the category id.
				iNews.putExtra("cat_name", arrayCategory.get(pos).get(Tag_categoryId));
				startActivity(iNews);
			}
		});
	}

	public class DownloadCategoryList extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pbDailog = new ProgressDialog(tabNews.this);
			pbDailog.setMessage("Loading..");
			pbDailog.setCancelable(false);
			pbDailog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			JSONObject jobject = JSONfunctions.getJSONfromURL("http://news.example/fenrilia/webservice/news.php?fn=getNewsCategoryList");
			try {
				JSONArray jArray = jobject.getJSONArray("data");
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jobj = jArray.getJSONObject(i);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put(Tag_categoryId, jobj.getString(Tag_categoryId));
					map.put(Tag_categoryName, jobj.getString(Tag_categoryName));
					arrayCategory.add(map);
				}
			} catch (Exception e) {
				Log.e("Error", "" + e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			lvCategory.setAdapter(new SimpleAdapter(tabNews.this, arrayCategory, android.R.layout.simple_list_item_1,
					new String[] { Tag_categoryName }, new int[] { android.R.id.text1 }));
			pbDailog.dismiss();
		}
	}

	// The list still loading takes its dialog down with the screen; the late dismiss is then a no-op.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		pbDailog.dismiss();
	}
}
