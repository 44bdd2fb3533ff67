package com.fenriLia;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.fennoLix.R;

import java.util.ArrayList;

/** Adapter showing one row for each channel name. */
public class IndexListViewAdapter extends ArrayAdapter<String> {

	public IndexListViewAdapter(Context context, ArrayList<String> names) {
		super(context, R.layout.index_list_row, names);
	}
}
