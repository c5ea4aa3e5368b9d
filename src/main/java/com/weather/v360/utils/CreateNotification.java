/*
 * On each update broadcast, reads the main city from DBManager, decodes its stored weather JSON
 * and posts or replaces one ongoing notification showing the city, temperature and condition. Any
 * missing piece (setting off, no database, no main city, unreadable or null JSON) ends the call
 * silently before anything is posted, and any earlier notification stays as it was.
 */
package com.weather.v360.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.weather.v360.database.DBManager;
import com.weather.v360.object.CityDetail;
import com.weather.v360.object.WeatherInfo;
import com.weather.v360.ui.MainWeatherActivity;

import weather.live.v360.R;

/**
 * Receives AppConfig.notificationAction, sent after each weather update, and while the setting
 * setting_wea_live_condition is on (the default) shows the main city's current weather in a
 * notification under NOTIFICATION_ID. Switching the setting off is handled by the settings screen,
 * which cancels that notification.
 */
public class CreateNotification extends BroadcastReceiver {
    public static final int NOTIFICATION_ID = 360;

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The default is true, so a fresh install shows the notification before the user ever
        // opens the settings.
        if (!prefs.getBoolean("setting_wea_live_condition", true)) {
            return;
        }
        DBManager db = DBManager.getInstance(context);
        if (db == null) {
            return;
        }
        CityDetail city = db.getDefaultCity();
        if (city == null) {
            Logger.debug("CreateNotification: no main city");
            return;
        }
        WeatherInfo weatherInfo;
        try {
            // Gson returns null for a null or empty string, which the next check catches.
            weatherInfo = new Gson().fromJson(city.weatherInfoJson, WeatherInfo.class);
        } catch (Exception e) {
            Logger.error("CreateNotification: bad weather JSON: " + e);
            return;
        }
        if (weatherInfo == null) {
            return;
        }

        // "1" is Celsius, any other number Fahrenheit, as on the home pages.
        String temperature;
        if (Integer.parseInt(prefs.getString("setting_wea_tem_unit", "1")) == 1)
            temperature = weatherInfo.getCurrentTempC() + context.getString(R.string.temp0C);
        else
            temperature = weatherInfo.getCurrentTempF() + context.getString(R.string.temp0F);
        String condition = WeatherText.getConditionText(context, weatherInfo.getCurrentCode());

        Intent openIntent = new Intent(context, MainWeatherActivity.class);
        // NEW_TASK is needed to start an activity from a receiver's context; CLEAR_TOP drops any
        // screens above an existing MainWeatherActivity.
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT reuses the one PendingIntent with request code 0 and refreshes its
        // extras, if any.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // setOngoing(true) keeps the notification from being swiped away; only a cancel with
        // NOTIFICATION_ID removes it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(WeatherMapper.getIconResource(weatherInfo.getCurrentConditionIconURL()))
                .setContentTitle(city.cityName + " " + temperature)
                .setContentText(condition)
                .setContentIntent(contentIntent)
                .setOngoing(true);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reusing NOTIFICATION_ID replaces the previous notification instead of stacking one per
        // update.
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
