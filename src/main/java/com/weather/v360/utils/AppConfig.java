/*
 * Holds mutable static fields read and written across the app; they live only as long as the
 * process and return to these initial values on restart.
 */
package com.weather.v360.utils;

import com.weather.v360.object.CityDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Values shared by the whole app: ad ids, preference keys, the broadcast sent after a weather
 * update and the counters of a refresh of all cities.
 */
public class AppConfig {
    public static String adAppId = "200000000";
    public static String bannerAdUnitId = "ca-app-pub-0000000000000000/0000000000";
    public static String lastRateKey = "last_rate_time";
    public static String exitBannerPath = "exit_banner.png";
    /**
     * The broadcast action that CreateNotification receives after a weather update.
     */
    public static String notificationAction = "com.student.studio.app.weather.NOTIFICATION";
    public static boolean citiesChanged = false;
    public static List<CityDetail> cities = new ArrayList<>();
    public static int requestCount = 0;
    public static int sessionCount = 0;
}
