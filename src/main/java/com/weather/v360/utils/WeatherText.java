/*
 * Turns an integer weather condition code into a localized description by switching on the code
 * and reading one string resource per case through the supplied Context. Codes 0 through 47 each
 * have an explicit case, and many of them share a resource. Every other value, including 3200,
 * yields the literal placeholder "..." without touching resources.
 */
package com.weather.v360.utils;

import android.content.Context;

import weather.live.v360.R;

/**
 * Holds only one static lookup and keeps no state, so each result depends solely on the arguments.
 */
public class WeatherText {

    /**
     * Several codes share one text, so the mapping cannot be reversed: 0, 1 and 2 all give
     * R.string.storm, and 3, 4, 37 and 47 all give R.string.thunderstorm. A null context throws
     * NullPointerException only for codes 0 to 47, because for any other code the context is never
     * dereferenced.
     */
    public static String getConditionText(Context context, int code) {

        // Every branch of the switch, including default, assigns result, so this initial empty
        // string is never what the method returns.
        String result = "";

        // Each case ends in break, so no case falls through. A case added without one would let
        // the next case overwrite result.
        switch ( code ) {
            case   0: result = context.getString(R.string.storm);                     break;
            case   1: result = context.getString(R.string.storm);                     break;
            case   2: result = context.getString(R.string.storm);                     break;
            case   3: result = context.getString(R.string.thunderstorm);              break;
            case   4: result = context.getString(R.string.thunderstorm);              break;
            case   5: result = context.getString(R.string.rain_and_snow);             break;
            case   6: result = context.getString(R.string.sleet);                     break;
            case   7: result = context.getString(R.string.snow_showers);              break;
            case   8: result = context.getString(R.string.freezing_drizzle);          break;
            case   9: result = context.getString(R.string.drizzle);                   break;
            case  10: result = context.getString(R.string.rain_and_snow);             break;
            case  11: result = context.getString(R.string.showers);                   break;
            case  12: result = context.getString(R.string.showers);                   break;
            case  13: result = context.getString(R.string.flurries);                  break;
            case  14: result = context.getString(R.string.snow_showers);              break;
            case  15: result = context.getString(R.string.snow);                      break;
            case  16: result = context.getString(R.string.snow);                      break;
            case  17: result = context.getString(R.string.hail);                      break;
            case  18: result = context.getString(R.string.sleet);                     break;
            case  19: result = context.getString(R.string.dust);                      break;
            case  20: result = context.getString(R.string.fog);                       break;
            case  21: result = context.getString(R.string.haze);                      break;
            case  22: result = context.getString(R.string.smoke);                     break;
            case  23: result = context.getString(R.string.flurries);                  break;
            case  24: result = context.getString(R.string.wind);                      break;
            case  25: result = context.getString(R.string.icy);                       break;
            case  26: result = context.getString(R.string.cloudy);                    break;
            case  27: result = context.getString(R.string.mostly_cloudy);             break;
            case  28: result = context.getString(R.string.mostly_cloudy);             break;
            case  29: result = context.getString(R.string.partly_cloudy);             break;
            case  30: result = context.getString(R.string.partly_cloudy);             break;
            case  31: result = context.getString(R.string.clear);                     break;
            case  32: result = context.getString(R.string.sunny);                     break;
            case  33: result = context.getString(R.string.fair);                      break;
            case  34: result = context.getString(R.string.fair);                      break;
            case  35: result = context.getString(R.string.sleet);                     break;
            case  36: result = context.getString(R.string.mostly_sunny);              break;
            case  37: result = context.getString(R.string.thunderstorm);              break;
            case  38: result = context.getString(R.string.scattered_thunderstorms);   break;
            case  39: result = context.getString(R.string.scattered_thunderstorms);   break;
            case  40: result = context.getString(R.string.scattered_showers);         break;
            case  41: result = context.getString(R.string.snow);                      break;
            case  42: result = context.getString(R.string.chance_of_snow_showers);    break;
            case  43: result = context.getString(R.string.snow);                      break;
            case  44: result = context.getString(R.string.partly_cloudy);             break;
            case  45: result = context.getString(R.string.chance_of_tstorm);          break;
            case  46: result = context.getString(R.string.snow_showers);              break;
            case  47: result = context.getString(R.string.thunderstorm);              break;
            // 3200 produces the same placeholder as the default branch, so it returns exactly what
            // an unlisted code such as -1 or 48 would.
            case 3200: result = "..."; break;
            default: result = "..."; break;
        }

        // For codes 0 to 47 the wording follows the device locale through the string resources,
        // while every other code returns the same three dots in any locale.
        return result;
    }
}
