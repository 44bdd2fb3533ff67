/*
 * Exercises the radio tab under Robolectric: the channel list with its category and favourite
 * filters, playback through MediaPlaybackService with its notification, the next and previous
 * buttons, the volume knob and keys, and behaviour without a network. Most tests begin with
 * AppHost.startRadioTab and keep the tab in the radio field, which the tap and play helpers act
 * on. Results are read back from the tab's public widgets and static fields, from the notification
 * with id 1001 through notificationTitle, from button backgrounds by the drawable id each was
 * created from, and from mStreamdb cursors for favourites. AppHost.waitFor is used wherever a
 * result arrives after a fetch or a service callback.
 */
package com.fenriLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fennoLix.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.sourceforge.servestream.activity.BrowserActivity;
import net.sourceforge.servestream.service.MediaPlaybackService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RadioTabTest {
	/**
	 * Stream URLs of the first two channel rows; AppHost.plays compares the stream that is playing
	 * against them.
	 */
	static final String HITS = "http://stream.radio-portal.example/hits";
	static final String JAZZ = "http://stream.radio-portal.example/jazz";
	/** The ICY title of HITS in the stand-in server's data (stubs/server/data/radio.json). */
	static final String HITS_TITLE = "Åsa Jóvenes - Canción del Sol";

	/**
	 * Set at the start of each test; tap and play act on it.
	 */
	private tabRadio radio;

	private void tap(int position) {
		// position is passed as both position and id, with no row view.
		radio.ListChannel.performItemClick(null, position, position);
	}

	/** Taps the station and waits until MediaPlaybackService plays its stream. */
	private void play(int position, String url) throws Exception {
		tap(position);
		// A tap only asks the service to play, and the stream starts later, so the check polls.
		AppHost.waitFor("playing " + url, () -> AppHost.plays(url));
	}

	/** Runs the main looper for half a second, so that work queued behind the last shows. */
	private static void settle() throws Exception {
		long end = System.currentTimeMillis() + 500;
		// The condition ignores the app's state and only becomes true once the deadline has
		// passed.
		AppHost.waitFor("a moment", () -> System.currentTimeMillis() > end);
	}

	private static List<String> rows(ListAdapter adapter) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// String.valueOf turns a null item into the text "null" instead of throwing.
			rows.add(String.valueOf(adapter.getItem(i)));
		}
		return rows;
	}

	private static List<String> favourites(Cursor cursor) {
		List<String> ids = new ArrayList<String>();
		// Reads RadioId from every row and then closes the cursor, so a cursor passed here cannot
		// be used again.
		while (cursor.moveToNext()) {
			ids.add(cursor.getString(cursor.getColumnIndex("RadioId")));
		}
		cursor.close();
		return ids;
	}

	private static int background(View view) {
		// Backgrounds are compared by the resource id their drawable was created from, which only
		// works for drawables loaded from a resource.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	static String notificationTitle() {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// 1001 is the id of the tab's own notification; its custom content view is inflated
		// against the application so that the tvTitle text can be read.
		Notification notification = shadowOf(manager).getNotification(1001);
		View shown = notification.contentView.apply(RuntimeEnvironment.getApplication(), null);
		return ((TextView) shown.findViewById(R.id.tvTitle)).getText().toString();
	}

	@Test
	public void channelListFillsAndTheFirstRunStoresThreeFavourites() throws Exception {
		radio = AppHost.startRadioTab();
		// Rows keep the order in which the channels were served; rows 4 and 5 are the web-page and
		// unavailable entries that later tests tap.
		assertEquals(List.of("Hits - Top 40", "Jazz FM", "News Talk", "Rock Nation", "Portal Web Player", "Classic Lounge"),
				rows(radio.ListChannel.getAdapter()));
		// The category buttons take their labels from the fetched data: Pop for btnfav1, World for
		// btnfav4.
		assertEquals("Pop", radio.btnfav1.getText().toString());
		assertEquals("World", radio.btnfav4.getText().toString());
		// getFavList yields the first run's favourites in the order 106, 105, 104.
		assertEquals(List.of("106", "105", "104"), favourites(radio.mStreamdb.getFavList()));
	}

	@Test
	public void categoryButtonsShowTheirChannelsAndASecondTapShowsAll() throws Exception {
		radio = AppHost.startRadioTab();
		radio.btnfav1.performClick();
		// Category 1 holds two channels, so the count dropping from 6 to 2 shows that the filtered
		// list is in place.
		AppHost.waitFor("category 1", () -> radio.ListChannel.getAdapter().getCount() == 2);
		assertEquals(List.of("Hits - Top 40", "News Talk"), rows(radio.ListChannel.getAdapter()));
		// The pressed look, top_left_96, stays until the button is tapped again.
		assertEquals(R.drawable.top_left_96, background(radio.btnfav1));

		// while all channels load again, the list and the rows it shows stay the category's
		CountDownLatch loading = new CountDownLatch(1), answer = new CountDownLatch(1);
		// A second tap on the same button reloads every channel from radiocategory.php; holding
		// that request lets the test look at the list while it loads.
		AppHost.hold("radiocategory.php", loading, answer);
		radio.btnfav1.performClick();
		assertTrue(loading.await(10, TimeUnit.SECONDS));
		assertEquals(List.of("Hits - Top 40", "News Talk"), rows(radio.ListChannel.getAdapter()));
		// Both the adapter's rows and the ListView's own count must stay at the category's two
		// while the reload is pending.
		assertEquals(2, radio.ListChannel.getCount());
		answer.countDown();
		AppHost.waitFor("all channels", () -> radio.ListChannel.getAdapter().getCount() == 6);
		AppHost.reachable();
		// Once all channels are back, the button returns to its plain top_left picture.
		assertEquals(R.drawable.top_left, background(radio.btnfav1));

		radio.btnfav4.performClick();
		// btnfav4 (World) gives Station not available. with a full stop and keeps all six rows;
		// tap(5) gives the same words with an exclamation mark.
		AppHost.waitFor("the toast", () -> "Station not available.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.bottom_right, background(radio.btnfav4));
		assertEquals(6, radio.ListChannel.getAdapter().getCount());
	}

	@Test
	public void failedFetchesOfferAReloadAndACategoryToast() throws Exception {
		AppHost.start();
		// Fetches fail before the tabs are built, so the radio tab's first load fails.
		AppHost.unreachable();
		fenriLiaActivity tabs = Robolectric.buildActivity(fenriLiaActivity.class).setup().get();
		radio = (tabRadio) tabs.getLocalActivityManager().getActivity("Radio");
		// The failure alert reads Data not found., and the progress dialog must already be gone
		// when it shows.
		AppHost.waitFor("the reload alert", () -> "Data not found.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(radio.pbDailog.isShowing());

		// The network is restored before the positive button is pressed, so the retry it starts
		// succeeds.
		AppHost.reachable();
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.waitFor("the channel list", () -> radio.ListChannel.getAdapter() != null);
		assertEquals(6, radio.ListChannel.getAdapter().getCount());

		// the first category fetch fails
		AppHost.unreachable();
		// With the list loaded, a failed category fetch only shows a toast; the button's picture
		// and the six rows stay as they were.
		radio.btnfav1.performClick();
		AppHost.waitFor("the toast", () -> "Station not available.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.top_left, background(radio.btnfav1));
		assertEquals(6, radio.ListChannel.getAdapter().getCount());
	}

	@Test
	public void tappingAStationPlaysItWithItsNotification() throws Exception {
		radio = AppHost.startRadioTab();
		play(0, HITS);
		// The name shown is the part of the description after its first hyphen, hence the leading
		// space in " Top 40".
		assertEquals(" Top 40", tabRadio.txtRadio_name.getText().toString());
		// NotificationStatus holds Play, the same key that the notification button test in
		// ServicesTest sets and checks.
		assertEquals("Play", PreferenceManager.getDefaultSharedPreferences(radio).getString("NotificationStatus", ""));
		assertEquals(" Top 40", notificationTitle());
		AppHost.waitFor("the pause picture", () -> background(tabRadio.mPauseButton) == R.drawable.pause);
		// The stream's ICY title replaces the description once it has been read from the stream.
		AppHost.waitFor("the stream's title", () -> HITS_TITLE.equals(tabRadio.txtRadio_descr.getText().toString()));
		// The service's audio id must equal the id that mStreamdb stores for the HITS URI, which
		// ties playback to the stored station.
		assertEquals(AppHost.player().getAudioId(), radio.mStreamdb.findUri(android.net.Uri.parse(HITS)).getId());
		// the picture follows the service's state changes
		AppHost.player().stop();
		AppHost.waitFor("the play picture", () -> background(tabRadio.mPauseButton) == R.drawable.play);
		// setDataSource(true) starts the stream again, and the button must return to the pause
		// picture.
		AppHost.player().setDataSource(true);
		AppHost.waitFor("the pause picture again", () -> background(tabRadio.mPauseButton) == R.drawable.pause);
	}

	@Test
	public void unusableStationsToastAndAWebPageOpensTheBrowser() throws Exception {
		radio = AppHost.startRadioTab();
		tap(5);
		// The toast is read straight after the tap, so row 5 raises it synchronously inside the
		// click.
		assertEquals("Station not available!", ShadowToast.getTextOfLatestToast());

		// Row 4 is a web page; the browser starts later, so the test polls with peek, which leaves
		// the intent queued for the next line.
		tap(4);
		AppHost.waitFor("the browser", () -> shadowOf(radio).peekNextStartedActivity() != null);
		Intent page = shadowOf(radio).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
		// The browser is built from that intent and lists the player links found for the page.
		BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, page).setup().get();
		AppHost.waitFor("the links", () -> browser.getListAdapter() != null);
		assertEquals(List.of("http://www.radio-portal.example/player/hits", "http://www.radio-portal.example/player/jazz"),
				rows(browser.getListAdapter()));
	}

	@Test
	public void playButtonStopsAndPlaysAgain() throws Exception {
		radio = AppHost.startRadioTab();
		play(0, HITS);
		tabRadio.mPauseButton.performClick();
		// Pressing the button while playing stops at once: the description and the notification
		// title read Stop before any wait, while the button picture changes later.
		assertEquals("Stop", tabRadio.txtRadio_descr.getText().toString());
		assertEquals("Stop", notificationTitle());
		AppHost.waitFor("stopped", () -> background(tabRadio.mPauseButton) == R.drawable.play);
		assertFalse(AppHost.plays(null));

		tabRadio.mPauseButton.performClick();
		// A second press stores Play again synchronously and starts the same HITS stream.
		assertEquals("Play", PreferenceManager.getDefaultSharedPreferences(radio).getString("NotificationStatus", ""));
		AppHost.waitFor("playing again", () -> background(tabRadio.mPauseButton) == R.drawable.pause);
		assertTrue(AppHost.plays(HITS));
		AppHost.waitFor("the stream's title again", () -> HITS_TITLE.equals(tabRadio.txtRadio_descr.getText().toString()));
	}

	@Test
	public void nextAndPreviousMoveAlongTheList() throws Exception {
		radio = AppHost.startRadioTab();
		play(0, HITS);
		radio.findViewById(R.id.img_forword).performClick();
		// img_forword moves to the next row; the name changes at once, and the stream changes
		// later.
		assertEquals("Jazz FM", tabRadio.txtRadio_name.getText().toString());
		AppHost.waitFor("the next station", () -> AppHost.plays(JAZZ));
		radio.findViewById(R.id.img_backword).performClick();
		AppHost.waitFor("the previous station", () -> AppHost.plays(HITS));

		// a web page reached by next opens the browser once
		tap(3);
		radio.findViewById(R.id.img_forword).performClick();
		AppHost.waitFor("the browser", () -> shadowOf(radio).peekNextStartedActivity() != null);
		// settle lets any further start run before the queue is emptied, so a second browser start
		// would still be found by the peek below.
		settle();
		shadowOf(radio).getNextStartedActivity();
		assertEquals(null, shadowOf(radio).peekNextStartedActivity());

		// from the last station previous plays the one before it, and next the first station, once
		radio.findViewById(R.id.img_forword).performClick();
		radio.findViewById(R.id.img_backword).performClick();
		assertEquals("Portal Web Player", tabRadio.txtRadio_name.getText().toString());
		radio.findViewById(R.id.img_forword).performClick();
		settle();
		// Broadcasts from the earlier steps are cleared, so the count below covers only the wrap
		// from the last row to HITS, for which START_DIALOG must be sent exactly once.
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		radio.findViewById(R.id.img_forword).performClick();
		AppHost.waitFor("the first station", () -> AppHost.plays(HITS));
		settle();
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> MediaPlaybackService.START_DIALOG.equals(i.getAction())).count());
	}

	@Test
	public void starAndFavouritesButtonKeepTheFavourites() throws Exception {
		radio = AppHost.startRadioTab();
		radio.numStar.performClick();
		// With no station chosen yet, the star only shows a toast.
		assertEquals("Select song list", ShadowToast.getTextOfLatestToast());

		radio.ivFavorite.performClick();
		// the list is laid out before the next tap, as on a screen
		AppHost.waitFor("the favourites' layout", () -> !radio.ListChannel.isLayoutRequested());
		assertEquals(List.of("Classic Lounge", "Portal Web Player", "Rock Nation"), rows(radio.ListChannel.getAdapter()));
		// In favourites mode the button shows callfav; a second tap brings back all six channels
		// and the btnfav picture.
		assertEquals(R.drawable.callfav, background(radio.ivFavorite));
		radio.ivFavorite.performClick();
		AppHost.waitFor("all channels", () -> radio.ListChannel.getAdapter().getCount() == 6);
		assertEquals(R.drawable.btnfav, background(radio.ivFavorite));

		// Choosing row 0 (id 101) leaves the star plain; each tap then flips it between star and
		// yellow and adds or removes 101 in mStreamdb.
		tap(0);
		assertEquals(R.drawable.star, background(radio.numStar));
		radio.numStar.performClick();
		assertEquals(R.drawable.yellow, background(radio.numStar));
		assertEquals(List.of("101"), favourites(radio.mStreamdb.check("101")));
		radio.numStar.performClick();
		assertEquals(R.drawable.star, background(radio.numStar));
		assertEquals(List.of(), favourites(radio.mStreamdb.check("101")));

		// Once the three first-run favourites are deleted the list is empty, and the favourites
		// button only shows a toast.
		for (String id : List.of("104", "105", "106")) {
			radio.mStreamdb.deleteRadio(id);
		}
		radio.ivFavorite.performClick();
		assertEquals("Favorite list empty!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void knobAndVolumeKeysSetTheMusicVolume() throws Exception {
		android.media.AudioManager audio = (android.media.AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		int music = android.media.AudioManager.STREAM_MUSIC;
		// The knob angles checked below assume a maximum of 15 steps.
		assertEquals(15, audio.getStreamMaxVolume(music));
		// The volume is set before the tab starts, so the knob reads it during setup.
		audio.setStreamVolume(music, 12, 0);
		radio = AppHost.startRadioTab();
		// the rotor turns 300 degrees, from 150 left of the top (0 %): 12 of 15 is 80 %, 90 degrees right
		View rotor = radio.rv.getChildAt(1);
		assertEquals(90f, rotor.getRotation(), 0.01f);

		// Child 0 of rv gives the knob's size; child 1 is the rotor that turns.
		int size = radio.rv.getChildAt(0).getLayoutParams().width;
		// ACTION_DOWN at the top centre (x = size / 2, y = 0) starts the drag; the move then goes
		// to the left edge at half height.
		radio.rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, size / 2f, 0, 0));
		// straight left of the centre: 90 degrees anticlockwise from the top is 20 %
		radio.rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, size / 2f, 0));
		// 20 % of 15 is 3 steps.
		assertEquals(3, audio.getStreamVolume(music));

		radio.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(4, audio.getStreamVolume(music));
		// -60 degrees is 30 % on the scale described above: -150 + 0.3 * 300.
		assertEquals(-60f, rotor.getRotation(), 0.01f);
		radio.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		// Volume down goes back one step, to 3.
		assertEquals(3, audio.getStreamVolume(music));
	}

	@Test
	public void withoutNetworkTheTabAlertsOnceAndFollowsThePlayerOnlyWhileLoadedAndOnline() throws Exception {
		AppHost.start();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		ActivityController<fenriLiaActivity> tabs = Robolectric.buildActivity(fenriLiaActivity.class).setup();
		radio = (tabRadio) tabs.get().getLocalActivityManager().getActivity("Radio");
		// Without an active network the tab shows exactly one alert and builds no channel list, so
		// ListChannel stays null.
		assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Internet connection not available.", shadowOf(alert).getMessage().toString());
		assertEquals(null, radio.ListChannel);

		shadowOf(connectivity).setActiveNetworkInfo(network);
		// the user leaves and comes back before "Try again?"
		tabs.pause().stop();
		tabs.restart().resume();
		// Even after the pause, stop, restart and resume above, the negative button of the
		// no-connection alert loads the channels now that the network is back.
		alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHost.waitFor("the channel list", () -> radio.ListChannel.getAdapter() != null);
		assertEquals(6, radio.ListChannel.getAdapter().getCount());
		play(0, HITS);
		AppHost.waitFor("the pause picture", () -> background(tabRadio.mPauseButton) == R.drawable.pause);
		AppHost.player().stop();
		AppHost.waitFor("the play picture", () -> background(tabRadio.mPauseButton) == R.drawable.play);
		// The wake lock stays held while the tab is loaded and online, even with the player
		// stopped.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		// leaving once the network is lost lets the screen sleep and stops following the player
		shadowOf(connectivity).setActiveNetworkInfo(null);
		tabs.pause().stop();
		// Both checks come right after stop, so the release and the unregistering happen within
		// the stop itself.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(MediaPlaybackService.META_CHANGED)));
	}
}
