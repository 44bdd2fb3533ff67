/*
 * Shows the items of one RSS feed, whose address arrives as the "rss_url" extra set by
 * NewsCategoryList. A background task builds the RssReader. Then, on the main thread, it fills a
 * plain text list from the reader's items and hands the same items to ListListener for clicks. A
 * non-cancelable progress dialog covers the load from onPreExecute until onPostExecute or
 * onDestroy dismisses it.
 */
package com.fenriLia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fennoLix.R;
import com.daltebex.android.reader.data.RssItem;
import com.daltebex.android.reader.listeners.ListListener;
import com.daltebex.android.reader.util.RssReader;

public class fenriLiaReaderAppActivity extends Activity {
    
	// List view
    ListView lvItems;
    // List adapter
    ArrayAdapter<RssItem> adapter;
    // RSS reader
    RssReader rssReader;
    ProgressDialog pbDailog;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
        setContentView(R.layout.inghereader);
        
        
        
        // Set view
        lvItems = (ListView) findViewById(R.id.listMainView);
        
        final String rss_url=getIntent().getStringExtra("rss_url");
        
        new DownloadFenriliaReaderList().execute(rss_url);
        
        
      }
    public class DownloadFenriliaReaderList extends AsyncTask<String, Void, Void>{

       
        @Override
        protected Void doInBackground(String... rss_url) {
        	
        	
        	// The reader is built off the main thread; onPostExecute runs only after this returns,
        	// so rssReader is set by the time it is read there.
        	rssReader = new RssReader(rss_url[0]);

            return null;
        }
        
        
        @Override
        protected void onPostExecute(Void result) {
        	super.onPostExecute(result);
           
            // If reading the items throws, the trace is printed and adapter stays unset. The list
            // adapter is still applied and the dialog still dismissed.
            try {
                // Create a list adapter
                adapter = new ArrayAdapter<RssItem>(fenriLiaReaderAppActivity.this, android.R.layout.simple_list_item_1, rssReader.getItems());

                // Set list view item click listener
                lvItems.setOnItemClickListener(new ListListener(rssReader.getItems(), fenriLiaReaderAppActivity.this));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set list adapter for the ListView
			lvItems.setAdapter(adapter);
			
		
			pbDailog.dismiss();
        }
        @Override
        protected void onPreExecute() {
        	super.onPreExecute();
    		
    		// Not cancelable, so back does not close the dialog while the feed loads.
    		pbDailog = new ProgressDialog(fenriLiaReaderAppActivity.this);
    		pbDailog.setMessage("Loading..");
    		pbDailog.setCancelable(false);
    		pbDailog.show();
    	}
        
    }

    // A feed still loading takes its dialog down with the screen; the late dismiss is then a no-op.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        pbDailog.dismiss();
    }
}
