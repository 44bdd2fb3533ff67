package com.fenriLia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): runs the app in Robolectric from SplashActivity with the stand-in web
 * service, lets the splash's 3 s pass, follows it to the tabs and prints what the Radio tab shows.
 * Not part of the default test run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppHost.start();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(splash).getNextStartedActivity();
		fenriLiaActivity tabs = Robolectric.buildActivity(fenriLiaActivity.class, next).setup().get();
		final tabRadio radio = (tabRadio) tabs.getLocalActivityManager().getActivity("Radio");
		AppHost.waitFor("the channel list", () -> radio.ListChannel.getAdapter() != null);

		StringBuilder shown = new StringBuilder("\n" + radio.getString(com.fennoLix.R.string.app_name) + ": "
				+ tabs.getTabHost().getCurrentTabTag() + " tab\nCategories: " + radio.btnfav1.getText() + " | "
				+ radio.btnfav2.getText() + " | " + radio.btnfav3.getText() + " | " + radio.btnfav4.getText() + "\nChannels:\n");
		ListAdapter channels = radio.ListChannel.getAdapter();
		for (int i = 0; i < channels.getCount(); i++) {
			shown.append("  ").append(channels.getItem(i)).append('\n');
		}
		System.out.println(shown);
	}
}
