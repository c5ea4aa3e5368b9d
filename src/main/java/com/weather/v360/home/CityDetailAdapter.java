/*
 * Binds each CityDetail to a row of the city list, reusing recycled rows. Each bind decodes the
 * city's stored weatherInfoJson with Gson, picks Celsius or Fahrenheit from the shared preference
 * and maps the condition icon URL to a drawable. Missing or unreadable JSON shows an empty
 * temperature and the na icon. The remove button writes the city back through
 * DBManager.setMainCity, then asks ActivityListCity to reload the list.
 */
package com.weather.v360.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.weather.v360.database.DBManager;
import com.weather.v360.object.CityDetail;
import com.weather.v360.object.WeatherInfo;
import com.weather.v360.ui.ActivityListCity;
import com.weather.v360.utils.Logger;
import com.weather.v360.utils.WeatherMapper;

import java.util.List;

import weather.live.v360.R;

/**
 * Rows of the city list: name, country, current temperature and condition icon from the city's
 * stored weather JSON, and a remove button that makes the city inactive.
 */
public class CityDetailAdapter extends ArrayAdapter<CityDetail> {

    private final Context context;
    private final int layoutId;

    public CityDetailAdapter(Context context, int layoutId, List<CityDetail> cities) {
        super(context, layoutId, cities);
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Inflating with parent but attachToRoot false keeps the layout's own parameters and
            // leaves the attaching to the list.
            view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        final CityDetail city = getItem(position);

        ((TextView) view.findViewById(R.id.textViewCityName)).setText(city.cityName);
        ((TextView) view.findViewById(R.id.textViewCountry)).setText(city.country);

        TextView temperature = (TextView) view.findViewById(R.id.textViewTemperature);
        ImageView icon = (ImageView) view.findViewById(R.id.imageViewCondition);
        // Starting at null lets both a Gson failure and a null result (from null or empty JSON)
        // reach the fallback branch.
        WeatherInfo weatherInfo = null;
        try {
            weatherInfo = new Gson().fromJson(city.weatherInfoJson, WeatherInfo.class);
        } catch (Exception e) {
            Logger.error("CityDetailAdapter: bad weather JSON of " + city.cityName + ": " + e);
        }
        if (weatherInfo != null) {
            // Same unit rule as the home pages: "1" is Celsius, any other number Fahrenheit.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            int tempUnit = Integer.parseInt(preferences.getString("setting_wea_tem_unit", "1"));
            if (tempUnit == 1)
                temperature.setText(weatherInfo.getCurrentTempC() + context.getString(R.string.temp0C));
            else
                temperature.setText(weatherInfo.getCurrentTempF() + context.getString(R.string.temp0F));
            icon.setImageResource(WeatherMapper.getIconResource(weatherInfo.getCurrentConditionIconURL()));
        } else {
            // A recycled row still shows the previous city's values, so the fallback must clear
            // them.
            temperature.setText("");
            icon.setImageResource(R.drawable.na);
        }

        // A new listener is set on every bind, replacing the one from the row's previous city;
        // city is final, so the listener acts on this row's item.
        view.findViewById(R.id.buttonRemoveCity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setMainCity writes the city back with flag 0 and, if it was the main city, hands
                // the flag to another active city.
                city.active = 0;
                DBManager db = DBManager.getInstance(context);
                // When DBManager gives no instance, the inactive flag stays in memory only, yet
                // the list is still refreshed.
                if (db != null) {
                    db.setMainCity(city);
                }
                ActivityListCity.refreshCityList();
            }
        });
        return view;
    }
}
