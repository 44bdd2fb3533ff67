/*
 * Runs Mp3PlayerService and NotificationPlayService directly under Robolectric, with the radio tab
 * started first so that the tab's static views the services write to exist. The first test follows
 * one service instance through a station start, phone call states, a widget update, a second
 * station and its destruction. It counts started players through a ShadowMediaPlayer create
 * listener that records every MediaPlayer made. The second test starts NotificationPlayService
 * twice, once by hand and once from the intent its notification button sends, and assertToggled
 * checks the title, NotificationStatus, the command sent to MediaPlaybackService and the tab's
 * widgets after each start.
 */
package com.fenriLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.fennoLix.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.sourceforge.servestream.service.MediaPlaybackService;
import net.sourceforge.servestream.widget.ServeStreamAppWidgetOneProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	/**
	 * Shared by both tests for system services, preferences and broadcasts.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * url is what gets streamed; RadioName and RadioDesc decide the name shown.
	 */
	private static Intent station(String url, String name, String desc) {
		return new Intent(RuntimeEnvironment.getApplication(), Mp3PlayerService.class).putExtra("url", url)
				.putExtra("RadioName", name).putExtra("RadioDesc", desc);
	}

	private static boolean playing() {
		// mplayer is a static field and is checked for null, because there may be no player yet.
		return Mp3PlayerService.mplayer != null && Mp3PlayerService.mplayer.isPlaying();
	}

	/** Every player made in the test, as the device's audio would know them. */
	private final List<MediaPlayer> players = new CopyOnWriteArrayList<MediaPlayer>();

	private long playersPlaying() {
		// Counts players the shadow reports as STARTED, which would catch a second stream left
		// running beside the current one.
		return players.stream().filter(p -> shadowOf(p).getState() == ShadowMediaPlayer.State.STARTED).count();
	}

	/** Android broadcasts PHONE_STATE at each change of the call state. */
	private void callState(int state) throws Exception {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
		app.sendBroadcast(new Intent(Mp3PlayerService.PHONE_STATE));
		// A condition that is true at once still lets the main looper run, which delivers the
		// broadcast before the caller counts players.
		AppHost.waitFor("the phone listener", () -> true);
	}

	@Test
	public void mp3PlayerServicePlaysItsUrlAndFollowsCallsAndTheWidget() throws Exception {
		AppHost.startRadioTab();
		// The listener is set after startRadioTab, so only players made from here on are counted.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// A widget is created so that the service's title updates can be read back from its view.
		int widget = widgets.createWidget(ServeStreamAppWidgetOneProvider.class, R.layout.appwidget_one);
		TextView widgetTitle = (TextView) widgets.getViewFor(widget).findViewById(R.id.title);
		// the service sets the tab's texts on the main thread, whichever thread it works on
		List<String> offMain = new CopyOnWriteArrayList<String>();
		TextWatcher watcher = new TextWatcher() {
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence text, int start, int before, int count) {
				// Text set from any other thread is recorded, and the list must be empty at the
				// end.
				if (Looper.myLooper() != Looper.getMainLooper()) {
					offMain.add(text.toString());
				}
			}

			public void afterTextChanged(Editable text) {
			}
		};
		tabRadio.txtRadio_name.addTextChangedListener(watcher);
		tabRadio.txtRadio_descr.addTextChangedListener(watcher);

		ServiceController<Mp3PlayerService> service = Robolectric.buildService(Mp3PlayerService.class,
				station(RadioTabTest.HITS, "Hits", "Hits - Top 40")).create().startCommand(0, 1);
		AppHost.waitFor("the stream", ServicesTest::playing);
		// the part of RadioDesc after its first "-" names the station
		assertEquals(" Top 40", tabRadio.txtRadio_name.getText().toString());
		// The service posts its own notification under id 100, separate from the tab's 1001.
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
		assertEquals(" Top 40", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(" Top 40", widgetTitle.getText().toString());
		// the ICY title arrives as ISO-8859-1 bytes and is read again as UTF-8
		AppHost.waitFor("the stream title", () -> RadioTabTest.HITS_TITLE.equals(tabRadio.txtRadio_descr.getText().toString()));

		callState(TelephonyManager.CALL_STATE_IDLE);
		// While idle with a stream playing, exactly one player is started.
		assertEquals(1, playersPlaying());
		// Ringing stops playback; idle then restarts it, still with only one player running.
		callState(TelephonyManager.CALL_STATE_RINGING);
		assertEquals(0, playersPlaying());
		callState(TelephonyManager.CALL_STATE_IDLE);
		AppHost.waitFor("the stream after the call", ServicesTest::playing);
		assertEquals(1, playersPlaying());

		// An appwidgetupdate command for this widget rewrites its title, here to an empty string.
		app.sendBroadcast(new Intent(Mp3PlayerService.SERVICECMD).putExtra(Mp3PlayerService.CMDNAME, "appwidgetupdate")
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { widget }));
		AppHost.waitFor("the widget update", () -> "".equals(widgetTitle.getText().toString()));

		// without a "-" in RadioDesc, RadioName names the station
		long second = System.currentTimeMillis();
		// withIntent gives the same service instance a new intent, so this is a second start while
		// the first station plays.
		service.withIntent(station(RadioTabTest.JAZZ, "Jazz FM", "Smooth jazz")).startCommand(0, 2);
		AppHost.waitFor("the second station", () -> "Jazz FM".equals(tabRadio.txtRadio_name.getText().toString()));
		AppHost.waitFor("the second stream", () -> playing() && shadowOf(Mp3PlayerService.mplayer).getDataSource()
				.equals(DataSource.toDataSource(RadioTabTest.JAZZ)));
		// Only one player is started, so the first station's player does not keep running.
		assertEquals(1, playersPlaying());
		// the notification posted when it is prepared names no title of the first station
		notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
		assertNotEquals(RadioTabTest.HITS_TITLE, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		AppHost.waitFor("its title", () -> "Blue Quartet - Night Walk".equals(tabRadio.txtRadio_descr.getText().toString()));
		// the first station's title poll, every 5 s, is over: the title stays
		AppHost.waitFor("a poll's time", () -> {
			assertEquals("Blue Quartet - Night Walk", tabRadio.txtRadio_descr.getText().toString());
			return System.currentTimeMillis() > second + 5500;
		});
		// Every text change the watcher saw ran on the main thread.
		assertEquals(List.of(), offMain);

		// a call that rings while the service goes plays nothing when it ends
		callState(TelephonyManager.CALL_STATE_RINGING);
		// The service is destroyed while the phone rings; the idle that follows must create no new
		// MediaPlayer, which players.size() shows.
		service.destroy();
		int made = players.size();
		callState(TelephonyManager.CALL_STATE_IDLE);
		assertEquals(made, players.size());
	}

	@Test
	public void notificationButtonTogglesBetweenStopAndPlay() throws Exception {
		AppHost.startRadioTab();
		// NotificationStatus is Play before the first start, so that start switches to stop.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("NotificationStatus", "Play").commit();
		Robolectric.buildService(NotificationPlayService.class).create().startCommand(0, 1);
		assertToggled("Stop", "stop", R.drawable.play);

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		View shown = shadowOf(manager).getNotification(1001).contentView.apply(app, null);
		// The button click is recorded as a started service, and its intent is replayed into a new
		// NotificationPlayService.
		shown.findViewById(R.id.imageButton1).performClick();
		Intent pressed = shadowOf(app).getNextStartedService();
		assertEquals(NotificationPlayService.class.getName(), pressed.getComponent().getClassName());
		Robolectric.buildService(NotificationPlayService.class, pressed).create().startCommand(0, 2);
		// This second start switches to play: the title reads Connecting and the button shows
		// pause.
		assertToggled("Connecting", "play", R.drawable.pause);
	}

	private void assertToggled(String shown, String command, int picture) {
		assertEquals(shown, RadioTabTest.notificationTitle());
		// Stop is stored after a stop command and Play after a play command.
		assertEquals(command.equals("stop") ? "Stop" : "Play",
				PreferenceManager.getDefaultSharedPreferences(app).getString("NotificationStatus", ""));
		// getNextStartedService removes the intent it returns, so each call here checks only the
		// command just sent.
		Intent sent = shadowOf(app).getNextStartedService();
		assertEquals(MediaPlaybackService.class.getName(), sent.getComponent().getClassName());
		assertEquals(command, sent.getStringExtra("command"));
		assertEquals(shown, tabRadio.txtRadio_descr.getText().toString());
		// mPauseButton is static, so the service's change reaches the tab built by startRadioTab.
		assertEquals(picture, shadowOf(tabRadio.mPauseButton.getBackground()).getCreatedFromResId());
	}
}
