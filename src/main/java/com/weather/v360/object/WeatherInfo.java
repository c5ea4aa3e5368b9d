/*
 * Built piece by piece through the setters, one per section of the answer, and stored whole
 * through Gson as each city's JSON; the city list and the notification decode it back and only
 * read it. setCurrent is the one setter that derives values: both temperatures and the icon URL.
 */
package com.weather.v360.object;

import java.util.ArrayList;
import java.util.List;

/**
 * The weather of one place as the weather API gives it: current conditions, wind, atmosphere,
 * astronomy and the forecast days. Temperatures are kept in both units; Gson stores it per city.
 */
public class WeatherInfo {
    private String locationCity;
    private String locationCountry;
    private int currentCode;
    private String currentText;
    private int currentTempF;
    private int currentTempC;
    private String currentConditionIconURL;
    private String windSpeed;
    private String windDirection;
    private String atmosphereHumidity;
    private String atmospherePressure;
    private String astronomySunrise;
    private String astronomySunset;
    /**
     * The class has a no-argument constructor, so Gson runs this initialiser too, and a JSON
     * without this field decodes to an empty list.
     */
    private List<ForecastInfo> forecastInfoList = new ArrayList<>();

    public static int toCelsius(int fahrenheit) {
        // Float math, then Math.round: 50 °F gives 18 * 5 / 9 = 10 °C, and 33 °F gives 0.56, which
        // rounds to 1.
        return Math.round((fahrenheit - 32) * 5f / 9f);
    }

    public static int toFahrenheit(int celsius) {
        // For 21 °C, 21 * 9 / 5 + 32 = 69.8, which rounds to 70 °F.
        return Math.round(celsius * 9f / 5f + 32);
    }

    public static String iconUrl(int code) {
        // The code is joined into the URL unchanged, so one code always gives the same URL, which
        // WeatherMapper.getIconResource later maps to a drawable.
        return "http://l.yimg.com/a/i/us/we/52/" + code + ".gif";
    }

    public void setLocation(String city, String country) {
        locationCity = city;
        locationCountry = country;
    }

    /** temp is in the unit the API was asked for ("c" or "f"); both units are kept. */
    public void setCurrent(int code, String text, int temp, String unit) {
        // Any unit other than "c" is treated as Fahrenheit.
        boolean celsius = "c".equalsIgnoreCase(unit);
        currentCode = code;
        currentText = text;
        currentTempF = celsius ? toFahrenheit(temp) : temp;
        currentTempC = celsius ? temp : toCelsius(temp);
        currentConditionIconURL = iconUrl(code);
    }

    public void setWind(String speed, String direction) {
        windSpeed = speed;
        windDirection = direction;
    }

    public void setAtmosphere(String humidity, String pressure) {
        atmosphereHumidity = humidity;
        atmospherePressure = pressure;
    }

    public void setAstronomy(String sunrise, String sunset) {
        astronomySunrise = sunrise;
        astronomySunset = sunset;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public String getLocationCountry() {
        return locationCountry;
    }

    public int getCurrentCode() {
        return currentCode;
    }

    public int getCurrentTempF() {
        return currentTempF;
    }

    public int getCurrentTempC() {
        return currentTempC;
    }

    public String getCurrentConditionIconURL() {
        return currentConditionIconURL;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public String getAtmosphereHumidity() {
        return atmosphereHumidity;
    }

    public String getAtmospherePressure() {
        return atmospherePressure;
    }

    public String getAstronomySunrise() {
        return astronomySunrise;
    }

    public String getAstronomySunset() {
        return astronomySunset;
    }

    public List<ForecastInfo> getForecastInfoList() {
        return forecastInfoList;
    }

    /** The first forecast day (today), or null when the answer had none. */
    public ForecastInfo getForecastInfo1() {
        return forecastInfoList.isEmpty() ? null : forecastInfoList.get(0);
    }
}
