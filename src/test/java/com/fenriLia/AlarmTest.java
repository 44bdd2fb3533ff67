package com.fenriLia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.fennoLix.R;

import java.util.Calendar;

import net.sourceforge.servestream.activity.AlarmClockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

	@Test
	public void alarmOpensTheTabsAndTheRadioTabPlaysTheChosenStation() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppHost.start();
		fenriLiaActivity tabs = Robolectric.buildActivity(fenriLiaActivity.class).setup().get();
		tabRadio radio = (tabRadio) tabs.getLocalActivityManager().getActivity("Radio");
		AppHost.waitFor("the channel list", () -> radio.ListChannel.getAdapter() != null);
		radio.ListChannel.performItemClick(null, 1, 1);
		AppHost.waitFor("the station", () -> AppHost.plays(RadioTabTest.JAZZ));
		tabRadio.mPauseButton.performClick();
		AppHost.waitFor("stopped", () -> !AppHost.plays(null));

		tabs.getTabHost().setCurrentTab(1);
		AlarmClockActivity alarmTab = (AlarmClockActivity) tabs.getLocalActivityManager().getActivity("Alarm");
		assertEquals("Jazz FM", ((TextView) alarmTab.findViewById(R.id.label)).getText().toString());
		alarmTab.findViewById(R.id.add_alarm).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(6, 45);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("Alarm at 06:45", ((TextView) alarmTab.findViewById(R.id.timeDisplay)).getText().toString());

		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(45, at.get(Calendar.MINUTE));

		alarm.operation.send();
		AppHost.waitFor("the tabs", () -> shadowOf(app).peekNextStartedActivity() != null);
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(fenriLiaActivity.class.getName(), opened.getComponent().getClassName());
		Robolectric.buildActivity(fenriLiaActivity.class, opened).setup();
		AppHost.waitFor("the alarm's station", () -> AppHost.plays(RadioTabTest.JAZZ));
		assertEquals("Jazz FM", tabRadio.txtRadio_name.getText().toString());
	}
}
