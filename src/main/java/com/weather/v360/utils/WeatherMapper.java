/*
 * Translates weather feed values into display values through three independent static lookups: an
 * icon URL to a background name string, the same icon URL to a drawable resource id, and a
 * three-letter day abbreviation to a localized label. Each lookup is a chain of case-insensitive
 * whole-string comparisons with a fixed fallback value. None of them calls another or keeps state
 * between calls, so they can be called in any order. The class also exposes five public wind-speed
 * unit strings that no method here reads.
 */
package com.weather.v360.utils;

import android.content.Context;

import weather.live.v360.R;

/**
 * All members are static, so callers use the class name directly and nothing here needs an
 * instance.
 */
public class WeatherMapper {

    /**
     * Get name of any url icon
     * @param url Url of icon
     * @return Name of icon
     */
    public static String getBackgroundName(String url) {

        // Fallback returned when the url matches none of the 45 listed icon URLs, for example one
        // ending in 46.gif or 0.gif, or when the comparisons throw.
        String  name = "none";

        // A null url makes the first equalsIgnoreCase call throw NullPointerException. The catch
        // prints the stack trace and the method still returns "none" instead of passing the error
        // on.
        try {

            // Each branch compares the whole string and ignores only letter case. A URL with
            // different capitalization still matches, but one with another scheme, host, query
            // string or surrounding whitespace falls through to "none". The listed URLs differ
            // only in their trailing number, and several numbers share a name: 3 and 4 give
            // rain_day, 17 and 19 through 22 give smoke, and 30 and 44 both give sun. Every listed
            // URL is distinct, so at most one branch can match. Branch order changes only how many
            // comparisons run, and a 45.gif url needs all 45.
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/1.gif")) { name = "rain_snow"; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/2.gif")) { name = "rain_night"; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/3.gif")) { name = "rain_day"; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/4.gif")) { name = "rain_day"; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/5.gif")) { name = "rain_night"; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/6.gif")) { name = "rain_day_storm"; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/7.gif")) { name = "rain_day_storm"; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/8.gif")) { name = "rain_thunder"; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/9.gif")) { name = "sun_cloudy"; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/10.gif")) { name = "night_cloudy"; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/11.gif")) { name = "night_cloudy"; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/12.gif")) { name = "snow_cloudy"; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/13.gif")) { name = "snow_cloudy"; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/14.gif")) { name = "rain_snow"; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/15.gif")) { name = "sun_cloud_snow"; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/16.gif")) { name = "night_cloud_snow"; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/17.gif")) { name = "smoke"; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/18.gif")) { name = "rain_snow"; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/19.gif")) { name = "smoke"; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/20.gif")) { name = "smoke"; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/21.gif")) { name = "smoke"; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/22.gif")) { name = "smoke"; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/23.gif")) { name = "windy"; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/24.gif")) { name = "snow"; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/25.gif")) { name = "rain_snow"; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/26.gif")) { name = "cloudy"; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/27.gif")) { name = "night_cloudy"; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/28.gif")) { name = "day_cloudy"; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/29.gif")) { name = "night"; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/30.gif")) { name = "sun"; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/31.gif")) { name = "night"; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/32.gif")) { name = "sun_hight"; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/33.gif")) { name = "night_smoke"; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/34.gif")) { name = "sun_les_cloud"; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/35.gif")) { name = "rain_thunder"; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/36.gif")) { name = "sun_les_cloud"; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/37.gif")) { name = "rain_night"; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/38.gif")) { name = "rain_night"; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/39.gif")) { name = "rain"; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/40.gif")) { name = "rain_quick"; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/41.gif")) { name = "rain_much"; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/42.gif")) { name = "rain_slow"; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/43.gif")) { name = "snow"; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/44.gif")) { name = "sun"; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/45.gif")) { name = "sun_hight"; }

        } catch (Exception e) { e.printStackTrace(); }

        // The result is a plain name string: a url ending in 32.gif yields sun_hight, and one
        // ending in 33.gif yields night_smoke.
        return name;
    }

    /**
     * Get resource of weather condition icon by URL
     * @param url Url of icon
     * @return Res of icon
     */
    public static int getIconResource(String url) {

        // Fallback resource id for any url outside the list, such as one ending in 46.gif, playing
        // the same role that "none" plays in getBackgroundName.
        int res = R.drawable.na;

        // As in getBackgroundName, a null url throws NullPointerException on the first comparison. The
        // catch prints the trace and leaves res at R.drawable.na.
        try {

            // This list is kept separately from the one in getBackgroundName and is not derived from it,
            // so adding or changing a URL in one leaves the other as it was. Resource names do not
            // always follow the URL number: 11 reuses ic_10, 22 uses ic_23, 35 reuses ic_8, 39
            // reuses ic_42, 43 reuses ic_12, and 36 and 44 reuse ic_34.
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/1.gif")) { res = R.drawable.ic_1; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/2.gif")) { res = R.drawable.ic_2; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/3.gif")) { res = R.drawable.ic_3; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/4.gif")) { res = R.drawable.ic_4; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/5.gif")) { res = R.drawable.ic_5; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/6.gif")) { res = R.drawable.ic_6; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/7.gif")) { res = R.drawable.ic_7; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/8.gif")) { res = R.drawable.ic_8; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/9.gif")) { res = R.drawable.ic_9; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/10.gif")) { res = R.drawable.ic_10; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/11.gif")) { res = R.drawable.ic_10; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/12.gif")) { res = R.drawable.ic_12; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/13.gif")) { res = R.drawable.ic_13; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/14.gif")) { res = R.drawable.ic_14; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/15.gif")) { res = R.drawable.ic_15; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/16.gif")) { res = R.drawable.ic_16; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/17.gif")) { res = R.drawable.ic_17; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/18.gif")) { res = R.drawable.ic_18; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/19.gif")) { res = R.drawable.ic_19; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/20.gif")) { res = R.drawable.ic_20; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/21.gif")) { res = R.drawable.ic_20; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/22.gif")) { res = R.drawable.ic_23; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/23.gif")) { res = R.drawable.ic_23; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/24.gif")) { res = R.drawable.ic_24; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/25.gif")) { res = R.drawable.ic_25; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/26.gif")) { res = R.drawable.ic_26; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/27.gif")) { res = R.drawable.ic_27; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/28.gif")) { res = R.drawable.ic_28; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/29.gif")) { res = R.drawable.ic_29; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/30.gif")) { res = R.drawable.ic_30; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/31.gif")) { res = R.drawable.ic_31; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/32.gif")) { res = R.drawable.ic_32; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/33.gif")) { res = R.drawable.ic_33; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/34.gif")) { res = R.drawable.ic_34; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/35.gif")) { res = R.drawable.ic_8; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/36.gif")) { res = R.drawable.ic_34; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/37.gif")) { res = R.drawable.ic_7; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/38.gif")) { res = R.drawable.ic_7; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/39.gif")) { res = R.drawable.ic_42; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/40.gif")) { res = R.drawable.ic_40; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/41.gif")) { res = R.drawable.ic_41; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/42.gif")) { res = R.drawable.ic_42; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/43.gif")) { res = R.drawable.ic_12; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/44.gif")) { res = R.drawable.ic_34; } else
            if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/45.gif")) { res = R.drawable.ic_45; }

        } catch (Exception e) { e.printStackTrace(); }

        // The result is an int id from the generated R class, not a loaded drawable. For example,
        // 37.gif and 38.gif both return R.drawable.ic_7, the same id that 7.gif returns, and
        // 20.gif and 21.gif share ic_20.
        return res;
    }

    /**
     * Maps a three-letter weekday abbreviation, matched regardless of case, to its localized
     * string from the given Context, so "mon", "Mon" and "MON" all give the R.string.mon text.
     * Unlike the two URL lookups, this method has no try/catch, so a null day throws
     * NullPointerException straight to the caller.
     */
    public static String getDayLabel(String day, Context context) {
        // Returned unchanged when day is not one of the seven abbreviations, such as "Monday" or
        // "TU". In that case context is never used, so even a null context does not throw.
        String name = "";
        // SAT is tested right after SUN rather than at the end of the week. Because the seven
        // strings are distinct, the order changes only how many comparisons run, not which label
        // is returned.
        if (day.equalsIgnoreCase("SUN")) { name = context.getString(R.string.sun); } else
        if (day.equalsIgnoreCase("SAT")) { name = context.getString(R.string.sat); } else
        if (day.equalsIgnoreCase("MON")) { name = context.getString(R.string.mon); } else
        if (day.equalsIgnoreCase("TUE")) { name = context.getString(R.string.tue); } else
        if (day.equalsIgnoreCase("WED")) { name = context.getString(R.string.wed); } else
        if (day.equalsIgnoreCase("THU")) { name = context.getString(R.string.thu); } else
        if (day.equalsIgnoreCase("FRI")) { name = context.getString(R.string.fri); }
        // The label comes from the app's string resources, so its wording follows the device's
        // current locale.
        return name;
    }

    /**
     * Mile per hour
     */
    public static String unitMph = "mph";
    /**
     * Kilometer per hour
     */
    public static String unitKph = "kph";
    /**
     * Meter per second
     */
    public static String unitMps = "mps";
    /**
     * Beaufort scale
     */
    public static String unitBft = "bft";
    /**
     * Knots
     */
    public static String unitKnt = "knt";
}
