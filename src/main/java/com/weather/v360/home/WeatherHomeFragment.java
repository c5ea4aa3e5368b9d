/*
 * Shows one city's current weather, five-day forecast and local date and time on a single pager
 * page. newInstance attaches a CityDetail and parses its stored weather JSON. onCreate restores a
 * saved CityDetail into a recreated page and reads the temperature and wind-speed units from the
 * default shared preferences. onCreateView inflates the layout, looks up each view once into a
 * WeatherViewHolder, wires the share, gift and add-city buttons, and fills the views through
 * bindWeatherData when weather is present. bindWeatherData formats every value in the chosen
 * units, then stores the holder so updateDateTime can run. onSaveInstanceState writes the city as
 * JSON for onCreate to read back.
 */
package com.weather.v360.home;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weather.v360.object.CityDetail;
import com.weather.v360.object.ForecastInfo;
import com.weather.v360.object.WeatherInfo;
import com.weather.v360.utils.Logger;
import com.weather.v360.utils.WeatherMapper;
import com.weather.v360.utils.WeatherText;
import com.weather.v360.utils.WeekdayNames;

import java.util.Calendar;
import java.util.TimeZone;

import weather.live.v360.R;

public final class WeatherHomeFragment extends Fragment {

    /**
     * Tag passed to the Logger.debug calls in this class.
     */
    static String TAG = "WeatherHomeFragment";
    SharedPreferences preferences;
    /**
     * Read in onCreate: 1 selects the Celsius values and symbol, and any other number selects
     * Fahrenheit.
     */
    int tempUnit;
    /**
     * City shown on this page, set by newInstance or, for a page the fragment manager recreated
     * without one, by onCreate from the saved state.
     */
    private CityDetail cityDetail = null;
    /**
     * Appended to every temperature string; chosen in onCreate from tempUnit.
     */
    String tempSymbol = "";
    /**
     * Wind unit from preferences, "mph" by default; bindWeatherData compares it ignoring case
     * against "mph", "km/h" and "m/s".
     */
    String windSpeedUnit = "";
    int position = -1;
    /**
     * Set only at the end of bindWeatherData; updateDateTime does nothing while it is null, so a
     * page without weather gets no date or time filled in.
     */
    WeatherViewHolder holder = null;

    /**
     * Parsed weather for cityDetail; when null, onCreateView leaves the views unbound.
     */
    private WeatherInfo weatherInfo;
    /**
     * Host activity, taken in onCreate; the gift and add-city listeners and the background image
     * loader use it, so they need onCreate to have run first.
     */
    Activity activity;

    /**
     * Receives share taps through ShareClickListener; the pager adapter sets itself here.
     */
    ActionListener listener;

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Weather JSON is parsed only when the city is not the "addCity" entry (compared ignoring
     * case) and its JSON is non-empty; otherwise weatherInfo is null and onCreateView shows the
     * layout unbound with the add-city button as inflated. The page index p is kept in position.
     */
    public static WeatherHomeFragment newInstance(CityDetail data,int p) {
        WeatherHomeFragment fragment = new WeatherHomeFragment();

        fragment.cityDetail = data;
        fragment.position = p;

        if(fragment.cityDetail != null && !fragment.cityDetail.cityName.equalsIgnoreCase("addCity") && fragment.cityDetail.weatherInfoJson != null && fragment.cityDetail.weatherInfoJson.length() > 0) {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            fragment.weatherInfo = gson.fromJson(fragment.cityDetail.weatherInfoJson, WeatherInfo.class);
        }
        else
            fragment.weatherInfo = null;
        Logger.debug(TAG, "newInstance:" + data.cityName);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This key holds the whole CityDetail as JSON, not just the weather part; see onSaveInstanceState.
        if(savedInstanceState != null && savedInstanceState.containsKey("WeatherInfoJson"))
        {
            String weatherInfoJson = savedInstanceState.getString("WeatherInfoJson");
            com.google.gson.Gson gson = new com.google.gson.Gson();
            CityDetail temp = gson.fromJson(weatherInfoJson, CityDetail.class);
            Logger.debug(TAG, "Load old city data from savedInstanceState: " + (temp != null ? temp.cityName : null));
            // The restored copy is used only by a fragment that the fragment manager recreated,
            // which has no city of its own; its weather is parsed only when the weather JSON is
            // longer than 50 characters. A page that newInstance gave a city keeps that city.
            if(cityDetail == null && temp != null) {
                cityDetail = temp;
                if(temp.weatherInfoJson != null && temp.weatherInfoJson.length() > 50)
                    weatherInfo = gson.fromJson(temp.weatherInfoJson, WeatherInfo.class);
            }
        }

        // Taken after the restore step; the preferences lookup and getString below need this
        // context.
        activity = getActivity();
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // Preferences store the unit as a string; the default "1" means Celsius, and for example
        // "2" parses to 2, so tempSymbol becomes the Fahrenheit string.
        tempUnit = Integer.parseInt(preferences.getString("setting_wea_tem_unit", "1"));
        if(tempUnit == 1)
            tempSymbol = getString(R.string.temp0C);
        else
            tempSymbol = getString(R.string.temp0F);

        windSpeedUnit = preferences.getString("setting_wea_win_speed_unit", "mph");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // view starts null, so the inflate block runs on every call; the local holder shadows the
        // field, which only bindWeatherData sets.
        View view = null;
        WeatherViewHolder holder = null;
        if(view == null)
        {
            // Inflated without attaching to container; the fragment system adds the returned view
            // itself.
            view = inflater.inflate(R.layout.item_weather_home_2, container,false);
            holder = new WeatherViewHolder();
            // Five forecast rows, each with day label, high/low, icon and condition, filled by the
            // loop in bindWeatherData from forecast list entries 0 to 4.
            holder.day1 = (TextView)view.findViewById(R.id.w_day_1);
            holder.day2 = (TextView)view.findViewById(R.id.w_day_2);
            holder.day3 = (TextView)view.findViewById(R.id.w_day_3);
            holder.day4 = (TextView)view.findViewById(R.id.w_day_4);
            holder.day5 = (TextView)view.findViewById(R.id.w_day_5);

            holder.hiLow1 = (TextView)view.findViewById(R.id.w_hilow_1);
            holder.hiLow2 = (TextView)view.findViewById(R.id.w_hilow_2);
            holder.hiLow3 = (TextView)view.findViewById(R.id.w_hilow_3);
            holder.hiLow4 = (TextView)view.findViewById(R.id.w_hilow_4);
            holder.hiLow5 = (TextView)view.findViewById(R.id.w_hilow_5);

            holder.icon1 = (ImageView)view.findViewById(R.id.img_icon_1);
            holder.icon2 = (ImageView)view.findViewById(R.id.img_icon_2);
            holder.icon3 = (ImageView)view.findViewById(R.id.img_icon_3);
            holder.icon4 = (ImageView)view.findViewById(R.id.img_icon_4);
            holder.icon5 = (ImageView)view.findViewById(R.id.img_icon_5);

            holder.condition1 = (TextView)view.findViewById(R.id.w_condition_1);
            holder.condition2 = (TextView)view.findViewById(R.id.w_condition_2);
            holder.condition3 = (TextView)view.findViewById(R.id.w_condition_3);
            holder.condition4 = (TextView)view.findViewById(R.id.w_condition_4);
            holder.condition5 = (TextView)view.findViewById(R.id.w_condition_5);

            holder.weatherIcon = (ImageView)view.findViewById(R.id.img_weather);
            holder.temperature = (TextView)view.findViewById(R.id.w_temp);
            holder.feelsLike = (TextView)view.findViewById(R.id.w_feels_like);
            holder.condition = (TextView)view.findViewById(R.id.w_cond);
            holder.humidity = (TextView)view.findViewById(R.id.w_humi);
            holder.pressure = (TextView)view.findViewById(R.id.w_pressure);
            holder.city = (TextView)view.findViewById(R.id.w_city);
            holder.country = (TextView)view.findViewById(R.id.w_country);
            holder.lowHigh = (TextView)view.findViewById(R.id.w_low_high);
            holder.sunrise = (TextView)view.findViewById(R.id.w_sunrise);
            holder.sunset = (TextView)view.findViewById(R.id.w_sunset);
            holder.wind = (TextView)view.findViewById(R.id.w_wind);
            holder.lastUpdate = (TextView)view.findViewById(R.id.textViewLastUpdate);

            // Date and clock fields, filled by updateDateTime in the city's time zone.
            holder.dayOfWeek = (TextView)view.findViewById(R.id.textViewDayOffWeek);
            holder.month = (TextView)view.findViewById(R.id.textViewMonth);
            holder.dateOfMonth = (TextView)view.findViewById(R.id.textViewDateOfMonth);
            holder.hour = (TextView)view.findViewById(R.id.textViewHour);
            holder.minute = (TextView)view.findViewById(R.id.textViewMinute);
            holder.amPm = (TextView)view.findViewById(R.id.textViewAPM);

            holder.minTemp = (TextView)view.findViewById(R.id.w_min_temp);
            holder.maxTemp = (TextView)view.findViewById(R.id.w_max_temp);

            holder.backgroundImage = (ImageView)view.findViewById(R.id.background_weather);

            holder.shareButton = (ImageButton)view.findViewById(R.id.imageButtonShareWeather);
            // Each button listener keeps this fragment and reads its listener or activity field at
            // tap time, not at setup.
            holder.shareButton.setOnClickListener(new ShareClickListener(this));
            holder.giftButton = (ImageButton)view.findViewById(R.id.imageButtonGift);
            holder.giftButton.setOnClickListener(new GiftClickListener(this));

            holder.addCityButton = (ImageButton)view.findViewById(R.id.imageButtonAddCity);
            holder.addCityButton.setOnClickListener(new AddCityClickListener(this));

            holder.fragmentLayout = (RelativeLayout)view.findViewById(R.id.weatherFragmentLayout);

            view.setTag(holder);
        }

        // Both values are needed: binding reads weatherInfo throughout and cityDetail for the
        // last-update text and time zone. The add-city button is hidden only on a page that has
        // weather.
        if(cityDetail != null && weatherInfo != null) {
            bindWeatherData(holder);
            holder.addCityButton.setVisibility(View.GONE);
        }
        return view;
    }

    private void bindWeatherData(WeatherViewHolder holder) {
        // The background picture name is derived from the current condition icon URL through
        // WeatherMapper and fetched as a .jpg from a fixed image host.
        String iconURL = "http://images.example/weather/" + WeatherMapper.getBackgroundName(weatherInfo.getCurrentConditionIconURL()) + ".jpg";

        // AQuery loads the picture into the background view, skipping the memory cache, using the
        // file cache, scaling to 720 px wide and fading it in.
        new com.androidquery.AQuery(activity).id(holder.backgroundImage).image(iconURL, false, true, 720, 0, null, com.androidquery.AQuery.FADE_IN_FILE, 0);

        int iconInt = WeatherMapper.getIconResource(weatherInfo.getCurrentConditionIconURL());

        String temperature = null;
        String hiLow = null;
        String maxTemp = null;
        String minTemp = null;
        String feelsLike = null;
        // Header high, low, min and max come from getForecastInfo1, not from the five-entry list
        // used below.
        if(tempUnit == 1) { //c
            temperature = weatherInfo.getCurrentTempC() + tempSymbol;
            hiLow = weatherInfo.getForecastInfo1().getForecastTempHighC() + tempSymbol + "/"
                    + weatherInfo.getForecastInfo1().getForecastTempLowC() + tempSymbol;
            maxTemp = weatherInfo.getForecastInfo1().getForecastTempHighC() + tempSymbol;
            minTemp = weatherInfo.getForecastInfo1().getForecastTempLowC() + tempSymbol;
            // Feels-like is half the sum of the current temperature and the day-one low; for
            // example current 20 and low 10 give the label, a space, then 15 and the symbol.
            feelsLike = getResources().getString(R.string.like_cur_tem) + " " + (weatherInfo.getCurrentTempC() + weatherInfo.getForecastInfo1().getForecastTempLowC()) / 2 + tempSymbol;
        }
        else { //f
            temperature = weatherInfo.getCurrentTempF() + tempSymbol;
            hiLow = weatherInfo.getForecastInfo1().getForecastTempHighF() + tempSymbol + "/"
                    + weatherInfo.getForecastInfo1().getForecastTempLowF() + tempSymbol;
            maxTemp = weatherInfo.getForecastInfo1().getForecastTempHighF() + tempSymbol;
            minTemp = weatherInfo.getForecastInfo1().getForecastTempLowF() + tempSymbol;
            feelsLike = getResources().getString(R.string.like_cur_tem) + " " + (weatherInfo.getCurrentTempF() + weatherInfo.getForecastInfo1().getForecastTempLowF()) / 2 + tempSymbol;
        }

        // Any unit other than the three checked below is shown as mph.
        String wind = null;
        // The stored speed is in mph. For "km/h" and "m/s" it must parse as a number, decimals
        // included; times 1609 (metres per mile) it gives metres per hour. If it doesn't parse,
        // the exception is printed and wind stays null.
        if(windSpeedUnit.equalsIgnoreCase("mph"))
            wind = weatherInfo.getWindSpeed() + " mph";
        else if(windSpeedUnit.equalsIgnoreCase("km/h")) {
            try {
                // Example: "10" mph gives 10 × 1609 / 1000 = 16.09, which the cast truncates to 16
                // kph.
                int wd = (int) (Double.parseDouble(weatherInfo.getWindSpeed()) * 1609 / 1000);
                wind = wd + " kph";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if(windSpeedUnit.equalsIgnoreCase("m/s")) {
            try {
                // Example: "10" mph gives 16090 / 3600 ≈ 4.47, which the cast truncates to 4 mps.
                int wd = (int) (Double.parseDouble(weatherInfo.getWindSpeed()) * 1609 / 3600);
                wind = wd + " mps";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else//mph
            wind = weatherInfo.getWindSpeed() + " mph";



        // Pressure and humidity get localized labels; humidity also gets " %" appended.
        String pressure = getResources().getString(R.string.pressure) + ": " + weatherInfo.getAtmospherePressure();
        String humidity = getResources().getString(R.string.humidity) + ": " + weatherInfo.getAtmosphereHumidity() + " %";
        // Condition text comes from the current weather code, while the icon above comes from the
        // icon URL.
        String conditionText = WeatherText.getConditionText(getActivity(), weatherInfo.getCurrentCode());
        // The localized labels are joined directly to the values with no separator added here.
        String sunrise = getResources().getString(R.string.sun_rise) + weatherInfo.getAstronomySunrise();
        String sunset = getResources().getString(R.string.sun_set) + weatherInfo.getAstronomySunset();
        String wind_Direction = getResources().getString(R.string.wind_direc) + weatherInfo.getWindDirection();
        String country = weatherInfo.getLocationCountry();


        holder.temperature.setText(temperature);
        holder.weatherIcon.setImageResource(iconInt);
        holder.feelsLike.setText(feelsLike);
        holder.condition.setText(conditionText);
        holder.humidity.setText(humidity);
        holder.pressure.setText(pressure);
        // String.valueOf turns a null city or country into the text "null" instead of throwing.
        holder.city.setText(String.valueOf(weatherInfo.getLocationCity()));
        holder.country.setText(String.valueOf(country));
        holder.minTemp.setText(minTemp);
        holder.maxTemp.setText(maxTemp);
        holder.lowHigh.setText(hiLow);
        holder.sunrise.setText(sunrise);
        holder.sunset.setText(sunset);
        holder.wind.setText(wind);


        // Needs at least five entries in the forecast list; index i selects which holder row gets
        // entry i.
        for(int i = 0; i < 5; i++) {
            ForecastInfo foreInfor = weatherInfo.getForecastInfoList().get(i);
            String foreTemper = "";
            if(tempUnit == 1)
                foreTemper = foreInfor.getForecastTempHighC() + tempSymbol + "/" + foreInfor.getForecastTempLowC() + tempSymbol;
            else
                foreTemper = foreInfor.getForecastTempHighF() + tempSymbol + "/" + foreInfor.getForecastTempLowF() + tempSymbol;
            if(i == 0) {
                // The forecast day is turned into a string before WeatherMapper maps it to a
                // label.
                holder.day1.setText(WeatherMapper.getDayLabel(String.valueOf(foreInfor.getForecastDay()), getActivity()));
                holder.hiLow1.setText(foreTemper);
                holder.icon1.setImageResource(WeatherMapper.getIconResource(foreInfor.getForecastConditionIconURL()));
                holder.condition1.setText(WeatherText.getConditionText(getActivity(), foreInfor.getForecastCode()));
            }
            else if(i == 1) {
                holder.day2.setText(WeatherMapper.getDayLabel(String.valueOf(foreInfor.getForecastDay()), getActivity()));
                holder.hiLow2.setText(foreTemper);
                holder.icon2.setImageResource(WeatherMapper.getIconResource(foreInfor.getForecastConditionIconURL()));
                holder.condition2.setText(WeatherText.getConditionText(getActivity(), foreInfor.getForecastCode()));
            }
            else if(i == 2) {
                holder.day3.setText(WeatherMapper.getDayLabel(String.valueOf(foreInfor.getForecastDay()), getActivity()));
                holder.hiLow3.setText(foreTemper);
                holder.icon3.setImageResource(WeatherMapper.getIconResource(foreInfor.getForecastConditionIconURL()));
                holder.condition3.setText(WeatherText.getConditionText(getActivity(), foreInfor.getForecastCode()));
            }
            else if(i == 3) {
                holder.day4.setText(WeatherMapper.getDayLabel(String.valueOf(foreInfor.getForecastDay()), getActivity()));
                holder.hiLow4.setText(foreTemper);
                holder.icon4.setImageResource(WeatherMapper.getIconResource(foreInfor.getForecastConditionIconURL()));
                holder.condition4.setText(WeatherText.getConditionText(getActivity(), foreInfor.getForecastCode()));
            }
            else if(i == 4) {
                holder.day5.setText(WeatherMapper.getDayLabel(String.valueOf(foreInfor.getForecastDay()), getActivity()));
                holder.hiLow5.setText(foreTemper);
                holder.icon5.setImageResource(WeatherMapper.getIconResource(foreInfor.getForecastConditionIconURL()));
                holder.condition5.setText(WeatherText.getConditionText(getActivity(), foreInfor.getForecastCode()));
            }
        }

        // Last-update text comes from the stored city record, not from the parsed weather.
        holder.lastUpdate.setText(cityDetail.lastUpdate);

        // Storing the holder is what lets updateDateTime fill the views, so it must come before
        // that call.
        this.holder = holder;
        updateDateTime();
    }

    private void updateDateTime() {
        if(holder != null) {
            // Calendar in the city's own zone; TimeZone.getTimeZone gives GMT for an ID it does
            // not recognize.
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone(cityDetail.timeZoneName));

            // Day of month, 1 to 31, shown as a plain number.
            holder.dateOfMonth.setText(new StringBuilder()
                    .append(c.get(Calendar.DATE)));
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); WeekdayNames turns it into a name.
            holder.dayOfWeek.setText(WeekdayNames.getDayName(getActivity(), c.get(Calendar.DAY_OF_WEEK)));
            // MONTH is zero-based, hence the + 1; March shows as "/3".
            holder.month.setText(new StringBuilder()
                    .append("/").append(c.get(Calendar.MONTH) + 1));
            // Calendar.HOUR is the 12-hour field and runs 0 to 11, so 0 is shown as 12; the am/pm
            // label below gives the half of the day. Minutes are padded to two digits, so 9 shows
            // as "09".
            holder.hour.setText(String.format("%d", c.get(Calendar.HOUR) == 0 ? 12 : c.get(Calendar.HOUR)));
            holder.minute.setText(String.format("%02d", c.get(Calendar.MINUTE)));
            if(c.get(Calendar.AM_PM) == Calendar.AM)
                holder.amPm.setText("am");
            else
                holder.amPm.setText("pm");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The add-city entry is not saved, so a recreated add-city page restores nothing.
        if(!cityDetail.cityName.equalsIgnoreCase("addCity")) {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            // Serializes the whole city record, including its weather JSON string, for onCreate to
            // read back.
            String json = gson.toJson(cityDetail);
            outState.putString("WeatherInfoJson", json);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume sets the activity title to this page's city name.
        if(cityDetail != null)
            getActivity().setTitle(cityDetail.cityName);
    }
}
