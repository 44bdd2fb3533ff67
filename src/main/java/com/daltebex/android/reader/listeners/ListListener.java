package com.daltebex.android.reader.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.daltebex.android.reader.data.RssItem;

import java.util.List;

/**
 * Opens the tapped feed item's link in WebUrlRss.
 */
public class ListListener implements OnItemClickListener {
	List<RssItem> listItems;
	Activity activity;

	public ListListener(List<RssItem> aListItems, Activity anActivity) {
		listItems = aListItems;
		activity = anActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Intent i = new Intent(activity, WebUrlRss.class);
		i.putExtra("Rss_tag", listItems.get(pos).getLink());
		activity.startActivity(i);
	}
}
