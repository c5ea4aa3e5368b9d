/*
 * Builds a YQL weather.forecast query for one woeid and unit, sends it as a Volley GET, turns the
 * JSON answer into a WeatherInfo and hands it to a WeatherCallback. weatherUrl makes the address,
 * fetchWeather queues the request and parse does the conversion. Every outcome ends in exactly one
 * callback call, with null for a network error, a parse exception or an answer without results.
 */
package com.weather.v360.yahoo;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.weather.v360.object.ForecastInfo;
import com.weather.v360.object.WeatherInfo;
import com.weather.v360.utils.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the Yahoo weather API (YQL weather.forecast) for the weather of a woeid, in "c" or "f",
 * and hands the parsed WeatherInfo to the callback, or null when anything fails or the answer is
 * empty.
 */
public class YahooWeatherClient {
    public static final String YQL_URL = "http://query.yahooapis.com/v1/public/yql";

    public static String weatherUrl(String woeid, String unit) {
        String q = "select * from weather.forecast where woeid=@woeid and u=@u";
        return YQL_URL + "?q=" + Uri.encode(q) + "&woeid=" + Uri.encode(woeid) + "&u=" + Uri.encode(unit) + "&format=json";
    }

    public static void fetchWeather(String woeid, final String unit, RequestQueue queue, final WeatherCallback callback) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, weatherUrl(woeid, unit), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        WeatherInfo info = null;
                        // Missing required keys make the org.json getters throw; the exception is
                        // logged and swallowed so the callback still runs, with null.
                        try {
                            info = parse(response, unit);
                        } catch (Exception e) {
                            Logger.error("YahooWeatherClient", "parse failed: " + e);
                        }
                        callback.onWeatherResponse(info);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error("YahooWeatherClient", "request failed: " + error);
                        // A failed request reports null just as an empty or unparsable answer
                        // does, so callers cannot tell the cases apart.
                        callback.onWeatherResponse(null);
                    }
                });
        queue.add(request);
    }

    /** Parses a YQL weather.forecast answer; null when it holds no channel. */
    static WeatherInfo parse(JSONObject response, String unit) throws Exception {
        JSONObject query = response.getJSONObject("query");
        // optInt yields 0 when count is absent, so a missing, zero or negative count, or no
        // results object, gives null without throwing.
        if (query.optInt("count") < 1 || query.optJSONObject("results") == null) {
            return null;
        }
        // From here channel, location, item and condition are required and throw when absent,
        // while wind, atmosphere, astronomy and forecast are optional and only leave their fields
        // unset.
        JSONObject channel = query.getJSONObject("results").getJSONObject("channel");
        WeatherInfo info = new WeatherInfo();
        JSONObject location = channel.getJSONObject("location");
        info.setLocation(location.optString("city"), location.optString("country"));
        JSONObject wind = channel.optJSONObject("wind");
        if (wind != null) {
            info.setWind(wind.optString("speed"), wind.optString("direction"));
        }
        JSONObject atmosphere = channel.optJSONObject("atmosphere");
        if (atmosphere != null) {
            info.setAtmosphere(atmosphere.optString("humidity"), atmosphere.optString("pressure"));
        }
        JSONObject astronomy = channel.optJSONObject("astronomy");
        if (astronomy != null) {
            info.setAstronomy(astronomy.optString("sunrise"), astronomy.optString("sunset"));
        }
        JSONObject item = channel.getJSONObject("item");
        JSONObject condition = item.getJSONObject("condition");
        // getInt also accepts numbers sent as strings, such as "50"; parse converts nothing
        // itself, so the unit is passed along with the temperature.
        info.setCurrent(condition.getInt("code"), condition.optString("text"), condition.getInt("temp"), unit);
        JSONArray forecast = item.optJSONArray("forecast");
        // The null check sits in the loop condition, so a missing forecast array adds no days;
        // days are appended in array order to the list WeatherInfo returns.
        for (int i = 0; forecast != null && i < forecast.length(); i++) {
            JSONObject day = forecast.getJSONObject(i);
            int code = day.getInt("code");
            info.getForecastInfoList().add(new ForecastInfo(day.optString("day"), day.optString("date"), code,
                    day.optString("text"), day.getInt("high"), day.getInt("low"), unit, WeatherInfo.iconUrl(code)));
        }
        return info;
    }
}
