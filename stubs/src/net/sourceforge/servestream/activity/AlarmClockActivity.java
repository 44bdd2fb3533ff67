/*
 * Replacement for the media player library's alarm clock (net.sourceforge.servestream, which no
 * registry serves), with only what the Alarm tab needs: pick a time for the station last chosen in
 * the Radio tab and set it with AlarmManager. When it goes off, AlarmReceiver stores the station
 * under the preferences the Radio tab plays an alarm from, and opens the tabs.
 */
package net.sourceforge.servestream.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.fenriLia.fenriLiaActivity;
import com.fenriLia.tabRadio;
import com.fennoLix.R;

import java.util.Calendar;

public class AlarmClockActivity extends Activity implements TimePickerDialog.OnTimeSetListener {
	private TextView mStation;
	private TextView mTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.acc_alarm_clock);
		mStation = (TextView) findViewById(R.id.label);
		mTime = (TextView) findViewById(R.id.timeDisplay);
		findViewById(R.id.add_alarm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tabRadio.Url_Radio == null) {
					Toast.makeText(AlarmClockActivity.this, "Choose a station in the Radio tab first", Toast.LENGTH_SHORT).show();
					return;
				}
				Calendar now = Calendar.getInstance();
				new TimePickerDialog(AlarmClockActivity.this, AlarmClockActivity.this, now.get(Calendar.HOUR_OF_DAY),
						now.get(Calendar.MINUTE), true).show();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		mStation.setText(tabRadio.Url_Radio == null ? "No station chosen" : tabRadio.Url_name);
	}

	/** Sets the alarm for the next time the clock shows that hour and minute. */
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		Calendar at = Calendar.getInstance();
		at.set(Calendar.HOUR_OF_DAY, hourOfDay);
		at.set(Calendar.MINUTE, minute);
		at.set(Calendar.SECOND, 0);
		at.set(Calendar.MILLISECOND, 0);
		if (!at.after(Calendar.getInstance())) {
			at.add(Calendar.DAY_OF_YEAR, 1);
		}
		Intent alarm = new Intent(this, AlarmReceiver.class);
		alarm.putExtra("url", tabRadio.Url_Radio);
		alarm.putExtra("name", tabRadio.Url_name);
		PendingIntent operation = PendingIntent.getBroadcast(this, 0, alarm, PendingIntent.FLAG_UPDATE_CURRENT);
		((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), operation);
		mTime.setText(String.format("Alarm at %02d:%02d", hourOfDay, minute));
	}

	public static class AlarmReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			PreferenceManager.getDefaultSharedPreferences(context).edit()
					.putBoolean("RadioAlarm", true)
					.putString("fennoLixUrl", intent.getStringExtra("url"))
					.putString("fennoLixName", intent.getStringExtra("name"))
					.commit();
			Intent tabs = new Intent(context, fenriLiaActivity.class);
			tabs.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(tabs);
		}
	}
}
