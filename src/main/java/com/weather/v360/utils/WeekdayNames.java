/*
 * Maps a Calendar day-of-week number to an entry of the home_weekdays string array by index.
 */
package com.weather.v360.utils;

import android.content.Context;

import weather.live.v360.R;

/**
 * Localized full weekday names for a Calendar.DAY_OF_WEEK value.
 */
public class WeekdayNames {

    /**
     * dayOfWeek runs from Calendar.SUNDAY (1) to Calendar.SATURDAY (7); any other value gives "".
     */
    public static String getDayName(Context context, int dayOfWeek) {
        String[] names = context.getResources().getStringArray(R.array.home_weekdays);
        // The upper bound is the array's length, so a shorter array narrows the accepted range.
        // For example, Calendar.MONDAY (2) reads index 1.
        if (dayOfWeek < 1 || dayOfWeek > names.length)
            return "";
        return names[dayOfWeek - 1];
    }
}
