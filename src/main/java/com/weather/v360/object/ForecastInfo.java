/*
 * Holds one forecast day built from the API's values. The constructor converts the high and low
 * once with WeatherInfo's rounding helpers, so both units are ready without further math.
 */
package com.weather.v360.object;

/**
 * One forecast day of a weather answer: the day's short name ("Mon"), its condition and its high
 * and low in both units.
 */
public class ForecastInfo {
    private String forecastDay;
    private String forecastDate;
    private int forecastCode;
    private String forecastText;
    private int forecastTempHighC;
    private int forecastTempLowC;
    private int forecastTempHighF;
    private int forecastTempLowF;
    /**
     * Stored as given; unlike WeatherInfo.setCurrent, no URL is built from the code here.
     */
    private String forecastConditionIconURL;

    /** high and low are in the unit the API was asked for ("c" or "f"); both units are kept. */
    public ForecastInfo(String day, String date, int code, String text, int high, int low, String unit, String iconUrl) {
        // Anything other than "c", null included, is taken as Fahrenheit.
        boolean celsius = "c".equalsIgnoreCase(unit);
        forecastDay = day;
        forecastDate = date;
        forecastCode = code;
        forecastText = text;
        // With unit "c", a high of 20 stores 20 °C and Math.round(20 * 9 / 5 + 32) = 68 °F; with
        // "f", a high of 68 gives Math.round(36 * 5 / 9) = 20 °C.
        forecastTempHighF = celsius ? WeatherInfo.toFahrenheit(high) : high;
        forecastTempLowF = celsius ? WeatherInfo.toFahrenheit(low) : low;
        forecastTempHighC = celsius ? high : WeatherInfo.toCelsius(high);
        forecastTempLowC = celsius ? low : WeatherInfo.toCelsius(low);
        forecastConditionIconURL = iconUrl;
    }

    public String getForecastDay() {
        return forecastDay;
    }

    public int getForecastCode() {
        return forecastCode;
    }

    public int getForecastTempHighC() {
        return forecastTempHighC;
    }

    public int getForecastTempLowC() {
        return forecastTempLowC;
    }

    public int getForecastTempHighF() {
        return forecastTempHighF;
    }

    public int getForecastTempLowF() {
        return forecastTempLowF;
    }

    public String getForecastConditionIconURL() {
        return forecastConditionIconURL;
    }
}
