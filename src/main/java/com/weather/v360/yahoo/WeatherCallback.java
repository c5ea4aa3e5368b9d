/*
 * Single-method listener through which fetchWeather reports a parsed weather result, or null.
 */
package com.weather.v360.yahoo;

import com.weather.v360.object.WeatherInfo;

/**
 * Receives the answer of YahooWeatherClient.fetchWeather: the weather, or null when it failed.
 */
public interface WeatherCallback {
    void onWeatherResponse(WeatherInfo weatherInfo);
}
