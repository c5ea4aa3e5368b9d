/*
 * Application object holding app-wide widget state and behavior. Per-widget ClockWidgetPrefs are
 * created on demand and cached in a SparseArray. All seven update methods turn widget ids into
 * RemoteViews through buildViews, which reads each widget's stored last_weather JSON and display
 * options. The hour chime runs on AlarmManager: scheduleHourChime sets one alarm for the next
 * quarter hour that should ring, and onHourChime rings and sets the following one, so the chain
 * continues from alarm to alarm.
 */
package com.weather.v360.yahoo;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.SparseArray;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.weather.v360.database.DBManager;
import com.weather.v360.live.widgets.clock.prefs.ClockWidgetPrefs;
import com.weather.v360.object.CityDetail;
import com.weather.v360.object.ForecastInfo;
import com.weather.v360.object.WeatherInfo;
import com.weather.v360.ui.MainWeatherActivity;
import com.weather.v360.utils.Logger;
import com.weather.v360.utils.WeatherMapper;
import com.weather.v360.utils.WeatherText;
import com.weather.v360.widgets.My3x2WidgetProvider;
import com.weather.v360.widgets.My4x2WidgetProvider;
import com.weather.v360.widgets.MyCircle4x3WidgetProvider;
import com.weather.v360.widgets.MyForecastWidgetProvider;
import com.weather.v360.widgets.MySimple2x1WidgetProvider;
import com.weather.v360.widgets.MySimpleWidgetProvider;
import com.weather.v360.widgets.MyWidgetProvider;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import weather.live.v360.R;

/**
 * The application: widget preferences (one ClockWidgetPrefs per widget id, -1 the global set),
 * the RemoteViews of the seven widget kinds, the hour chime and the clock touch sound.
 */
public class WeatherApp extends Application {
    public static final String ACTION_USER_CLOCK = "com.example.intent.action.ACTION_USER_CLOCK";
    public static final String ACTION_HOUR_CHIME = "com.example.intent.action.ACTION_HOUR_CHIME";
    /** Extra of a scheduled chime: the quarter hour (millis) it was set for. */
    public static final String EXTRA_CHIME_TIME = "chime_time";

    /**
     * The three arrays run in parallel: index i names the day label, icon and temperature views of
     * forecast slot i, so they must keep the same length and order.
     */
    private static final int[] FORECAST_DAYS = {R.id.forecast_day1, R.id.forecast_day2, R.id.forecast_day3, R.id.forecast_day4, R.id.forecast_day5};
    private static final int[] FORECAST_ICONS = {R.id.forecast_icon1, R.id.forecast_icon2, R.id.forecast_icon3, R.id.forecast_icon4, R.id.forecast_icon5};
    private static final int[] FORECAST_TEMPS = {R.id.forecast_temp1, R.id.forecast_temp2, R.id.forecast_temp3, R.id.forecast_temp4, R.id.forecast_temp5};

    /**
     * Guarded by synchronizing on itself, because the main thread and widget threads such as
     * CircleWidgetThread both reach getWidgetPrefs.
     */
    private final SparseArray<ClockWidgetPrefs> widgetPrefs = new SparseArray<ClockWidgetPrefs>();
    /**
     * Starts true; once setInitializing(false) runs, shouldShowNoClockNotice returns false.
     * volatile makes a change from one thread visible to readers on any other.
     */
    private volatile boolean initializing = true;
    /**
     * Created on the first playTone call and reused afterwards; only touched inside the
     * synchronized playTone.
     */
    private ToneGenerator toneGenerator;

    @Override
    public void onCreate() {
        super.onCreate();
        // Alarms do not outlive a reboot; the chime is set again whenever the process starts.
        if (getWidgetPrefs(-1).isHourChimeEnabled())
            scheduleHourChime();
    }

    public ClockWidgetPrefs getWidgetPrefs(int widgetId) {
        // One object per id is created on first request and returned on every later call, so all
        // callers share its state.
        synchronized (widgetPrefs) {
            ClockWidgetPrefs prefs = widgetPrefs.get(widgetId);
            if (prefs == null) {
                prefs = new ClockWidgetPrefs(this, widgetId);
                widgetPrefs.put(widgetId, prefs);
            }
            return prefs;
        }
    }

    /**
     * The builder wrappers differ only in layout, the provider that receives clock taps, and
     * whether the clock and forecast parts are filled.
     */
    public RemoteViews buildWidget4x2Views(int widgetId, boolean withIntents) {
        return buildViews(widgetId, withIntents, R.layout.widget_4x2, MyWidgetProvider.class, true, false);
    }

    /**
     * Here the provider argument has no effect, because only the clock tap uses it and clock is
     * false.
     */
    public RemoteViews buildWidget4x2NoClockViews(int widgetId, boolean withIntents) {
        return buildViews(widgetId, withIntents, R.layout.widget_4x2_noclock, My4x2WidgetProvider.class, false, false);
    }

    public RemoteViews buildWidget4x3Views(int widgetId, boolean withIntents) {
        return buildViews(widgetId, withIntents, R.layout.widget_4x3, MyForecastWidgetProvider.class, true, true);
    }

    public RemoteViews buildWidget4x3CircleViews(int widgetId, boolean withIntents) {
        return buildViews(widgetId, withIntents, R.layout.widget_4x3_circle, MyCircle4x3WidgetProvider.class, true, false);
    }

    public RemoteViews buildWidget3x2Views(int widgetId, boolean withIntents) {
        return buildViews(widgetId, withIntents, R.layout.widget_3x2, My3x2WidgetProvider.class, false, false);
    }

    public RemoteViews buildWidget2x1Views(int widgetId, boolean withIntents) {
        return buildViews(widgetId, withIntents, R.layout.widget_2x1, MySimple2x1WidgetProvider.class, false, false);
    }

    public RemoteViews buildSimpleWidgetViews(int widgetId, boolean withIntents) {
        return buildViews(widgetId, withIntents, R.layout.widget_simple, MySimpleWidgetProvider.class, false, false);
    }

    /**
     * The one builder of all kinds: city, temperature in the widget's unit, condition icon and
     * text from its last_weather; the time and date on clock kinds; forecast days when asked.
     * With intents a tap opens the app and a tap on the clock sends ACTION_USER_CLOCK to provider.
     */
    private RemoteViews buildViews(int widgetId, boolean withIntents, int layoutId, Class<?> provider,
                                   boolean clock, boolean forecast) {
        ClockWidgetPrefs prefs = getWidgetPrefs(widgetId);
        RemoteViews views = new RemoteViews(getPackageName(), layoutId);
        // true means Celsius here: it selects the C fields and the °C suffix.
        boolean celsius = prefs.getTempUnit();
        WeatherInfo info = null;
        String json = prefs.getLastWeather();
        // A missing or unparsable last_weather leaves info null, so the widget shows placeholders
        // instead of the whole update failing.
        if (json != null && json.length() > 0) {
            try {
                info = new Gson().fromJson(json, WeatherInfo.class);
            } catch (Exception e) {
                Logger.error("WeatherApp", "bad last_weather of " + widgetId + ": " + e);
            }
        }
        String city = prefs.getCityLocation();
        // A city set in the widget's prefs wins over the one in the weather data; with neither,
        // the widget_no_city string is shown.
        if (city == null && info != null)
            city = info.getLocationCity();
        views.setTextViewText(R.id.widget_city, city != null ? city : getString(R.string.widget_no_city));
        if (info != null) {
            views.setTextViewText(R.id.widget_temp, temperature(celsius ? info.getCurrentTempC() : info.getCurrentTempF(), celsius));
            views.setImageViewResource(R.id.widget_icon, WeatherMapper.getIconResource(info.getCurrentConditionIconURL()));
            views.setTextViewText(R.id.widget_condition, WeatherText.getConditionText(this, info.getCurrentCode()));
        } else {
            views.setTextViewText(R.id.widget_temp, "--");
            views.setImageViewResource(R.id.widget_icon, R.drawable.na);
            views.setTextViewText(R.id.widget_condition, "");
        }
        if (clock) {
            Date now = new Date();
            // In an English locale, 12-hour mode gives for example "3:05 PM" and 24-hour mode
            // "15:05". Both formatters use the default locale and time zone.
            String timeFormat = prefs.is12HoursMode() ? "h:mm a" : "HH:mm";
            views.setTextViewText(R.id.widget_time, new SimpleDateFormat(timeFormat).format(now));
            views.setTextViewText(R.id.widget_date, new SimpleDateFormat("EEE, d MMM").format(now));
        }
        if (forecast) {
            List<ForecastInfo> days = info != null ? info.getForecastInfoList() : null;
            for (int i = 0; i < FORECAST_DAYS.length; i++) {
                // Slots past the end of the forecast list are blanked with empty text and the na
                // icon. A three-day list fills slots 1 to 3 and clears 4 and 5.
                ForecastInfo day = days != null && i < days.size() ? days.get(i) : null;
                views.setTextViewText(FORECAST_DAYS[i], day != null ? day.getForecastDay() : "");
                views.setImageViewResource(FORECAST_ICONS[i], day != null ? WeatherMapper.getIconResource(day.getForecastConditionIconURL()) : R.drawable.na);
                // Example: in Celsius, with high 21 and low 12, the slot shows "21°/12°".
                views.setTextViewText(FORECAST_TEMPS[i], day == null ? "" : celsius
                        ? day.getForecastTempHighC() + "°/" + day.getForecastTempLowC() + "°"
                        : day.getForecastTempHighF() + "°/" + day.getForecastTempLowF() + "°");
            }
        }
        if (withIntents) {
            Intent open = new Intent(this, MainWeatherActivity.class);
            open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            views.setOnClickPendingIntent(R.id.widget_root,
                    PendingIntent.getActivity(this, widgetId, open, PendingIntent.FLAG_UPDATE_CURRENT));
            if (clock) {
                Intent tap = new Intent(ACTION_USER_CLOCK);
                // setClass makes the broadcast explicit, so only the given provider receives it.
                tap.setClass(this, provider);
                tap.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                // Using the widget id as the request code keeps one PendingIntent per widget. With
                // a shared code, FLAG_UPDATE_CURRENT would overwrite EXTRA_APPWIDGET_ID, and every
                // clock tap would report the last widget built.
                views.setOnClickPendingIntent(R.id.widget_time,
                        PendingIntent.getBroadcast(this, widgetId, tap, PendingIntent.FLAG_UPDATE_CURRENT));
            }
        }
        return views;
    }

    private static String temperature(int value, boolean celsius) {
        // Example: temperature(21, true) gives "21°C".
        return value + (celsius ? "°C" : "°F");
    }

    /** The 4x2 clock kind takes the weather that the database refresh stored for its city. */
    public void updateWidgets(AppWidgetManager manager, int[] ids) {
        // Before drawing, each widget's last_weather is refreshed from the database row of the
        // city given by getWoeidLocation. When that city, its row or its JSON is missing, the
        // previously stored weather is drawn unchanged.
        for (int id : ids) {
            ClockWidgetPrefs prefs = getWidgetPrefs(id);
            CityDetail city = prefs.getWoeidLocation() == null ? null
                    : DBManager.getInstance(this).getCityByWoeid(prefs.getWoeidLocation());
            if (city != null && city.weatherInfoJson != null && city.weatherInfoJson.length() > 0)
                prefs.setString("last_weather", city.weatherInfoJson);
            manager.updateAppWidget(id, buildWidget4x2Views(id, true));
        }
    }

    /**
     * This and the other kinds below draw whatever last_weather already holds; only updateWidgets
     * reloads it from the database.
     */
    public void update4x2Widgets(AppWidgetManager manager, int[] ids) {
        for (int id : ids)
            manager.updateAppWidget(id, buildWidget4x2NoClockViews(id, true));
    }

    public void updateForecastWidgets(AppWidgetManager manager, int[] ids) {
        for (int id : ids)
            manager.updateAppWidget(id, buildWidget4x3Views(id, true));
    }

    public void updateCircle4x3Widgets(AppWidgetManager manager, int[] ids) {
        for (int id : ids)
            updateCircle4x3Widget(manager, id);
    }

    public void updateCircle4x3Widget(AppWidgetManager manager, int id) {
        manager.updateAppWidget(id, buildWidget4x3CircleViews(id, true));
    }

    public void update3x2Widgets(AppWidgetManager manager, int[] ids) {
        for (int id : ids)
            manager.updateAppWidget(id, buildWidget3x2Views(id, true));
    }

    public void updateSimple2x1Widgets(AppWidgetManager manager, int[] ids) {
        for (int id : ids)
            manager.updateAppWidget(id, buildWidget2x1Views(id, true));
    }

    public void updateSimpleWidgets(AppWidgetManager manager, int[] ids) {
        for (int id : ids)
            manager.updateAppWidget(id, buildSimpleWidgetViews(id, true));
    }

    /** The global options screen shows its no-widget notice while starting up and none is placed. */
    public boolean shouldShowNoClockNotice() {
        // Once initializing is false the notice is never shown, whatever widgets exist.
        if (!initializing)
            return false;
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        // Checks every provider kind in turn and stops at the first with a placed widget. A
        // provider missing from this list would not count as placed.
        Class<?>[] kinds = {MyWidgetProvider.class, My4x2WidgetProvider.class, My3x2WidgetProvider.class,
                MySimpleWidgetProvider.class, MySimple2x1WidgetProvider.class, MyForecastWidgetProvider.class,
                MyCircle4x3WidgetProvider.class};
        for (Class<?> kind : kinds) {
            int[] ids = manager.getAppWidgetIds(new ComponentName(this, kind));
            if (ids != null && ids.length > 0)
                return false;
        }
        return true;
    }

    public void setInitializing(boolean initializing) {
        this.initializing = initializing;
    }

    /** A tap on the preview of the options screen acts as a tap on the widget's clock. */
    public void configureWidget(Bundle extras) {
        onUserClock(extras);
    }

    /** Global options that need more than being stored: the hour chime's schedule. */
    public void onPreferenceChanged(String key, boolean value) {
        // Turning the chime off cancels the alarm. Changing the :30 or :15/:45 option reschedules
        // only while the chime is on, because the next ringing minute may have moved. Other keys
        // are ignored here.
        if (key.equals("use_hour_chime")) {
            if (value)
                scheduleHourChime();
            else
                cancelHourChime();
        } else if ((key.equals("use_hour_chime_30") || key.equals("use_hour_chime_15_45"))
                && getWidgetPrefs(-1).isHourChimeEnabled()) {
            scheduleHourChime();
        }
    }

    public boolean isScreenOn() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager counts as screen off, which makes the clock threads stop their
        // loops.
        return pm != null && pm.isScreenOn();
    }

    /**
     * With the detect_home option on: whether a home-screen app is in the foreground. With it
     * off the home screen is never detected and clocks redraw by the minute.
     */
    public boolean isOnHomeScreen() {
        if (!getWidgetPrefs(-1).isDetectHomeEnabled())
            return false;
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> launchers = getPackageManager().queryIntentActivities(home, 0);
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // Without either list the answer is no, so the clocks fall back to per-minute redraws.
        if (launchers == null || processes == null)
            return false;
        // Only foreground processes count. The screen counts as home when any package they run
        // belongs to an installed launcher, matched by package name.
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    || process.pkgList == null)
                continue;
            for (String pkg : process.pkgList)
                for (ResolveInfo launcher : launchers)
                    if (pkg.equals(launcher.activityInfo.packageName))
                        return true;
        }
        return false;
    }

    /** A tap on a widget's clock: the touch sound when that widget has it on and all is not muted. */
    public void onUserClock(Bundle extras) {
        // Without extras or an id, the global set (-1) decides whether the sound plays.
        int widgetId = extras != null ? extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1) : -1;
        ClockWidgetPrefs prefs = getWidgetPrefs(widgetId);
        // Example: with the touch sound on and mute off, a 150 ms beep plays.
        if (prefs.isSoundTouchEnabled() && !prefs.isGlobalMuteEnabled())
            playTone(ToneGenerator.TONE_PROP_BEEP, 150);
    }

    /**
     * A chime alarm: rings on the hour, at :30 and at :15/:45 when those options are on, unless
     * global mute; then the next chime is set. Without EXTRA_CHIME_TIME it rings as it comes.
     */
    public void onHourChime(Bundle extras) {
        ClockWidgetPrefs prefs = getWidgetPrefs(-1);
        // 0 marks a chime without a recorded time.
        long when = extras != null ? extras.getLong(EXTRA_CHIME_TIME, 0) : 0;
        // The next alarm is set before the mute check, so muting skips only the sound and keeps
        // the chain of alarms going.
        if (prefs.isHourChimeEnabled())
            scheduleHourChime();
        if (prefs.isGlobalMuteEnabled())
            return;
        // This drops an alarm whose minute has had its option turned off since the alarm was set.
        if (when == 0 || isChimeMinute(prefs, when))
            playTone(ToneGenerator.TONE_PROP_ACK, 600);
    }

    private static boolean isChimeMinute(ClockWidgetPrefs prefs, long when) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(when);
        // The minute is read in the default time zone, the same one scheduleHourChime computes in.
        int minute = calendar.get(Calendar.MINUTE);
        return minute == 0 || (minute == 30 && prefs.isHourChime30Enabled())
                || ((minute == 15 || minute == 45) && prefs.isHourChime1545Enabled());
    }

    /**
     * Synchronized, so two threads cannot create two generators or drive the same one at once.
     */
    private synchronized void playTone(int tone, int millis) {
        try {
            if (toneGenerator == null)
                toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
            toneGenerator.startTone(tone, millis);
        } catch (RuntimeException e) {
            Logger.error("WeatherApp", "no tone: " + e);
        }
    }

    /** Sets the alarm for the next quarter hour that rings under the current options. */
    private void scheduleHourChime() {
        ClockWidgetPrefs prefs = getWidgetPrefs(-1);
        Calendar next = Calendar.getInstance();
        // Seconds and milliseconds are zeroed so every step lands exactly on :00, :15, :30 or :45.
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        do {
            // Example: at 10:07 the step is 15 - 7 = 8 minutes, to 10:15. With only the hourly
            // chime on, further 15-minute steps reach 10:30, 10:45 and then 11:00, which passes.
            // At exactly 10:15 the step is a full 15, so the current quarter is never chosen.
            // Minute 0 always passes, so the loop ends within four steps.
            next.add(Calendar.MINUTE, 15 - next.get(Calendar.MINUTE) % 15);
        } while (!isChimeMinute(prefs, next.getTimeInMillis()));
        AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device for the alarm.
        alarms.set(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), chimeIntent(next.getTimeInMillis()));
    }

    private void cancelHourChime() {
        AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Cancel matches on action, class and request code but not extras, so the 0 here still
        // finds an alarm set with a real time.
        alarms.cancel(chimeIntent(0));
    }

    private PendingIntent chimeIntent(long when) {
        Intent chime = new Intent(ACTION_HOUR_CHIME);
        // The chime broadcast always goes to MyWidgetProvider, whichever widget kinds are placed.
        chime.setClass(this, MyWidgetProvider.class);
        chime.putExtra(EXTRA_CHIME_TIME, when);
        // Every chime shares request code 0, action and target, so a new alarm replaces the
        // pending one instead of adding another. FLAG_UPDATE_CURRENT writes the new time into it.
        return PendingIntent.getBroadcast(this, 0, chime, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
