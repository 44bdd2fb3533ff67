package com.fenriLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TabWidget;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Test
	public void splashHandsOverToTheTabsAfterThreeSeconds() {
		long created = SystemClock.uptimeMillis();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 2999 - SystemClock.uptimeMillis()));
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(fenriLiaActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void tabHostShowsFourTabsAndHighlightsTheCurrentOne() throws Exception {
		AppHost.start();
		ActivityController<fenriLiaActivity> controller = Robolectric.buildActivity(fenriLiaActivity.class).setup();
		fenriLiaActivity tabs = controller.get();
		TabWidget widget = tabs.getTabHost().getTabWidget();
		String[] titles = { "Radio", "Alarm", "News", "fenriLia" };
		assertEquals(titles.length, widget.getTabCount());
		for (int i = 0; i < titles.length; i++) {
			TextView title = (TextView) widget.getChildAt(i).findViewById(android.R.id.title);
			assertEquals(titles[i], title.getText().toString());
			assertEquals(Color.WHITE, title.getCurrentTextColor());
		}
		assertEquals(Color.parseColor("#04d9e1"), background(widget, 0));

		tabs.getTabHost().setCurrentTab(2);
		for (int i = 0; i < titles.length; i++) {
			assertEquals(Color.parseColor(i == 2 ? "#04d9e1" : "#373C50"), background(widget, i));
		}
		assertNotNull(tabs.getLocalActivityManager().getActivity("News"));

		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(1001, new Notification());
		controller.pause().stop().destroy();
		assertNull(shadowOf(manager).getNotification(1001));
	}

	private static int background(TabWidget widget, int tab) {
		return ((ColorDrawable) widget.getChildAt(tab).getBackground()).getColor();
	}
}
