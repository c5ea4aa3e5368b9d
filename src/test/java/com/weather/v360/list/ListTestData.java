/*
 * Saves the first count cities of CITIES the way the app's add-city step does, each with weather
 * fetched from the test server through YahooWeatherClient and stored as JSON, and returns the
 * active cities as DBManager reads them back. Each fetch is waited for, up to 5 s, before the next
 * city starts, so the cities are saved in table order.
 */
package com.weather.v360.list;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.weather.v360.database.DBManager;
import com.weather.v360.object.CityDetail;
import com.weather.v360.object.WeatherInfo;
import com.weather.v360.yahoo.YahooWeatherClient;

import java.util.Date;
import java.util.List;

import testsupport.TestSupport;

/** Test data of the list/settings tests: the stand-in server's cities saved as Add City saves them. */
final class ListTestData {
    /**
     * Columns are woeid, city name, country and time zone; a count above 3 runs off the end of
     * this table.
     */
    static final String[][] CITIES = {
            {"44418", "London", "United Kingdom", "Europe/London"},
            {"615702", "Paris", "France", "Europe/Paris"},
            {"2459115", "New York", "United States", "America/New_York"},
    };

    private ListTestData() {
    }

    /** Fetches each city's weather from the stand-in and saves it (the first becomes main). */
    static List<CityDetail> saveCities(Context context, int count) {
        DBManager db = DBManager.getInstance(context);
        RequestQueue queue = Volley.newRequestQueue(context);
        for (int i = 0; i < count; i++) {
            String[] c = CITIES[i];
            CityDetail city = new CityDetail(0, c[1], "", c[0], c[1], c[2], null, 0, c[3],
                    CityDetail.dateFormatLastUpdate.format(new Date()), 1, 0);
            // A one-element array, so that the callback lambda can hand back its result.
            WeatherInfo[] answer = new WeatherInfo[1];
            YahooWeatherClient.fetchWeather(c[0], "f", queue, w -> answer[0] = w);
            TestSupport.idleUntil(() -> answer[0] != null, 5000);
            city.weatherInfoJson = new Gson().toJson(answer[0], WeatherInfo.class);
            db.saveCity(city);
        }
        return db.getActiveCities();
    }
}
