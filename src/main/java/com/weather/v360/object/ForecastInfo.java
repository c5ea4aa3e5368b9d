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
    private String forecastConditionIconURL;

    public ForecastInfo(String day, String date, int code, String text, int highF, int lowF, String iconUrl) {
        forecastDay = day;
        forecastDate = date;
        forecastCode = code;
        forecastText = text;
        forecastTempHighF = highF;
        forecastTempLowF = lowF;
        forecastTempHighC = WeatherInfo.toCelsius(highF);
        forecastTempLowC = WeatherInfo.toCelsius(lowF);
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
