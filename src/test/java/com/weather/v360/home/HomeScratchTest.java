package com.weather.v360.home;

import static org.junit.Assert.*;
import android.app.Application;
import com.weather.v360.database.DBManager;
import com.weather.v360.object.CityDetail;
import com.weather.v360.ui.MainWeatherActivity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import testsupport.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class HomeScratchTest {
    @Test
    public void recreate() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.startServer(); TestSupport.resetDatabase();
        DBManager db = DBManager.getInstance(app);
        CityDetail city = new CityDetail(0, "London", "", "44418", "London", "UK", "", 0, "Europe/London", "", 1, 0);
        db.saveCity(city); city.updateWeather(app, 1);
        TestSupport.idleUntil(() -> db.getActiveCities().get(0).weatherInfoJson != null, 5000);
        ActivityController<MainWeatherActivity> c = Robolectric.buildActivity(MainWeatherActivity.class).setup();
        TestSupport.idleUntil(() -> false, 300);
        c.recreate();
        TestSupport.idleUntil(() -> false, 300);
        for (android.support.v4.app.Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            System.out.println("FRAG " + f + " view=" + f.getView());
            if (f instanceof WeatherHomeFragment) { WeatherViewHolder h = (WeatherViewHolder) f.getView().getTag(); System.out.println("CITY " + h.city.getText() + " temp=" + h.temperature.getText() + " listener=" + ((WeatherHomeFragment) f).listener); }
        }
        System.out.println("MENU " + c.get().getSlidingMenu().getParent());
        TestSupport.stopServer();
    }
}
