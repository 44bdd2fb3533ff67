package com.fenriLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.facebook.android.Facebook;
import com.facebook.android.Like;
import com.facebook.android.SessionStore;
import com.facebook.android.WebViewClient;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

	/** Stores a session that is valid for an hour, as a sign-in would. */
	private static void signIn(Activity activity) {
		Facebook session = new Facebook(Constants.facebook_appID);
		session.setAccessToken("token-1");
		session.setAccessExpires(System.currentTimeMillis() + 3600000);
		SessionStore.save(session, activity);
	}

	@Test
	public void shareButtonNeedsAStationThenASessionThenOpensTheFeedDialog() throws Exception {
		tabRadio radio = AppHost.startRadioTab();
		AppHost.waitFor("the Facebook settings", () -> ReflectionHelpers.getField(radio, "mFacebook") != null);
		radio.btn_fbShare.performClick();
		assertEquals("no radio play to share", ShadowToast.getTextOfLatestToast());

		radio.ListChannel.performItemClick(null, 0, 0);
		radio.btn_fbShare.performClick();
		assertEquals("Facebook connection failed", ShadowToast.getTextOfLatestToast());

		signIn(radio);
		ShadowToast.reset();
		radio.btn_fbShare.performClick();
		assertNull(ShadowToast.getTextOfLatestToast());
		List<ShadowLog.LogItem> posts = ShadowLog.getLogsForTag("message>");
		assertEquals(" is listening Hits - Top 40 fenriLia Radio.", posts.get(posts.size() - 1).msg);
	}

	private static Like like() {
		tabiNghe tab = Robolectric.buildActivity(tabiNghe.class).setup().get();
		return (Like) ((ViewGroup) tab.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void likeLoadsItsPageWithTheStoredSessionAndAsksToSignInWithout() throws Exception {
		Like withoutSession = like();
		String page = shadowOf(withoutSession).getLastLoadedUrl();
		assertTrue(page, page.startsWith("https://www.facebook.com/plugins/like.php?api_key=" + Constants.facebook_appID));
		assertTrue(page, page.endsWith("&href=http%3A%2F%2Fapp.radio-portal.example"));
		final List<String> asked = new java.util.ArrayList<String>();
		ReflectionHelpers.setField(withoutSession, "facebook", new Facebook(Constants.facebook_appID) {
			@Override
			public void authorize(Activity activity, String[] permissions, int code, DialogListener listener) {
				asked.add("sign in");
				super.authorize(activity, permissions, code, listener);
			}
		});
		MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
		assertFalse(withoutSession.onTouchEvent(touch));
		withoutSession.onTouchEvent(touch);
		// each touch asks again, since the refusal ends the sign-in
		assertEquals(List.of("sign in", "sign in"), asked);

		signIn(Robolectric.buildActivity(Activity.class).get());
		Facebook session = ReflectionHelpers.getField(like(), "facebook");
		assertEquals("token-1", session.getAccessToken());
		assertTrue(session.isSessionValid());
	}

	@Test
	public void webViewClientClicksOnceAfterLoadAndKeepsLinksInTheView() {
		WebView view = new WebView(Robolectric.buildActivity(Activity.class).get());
		WebViewClient client = new WebViewClient();
		client.onPageFinished(view, "http://x/like");
		assertNull(shadowOf(view).getLastLoadedUrl());
		client.setClickAfterLoad(true);
		client.onPageFinished(view, "http://x/like");
		assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("javascript:"));
		view.loadUrl("http://x/like");
		client.onPageFinished(view, "http://x/like");
		assertEquals("http://x/like", shadowOf(view).getLastLoadedUrl());

		assertTrue(client.shouldOverrideUrlLoading(view, "http://x/next"));
		assertEquals("http://x/next", shadowOf(view).getLastLoadedUrl());
		assertFalse(client.shouldOverrideUrlLoading(view, "about:blank"));
		assertEquals("http://x/next", shadowOf(view).getLastLoadedUrl());
	}
}
