/*
 * Replacement for the media player library's home-screen widget (net.sourceforge.servestream,
 * which no registry serves): shows the title of what plays.
 */
package net.sourceforge.servestream.widget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.widget.RemoteViews;

import com.fennoLix.R;

public class ServeStreamAppWidgetOneProvider extends AppWidgetProvider {
	private static ServeStreamAppWidgetOneProvider sInstance;

	public static synchronized ServeStreamAppWidgetOneProvider getInstance() {
		if (sInstance == null) {
			sInstance = new ServeStreamAppWidgetOneProvider();
		}
		return sInstance;
	}

	/** Shows the new title on every widget of this provider. */
	public void notifyChange(Service service, String title) {
		performUpdate(service, null, title);
	}

	/** Shows the title on the given widgets, or on all of this provider's when ids is null. */
	public void performUpdate(Service service, int[] appWidgetIds, String title) {
		AppWidgetManager manager = AppWidgetManager.getInstance(service);
		if (appWidgetIds == null) {
			appWidgetIds = manager.getAppWidgetIds(new ComponentName(service, ServeStreamAppWidgetOneProvider.class));
		}
		RemoteViews views = new RemoteViews(service.getPackageName(), R.layout.appwidget_one);
		views.setTextViewText(R.id.title, title);
		manager.updateAppWidget(appWidgetIds, views);
	}
}
