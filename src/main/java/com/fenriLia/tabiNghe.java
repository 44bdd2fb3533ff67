package com.fenriLia;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.facebook.android.Like;

/**
 * fenriLia tab: the Like view for the link that the Radio tab shares.
 */
public class tabiNghe extends Activity {
	static final String LINK_TO_LIKE = "http://app.radio-portal.example";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Like like = new Like(this).setApplicationKey(Constants.facebook_appID).setUriToLike(LINK_TO_LIKE);
		setContentView(like);
		like.load();
	}
}
