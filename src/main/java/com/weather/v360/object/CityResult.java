/*
 * An immutable value for one search hit; every field is the string from the places answer, kept as
 * received.
 */
package com.weather.v360.object;

import java.util.TimeZone;

/**
 * One place found by the places search: its name, country, woeid, time zone and position.
 */
public class CityResult {
    private final String woeid;
    private final String cityName;
    private final String country;
    private final String timeZone;
    private final String latitude;
    private final String longitude;

    public CityResult(String woeid, String cityName, String country, String timeZone, String latitude, String longitude) {
        this.woeid = woeid;
        this.cityName = cityName;
        this.country = country;
        this.timeZone = timeZone;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getWoeid() {
        return woeid;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountry() {
        return country;
    }

    public TimeZone getCityZone() {
        // TimeZone.getTimeZone returns GMT for an id it does not recognise, so this never returns
        // null.
        return TimeZone.getTimeZone(timeZone);
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    /** The text the suggestion list shows. */
    @Override
    public String toString() {
        // An empty country still leaves a trailing comma, as in "Paris, ".
        return cityName + ", " + country;
    }
}
