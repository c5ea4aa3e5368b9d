/*
 * Holds the views of the home weather layout so onCreateView looks them up once, after which
 * bindWeatherData and updateDateTime fill them. Fields are package-private and set directly by the
 * fragment.
 */
package com.weather.v360.home;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class WeatherViewHolder {//item home 2
    TextView humidity;
    TextView pressure;
    TextView sunrise;
    TextView sunset;
    TextView wind;

    TextView city;
    TextView country;

    TextView lowHigh;
    TextView lastUpdate;

    TextView dateOfMonth;
    TextView month;
    TextView dayOfWeek;
    TextView hour;
    TextView minute;
    TextView amPm;

    ImageButton shareButton;
    ImageButton giftButton;
    ImageView backgroundImage;
    ImageButton addCityButton;
    RelativeLayout fragmentLayout;

    /**
     * Row n shows forecast list entry n − 1: day label, high/low text, condition text and icon.
     */
    TextView day1;
    TextView hiLow1;
    TextView condition1;
    ImageView icon1;
    TextView day2;
    TextView hiLow2;
    TextView condition2;
    ImageView icon2;
    TextView day3;
    TextView hiLow3;
    TextView condition3;
    ImageView icon3;
    TextView day4;
    TextView hiLow4;
    TextView condition4;
    ImageView icon4;
    TextView day5;
    TextView hiLow5;
    TextView condition5;
    ImageView icon5;

    ImageView weatherIcon;
    TextView temperature;
    TextView feelsLike;
    TextView condition;
    TextView minTemp;
    TextView maxTemp;
}
