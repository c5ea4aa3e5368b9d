/*
 * Supplies one WeatherHomeFragment page per city in the shared AppConfig.cities list, which
 * addCities and clearCities edit directly. getItem builds each page and makes this adapter its
 * listener, and instantiateItem repeats that for restored pages, so a share tap on any page
 * reaches the callback set by setCallback. Page titles use the first non-empty name field of each
 * city. getItemPosition uses AppConfig.citiesChanged to make the pager drop and rebuild pages.
 */
package com.weather.v360.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.weather.v360.object.CityDetail;
import com.weather.v360.object.WeatherInfo;
import com.weather.v360.utils.AppConfig;
import com.weather.v360.utils.Logger;

import java.util.List;

public class WeatherPagerAdapter extends FragmentStatePagerAdapter implements ActionListener {

    /**
     * Receives share actions forwarded from pages; while null, those taps are dropped.
     */
    private ActionCallback callback;
    public void setCallback(ActionCallback cb) {
        this.callback = cb;
    }

    public WeatherPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Appends to the shared list and skips null entries; an entry already present is added again.
     */
    public void addCities(List<CityDetail> cities)
    {
        for(int i = 0; i < cities.size(); i++)
            if(cities != null && cities.get(i) != null) {
                AppConfig.cities.add(cities.get(i));
            }
    }

    public void clearCities()
    {
        AppConfig.cities.clear();
    }

    @Override
    public Fragment getItem(int position) {
        // For positions 0 to size − 1 the modulo returns the position itself.
        WeatherHomeFragment fragment = WeatherHomeFragment.newInstance(AppConfig.cities.get(position % AppConfig.cities.size()), position);
        fragment.setListener(this);
        return fragment;
    }

    /**
     * Pages the fragment manager restored after a recreation were not made by getItem, so the
     * listener is set on every page handed to the pager.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        ((WeatherHomeFragment) item).setListener(this);
        return item;
    }

    @Override
    public int getCount() {
        // The count follows the shared list, so it changes as soon as that list is edited.
        return AppConfig.cities.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Fallback order is line1, line2, neighborhood, cityName, city, street, then the city from
        // the parsed weather JSON; for example empty line1 and line2 with neighborhood "Northside"
        // give "Northside". Any exception gives "".
        String name = "";
        try {
            CityDetail c = AppConfig.cities.get(position);
            name = c.line1;
            if(name == null || name.length() == 0)
                name = c.line2;
            if(name == null || name.length() == 0)
                name = c.neighborhood;
            if(name == null || name.length() == 0)
                name = c.cityName;
            if(name == null || name.length() == 0)
                name = c.city;
            if(name == null || name.length() == 0)
                name = c.street;
            if(name == null || name.length() == 0)
            {
                Logger.debug("FUCkkkkkkkk");
                WeatherInfo info = new com.google.gson.Gson().fromJson(c.weatherInfoJson, WeatherInfo.class);
                if(info != null)
                    name = info.getLocationCity();

            }

        } catch (Exception e) {
            Logger.error(e.toString());
            name = "";
        }
        return name;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reads and clears the shared flag, so only the first call after it is set returns
        // POSITION_NONE; later calls return POSITION_UNCHANGED until it is set again.
        if(AppConfig.citiesChanged) {
            AppConfig.citiesChanged = false;
            return POSITION_NONE;
        }
        return POSITION_UNCHANGED;
    }

    @Override
    public void onAction(int action, View itemView) {
        // The arguments are not forwarded; the callback always gets action 0 and a null view.
        if(callback != null)
            callback.onAction(0, null);
    }
}
