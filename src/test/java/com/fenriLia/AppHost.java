package com.fenriLia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import webservice.WebServiceStub;

/**
 * The host's part for tests and the start: the stand-in web service, the stations as data sources
 * of Robolectric's MediaPlayer (the device's part), and running the main looper while the app's
 * background tasks work.
 */
public class AppHost {
	private static WebServiceStub server;

	public static void start() throws Exception {
		if (server == null) {
			server = WebServiceStub.start();
		}
		JSONObject radio = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data/radio.json")), "UTF-8"));
		for (Iterator<String> urls = radio.getJSONObject("streams").keys(); urls.hasNext();) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(urls.next()), new ShadowMediaPlayer.MediaInfo(3600000, 0));
		}
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(10);
		}
	}

	/** Starts the tab host as Android would and waits for the Radio tab's channel list. */
	public static tabRadio startRadioTab() throws Exception {
		start();
		fenriLiaActivity tabs = Robolectric.buildActivity(fenriLiaActivity.class).setup().get();
		final tabRadio radio = (tabRadio) tabs.getLocalActivityManager().getActivity("Radio");
		waitFor("the channel list", () -> radio.ListChannel.getAdapter() != null);
		return radio;
	}
}
