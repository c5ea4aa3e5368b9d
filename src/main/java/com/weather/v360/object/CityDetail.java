/*
 * CityDetail holds one saved city: the fields used to look it up, its location and address
 * details, and its weather as cached JSON. updateWeather asks YahooWeatherClient for this city's
 * weather. When the answer arrives, it stores the answer as JSON on a copy of the city and writes
 * that copy through DBManager. It then counts the answer in AppConfig's shared counters, and
 * ActivityListCity is told once the count reaches AppConfig.requestCount, which this code reads
 * but never sets.
 */
package com.weather.v360.object;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.weather.v360.database.DBManager;
import com.weather.v360.ui.ActivityListCity;
import com.weather.v360.utils.AppConfig;
import com.weather.v360.yahoo.WeatherCallback;
import com.weather.v360.yahoo.YahooWeatherClient;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CityDetail {

    /**
     * "HH" is the 24-hour clock, so 01:05:09 and 13:05:09 read back as written.
     */
    public static final SimpleDateFormat dateFormatLastUpdate = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
    /**
     * "hh" is the 12-hour clock with no AM/PM marker, so 13:05 and 01:05 both format as "01:05".
     */
    public static final SimpleDateFormat dateFormatLastUpdateHour = new SimpleDateFormat("hh:mm");

    public int id;

    public String nameSearch;
    public String zipCode;
    // weather api
    public String woeid;
    public String cityName;
    public String country;
    /**
     * Holds a WeatherInfo serialized by Gson, as written by updateWeather.
     */
    public String weatherInfoJson;
    /**
     * Stored as a double, though the full constructor accepts only an int, so values built that
     * way are always whole.
     */
    public double timeZoneOffset;
    public String timeZoneName;
    /**
     * updateWeather writes this in dateFormatLastUpdate form, where the year has only two digits.
     */
    public String lastUpdate;
    public int active;
    public int detailType;
    /**
     * cloneCity leaves this at 0 on the copy, so code that needs the flag must copy it itself, as
     * updateWeather does.
     */
    public int isMainWeather = 0;
    public int addType = 0;
    /**
     * cloneCity does not copy this, so a clone always starts at 0.
     */
    public int index = 0;
    public String latitude;
    public String longitude;
    public String name;
    public String line1;
    public String line2;
    public String line3;
    public String line4;
    public String house;
    public String street;
    public String neighborhood;
    public String city;
    public String countrycode;
    public String woetype;
    public float quality;

    public CityDetail(int id, String nameSearch, String zipCode, String woeid, String cityName, String country,
                      String weatherInfoJson, int timeZoneOffset, String timeZoneName, String lastUpdate, int active, int detailType) {
        super();
        this.id = id;
        this.nameSearch = nameSearch;
        this.zipCode = zipCode;
        this.woeid = woeid;
        this.cityName = cityName;
        this.country = country;
        this.weatherInfoJson = weatherInfoJson;
        this.timeZoneOffset = timeZoneOffset;
        this.timeZoneName = timeZoneName;
        this.lastUpdate = lastUpdate;
        this.active = active;
        this.detailType = detailType;
    }

    public CityDetail() {

    }

    /**
     * Copies every field except isMainWeather and index, which keep their defaults of 0. Strings
     * are shared by reference, which is harmless because they cannot change.
     */
    public CityDetail cloneCity() {
        CityDetail data = new CityDetail();
        data.id = id;
        data.nameSearch = nameSearch;
        data.zipCode = zipCode;
        data.weatherInfoJson = weatherInfoJson;
        data.timeZoneOffset = timeZoneOffset;
        data.timeZoneName = timeZoneName;
        data.lastUpdate = lastUpdate;
        data.active = active;
        data.detailType = detailType;
        data.addType = addType;
        data.woeid = woeid;
        data.cityName = cityName;
        data.country = country;
        data.latitude = latitude;
        data.longitude = longitude;
        data.name = name;
        data.line1 = line1;
        data.line2 = line2;
        data.line3 = line3;
        data.line4 = line4;
        data.house = house;
        data.street = street;
        data.neighborhood = neighborhood;
        data.city = city;
        data.countrycode = countrycode;
        data.woetype = woetype;
        data.quality = quality;
        return data;
    }

    @Override
    public String toString() {
        return "CityDetail [id=" + id + ", nameSearch=" + nameSearch + ", zipCode=" + zipCode + ", weatherInfo=" +
                ", timeZone=" + timeZoneOffset + ", lastUpdate=" + lastUpdate + ", active=" + active + ", detailType=" + detailType +
                ", isMainWeather=" + isMainWeather + ", addType=" + addType + ", woeid=" + woeid + ", cityName=" + cityName +
                ", country=" + country + ", latitude=" + latitude + ", longitude=" + longitude + ", name=" + name + ", line1=" + line1 +
                ", line2=" + line2 + ", line3=" + line3 + ", line4=" + line4 + ", house=" + house + ", street=" + street + ", neighborhood=" + neighborhood +
                ", city=" + city + ", countrycode=" + countrycode + ", woetype=" + woetype + ", quality=" + quality + "]";
    }

    /**
     * The fields of this object are read when the response arrives, not when the request is sent,
     * so changes made in between are what get saved. Only the database row receives the new JSON
     * and timestamp; this object's own weatherInfoJson and lastUpdate stay unchanged.
     */
    public void updateWeather(final Context ctx, final int from) {
        // A new Volley queue is created on every call, not shared between cities.
        RequestQueue queue = Volley.newRequestQueue(ctx);
        YahooWeatherClient.fetchWeather(woeid,
                "f", queue,
                new WeatherCallback() {
                    @Override
                    public void onWeatherResponse(WeatherInfo response) {
                        // A null response stores nothing but still counts as answered below.
                        if (response != null) {
                            // Serializing with WeatherInfo.class as the declared type gives the
                            // same JSON shape that readers of weatherInfoJson deserialize into.
                            String weatherInfo = new Gson().toJson(response, WeatherInfo.class);
                            // Only the clone's field values reach the database. The assignments
                            // below copy the same values again, except weatherInfoJson and
                            // lastUpdate, and restore the main flag that the clone does not carry.
                            CityDetail city = cloneCity();
                            city.id = id;
                            city.nameSearch = nameSearch;
                            city.zipCode = zipCode;
                            city.woeid = woeid;
                            city.cityName = cityName;
                            city.country = country;
                            city.weatherInfoJson = weatherInfo;
                            city.timeZoneOffset = timeZoneOffset;
                            city.lastUpdate = dateFormatLastUpdate.format(Calendar.getInstance().getTime());
                            city.active = active;
                            city.detailType = detailType;
                            city.isMainWeather = isMainWeather;

                            DBManager db = DBManager.getInstance(ctx);
                            // If no DBManager instance is available, the update is dropped
                            // silently, yet the answer is still counted below.
                            if (db != null) {
                                db.updateCity(city);
                            }
                        }
                        // notify the list once every requested city has answered
                        AppConfig.sessionCount++;
                        // The check is >= rather than ==, so every answer after the limit also
                        // triggers the callback. With requestCount 3, the third and fourth answers
                        // both call onRefreshFinished.
                        if (AppConfig.sessionCount >= AppConfig.requestCount) {
                            ActivityListCity.onRefreshFinished(from);
                        }
                    }
                });
    }
}
