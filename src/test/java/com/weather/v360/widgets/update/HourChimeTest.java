/*
 * Tests sounds. Turning on the hour chime through WeatherApp.onPreferenceChanged schedules an
 * alarm on the hour, and each fired alarm plays a tone and schedules the next unless global mute
 * is on. Turning the option off clears every alarm. A tap on a placed clock widget's time plays a
 * touch tone unless that widget's touch sound is off. tones idles briefly and then reads the
 * shadow tone count.
 */
package com.weather.v360.widgets.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.weather.v360.live.widgets.clock.prefs.ClockWidgetPrefs;
import com.weather.v360.widgets.MyWidgetProvider;
import com.weather.v360.yahoo.WeatherApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.Calendar;

import testsupport.TestSupport;
import weather.live.v360.R;

/** The hour chime follows its option and mute; a tap on a clock gives the touch sound. */
@RunWith(RobolectricTestRunner.class)
public class HourChimeTest {

    private static int tones() {
        // Idles for 50 ms so playback posted by a handler has run before the count is read.
        TestSupport.idleUntil(() -> false, 50);
        return ShadowToneGenerator.getPlayedTones().size();
    }

    @Test
    public void chimeOptionSchedulesTheChimeWhichRingsUnlessMuted() {
        WeatherApp app = (WeatherApp) RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Id -1 gives the prefs that hold the global chime and mute options.
        ClockWidgetPrefs global = app.getWidgetPrefs(-1);
        // As the options screen does when the chime row is ticked.
        global.setBoolean("use_hour_chime", true);
        app.onPreferenceChanged("use_hour_chime", true);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // The trigger time falls on minute 0 and lies at most one hour (3,600,000 ms) ahead, so it
        // is the next top of the hour.
        assertEquals(0, at.get(Calendar.MINUTE));
        assertTrue(alarm.getTriggerAtMs() - System.currentTimeMillis() <= 3600000L);

        int before = tones();
        alarms.fireAlarm(alarm);
        assertEquals(before + 1, tones());
        // Each chime sets the next one; with global mute it rings no more.
        alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        // Only the pref is written, with no onPreferenceChanged call, so the chime has to read
        // mute at the moment it fires.
        global.setBoolean("use_global_mute", true);
        alarms.fireAlarm(alarm);
        assertEquals(before + 1, tones());

        global.setBoolean("use_hour_chime", false);
        app.onPreferenceChanged("use_hour_chime", false);
        // Turning the option off leaves no alarm scheduled at all.
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void tapOnAClockPlaysTheTouchSoundUnlessMuted() {
        WeatherApp app = (WeatherApp) RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int[] ids = shadowOf(manager).createWidgets(MyWidgetProvider.class, R.layout.widget_4x2, 1);
        // The widget is drawn with its click handlers before the tap.
        app.updateWidgets(manager, ids);
        int before = tones();
        shadowOf(manager).getViewFor(ids[0]).findViewById(R.id.widget_time).performClick();
        assertEquals(before + 1, tones());
        // Touch sound is a per-widget option; with it off, the tone count stays where it was.
        app.getWidgetPrefs(ids[0]).setBoolean("use_sound_touch", false);
        shadowOf(manager).getViewFor(ids[0]).findViewById(R.id.widget_time).performClick();
        assertEquals(before + 1, tones());
    }
}
