package com.fenriLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.fennoLix.R;

import net.sourceforge.servestream.service.MediaPlaybackService;
import net.sourceforge.servestream.widget.ServeStreamAppWidgetOneProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private static Intent station(String url, String name, String desc) {
		return new Intent(RuntimeEnvironment.getApplication(), Mp3PlayerService.class).putExtra("url", url)
				.putExtra("RadioName", name).putExtra("RadioDesc", desc);
	}

	private static boolean playing() {
		return Mp3PlayerService.mplayer != null && Mp3PlayerService.mplayer.isPlaying();
	}

	@Test
	public void mp3PlayerServicePlaysItsUrlAndFollowsCallsAndTheWidget() throws Exception {
		AppHost.startRadioTab();
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int widget = widgets.createWidget(ServeStreamAppWidgetOneProvider.class, R.layout.appwidget_one);
		TextView widgetTitle = (TextView) widgets.getViewFor(widget).findViewById(R.id.title);

		ServiceController<Mp3PlayerService> service = Robolectric.buildService(Mp3PlayerService.class,
				station(RadioTabTest.HITS, "Hits", "Hits - Top 40")).create().startCommand(0, 1);
		AppHost.waitFor("the stream", ServicesTest::playing);
		// the part of RadioDesc after its first "-" names the station
		assertEquals(" Top 40", tabRadio.txtRadio_name.getText().toString());
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
		assertEquals(" Top 40", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(" Top 40", widgetTitle.getText().toString());
		// the ICY title arrives as ISO-8859-1 bytes and is read again as UTF-8
		AppHost.waitFor("the stream title", () -> RadioTabTest.HITS_TITLE.equals(tabRadio.txtRadio_descr.getText().toString()));

		app.sendBroadcast(new Intent(Mp3PlayerService.PHONE_STATE));
		AppHost.waitFor("the phone listener", () -> true);
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(playing());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		AppHost.waitFor("the stream after the call", ServicesTest::playing);

		app.sendBroadcast(new Intent(Mp3PlayerService.SERVICECMD).putExtra(Mp3PlayerService.CMDNAME, "appwidgetupdate")
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { widget }));
		AppHost.waitFor("the widget update", () -> "".equals(widgetTitle.getText().toString()));

		// without a "-" in RadioDesc, RadioName names the station
		service.withIntent(station(RadioTabTest.JAZZ, "Jazz FM", "Smooth jazz")).startCommand(0, 2);
		AppHost.waitFor("the second station", () -> "Jazz FM".equals(tabRadio.txtRadio_name.getText().toString()));
		service.destroy();
	}

	@Test
	public void notificationButtonTogglesBetweenStopAndPlay() throws Exception {
		AppHost.startRadioTab();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("NotificationStatus", "Play").commit();
		Robolectric.buildService(NotificationPlayService.class).create().startCommand(0, 1);
		assertToggled("Stop", "stop", R.drawable.play);

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		View shown = shadowOf(manager).getNotification(1001).contentView.apply(app, null);
		shown.findViewById(R.id.imageButton1).performClick();
		Intent pressed = shadowOf(app).getNextStartedService();
		assertEquals(NotificationPlayService.class.getName(), pressed.getComponent().getClassName());
		Robolectric.buildService(NotificationPlayService.class, pressed).create().startCommand(0, 2);
		assertToggled("Connecting", "play", R.drawable.pause);
	}

	private void assertToggled(String shown, String command, int picture) {
		assertEquals(shown, RadioTabTest.notificationTitle());
		assertEquals(command.equals("stop") ? "Stop" : "Play",
				PreferenceManager.getDefaultSharedPreferences(app).getString("NotificationStatus", ""));
		Intent sent = shadowOf(app).getNextStartedService();
		assertEquals(MediaPlaybackService.class.getName(), sent.getComponent().getClassName());
		assertEquals(command, sent.getStringExtra("command"));
		assertEquals(shown, tabRadio.txtRadio_descr.getText().toString());
		assertEquals(picture, shadowOf(tabRadio.mPauseButton.getBackground()).getCreatedFromResId());
	}
}
