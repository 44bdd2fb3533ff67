package com.fenriLia;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's part of running the tabs: Robolectric's own TabActivity, TabHost, TabWidget and
 * TabSpec shadows are fakes, so these empty ones let the real classes run; the local activity
 * manager builds each tab's activity as Robolectric builds activities, and hands pause, stop and
 * the resume after them on to them.
 */
public class TabShadows {

	@Implements(TabActivity.class)
	public static class TabActivityShadow extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class TabHostShadow extends ShadowViewGroup {
	}

	@Implements(TabWidget.class)
	public static class TabWidgetShadow extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}

	@Implements(LocalActivityManager.class)
	public static class LocalActivityManagerShadow {
		private final Map<String, ActivityController<? extends Activity>> activities = new HashMap<String, ActivityController<? extends Activity>>();
		private boolean paused, stopped;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			ActivityController<? extends Activity> activity = activities.get(id);
			if (activity == null) {
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				activity = Robolectric.buildActivity(type, intent).setup();
				activities.put(id, activity);
			}
			return activity.get().getWindow();
		}

		@Implementation
		protected Activity getActivity(String id) {
			return activities.containsKey(id) ? activities.get(id).get() : null;
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return null;
		}

		@Implementation
		protected void dispatchResume() {
			for (ActivityController<? extends Activity> activity : activities.values()) {
				if (stopped) {
					activity.restart();
				}
				if (paused) {
					activity.resume();
				}
			}
			paused = stopped = false;
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			paused = true;
			for (ActivityController<? extends Activity> activity : activities.values()) {
				activity.pause();
			}
		}

		@Implementation
		protected void dispatchStop() {
			stopped = true;
			for (ActivityController<? extends Activity> activity : activities.values()) {
				activity.stop();
			}
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
		}
	}
}
