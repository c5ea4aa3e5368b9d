/*
 * Robolectric tests of MainWeatherActivity. Cities are saved through DBManager and their weather
 * fetched from a local server; the activity is then launched and inspected through the
 * WeatherViewHolder tagged on each WeatherHomeFragment's view. The tests cover page count and
 * content under both unit settings, repeat launches and recreation, the sliding menu and
 * navigation buttons, the empty-database path to Add City, and the share button under each answer
 * to the storage-permission request. The helper started drains the recorded intents, so tests call
 * it once to discard earlier ones before an action.
 */
package com.weather.v360.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.weather.v360.database.DBManager;
import com.weather.v360.object.CityDetail;
import com.weather.v360.ui.ActivityAddCity;
import com.weather.v360.ui.ActivityListCity;
import com.weather.v360.ui.MainWeatherActivity;
import com.weather.v360.ui.UISettings;
import com.weather.v360.utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import testsupport.TestSupport;
import weather.live.v360.R;

/** The home screen from the app's start: pages, sliding menu, buttons and sharing. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.resetDatabase();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /** Saves London and New York as the app does and fetches their weather from the stand-in. */
    private void saveTwoCities() {
        DBManager db = DBManager.getInstance(app);
        String[][] cities = {{"44418", "London", "United Kingdom", "Europe/London"},
                {"2459115", "New York", "United States", "America/New_York"}};
        for (String[] c : cities) {
            // Each city is saved from its woeid, name, country and time zone, and updateWeather
            // then starts its download; the wait below is what makes the weather available.
            CityDetail city = new CityDetail(0, c[1], "", c[0], c[1], c[2], "", 0, c[3], "", 1, 0);
            db.saveCity(city);
            city.updateWeather(app, 1);
        }
        // Waits up to 10 s until every active city holds weather JSON of at least 50 characters.
        assertTrue("weather stored", TestSupport.idleUntil(() -> {
            for (CityDetail c : db.getActiveCities())
                if (c.weatherInfoJson == null || c.weatherInfoJson.length() < 50) return false;
            return true;
        }, 10000));
    }

    private ActivityController<MainWeatherActivity> launch() {
        ActivityController<MainWeatherActivity> controller = Robolectric.buildActivity(MainWeatherActivity.class).setup();
        // The condition is never true, so idleUntil runs its full 300 ms, giving work started
        // during setup time to finish before the pages are read.
        TestSupport.idleUntil(() -> false, 300);
        return controller;
    }

    private static List<WeatherViewHolder> pages(MainWeatherActivity activity) {
        List<WeatherViewHolder> holders = new ArrayList<>();
        // Only WeatherHomeFragment instances that have a view count as pages; each view's tag is
        // its WeatherViewHolder.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof WeatherHomeFragment && f.getView() != null)
                holders.add((WeatherViewHolder) f.getView().getTag());
        return holders;
    }

    private static WeatherViewHolder page(MainWeatherActivity activity, String city) {
        for (WeatherViewHolder h : pages(activity))
            if (city.equals(h.city.getText().toString())) return h;
        // Throwing AssertionError makes a missing page fail the test with the city's name.
        throw new AssertionError("no page for " + city);
    }

    /** The activities started since the last call, with the storage-permission request left out. */
    private static List<Intent> started(MainWeatherActivity activity) {
        List<Intent> intents = new ArrayList<>();
        // Each call empties the recorded intents, so calling started and ignoring the result
        // clears what earlier steps opened.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; )
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) intents.add(0, i);
        return intents;
    }

    private static String text(android.widget.TextView v) {
        return v.getText().toString();
    }

    @Test
    public void eachActiveCityGetsAPageWithItsWeatherAndLocalTime() {
        saveTwoCities();
        // Value "1" selects Celsius here and "0" Fahrenheit in the next test, as the expected
        // texts show.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("setting_wea_tem_unit", "1").commit();
        MainWeatherActivity activity = launch().get();

        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, pages(activity).size());

        WeatherViewHolder london = page(activity, "London");
        assertEquals("United Kingdom", text(london.country));
        assertEquals("10°C", text(london.temperature)); // 50 °F from the stand-in
        assertEquals("Mostly cloudy", text(london.condition));
        assertEquals(R.drawable.ic_28, shadowOf(london.weatherIcon.getDrawable()).getCreatedFromResId());
        assertEquals("Humidity: 81 %", text(london.humidity));
        assertEquals("Pressure: 29.92", text(london.pressure));
        assertEquals("11 mph", text(london.wind));
        assertEquals("Sunrise: 7:45 am", text(london.sunrise));
        assertEquals("Sunset: 4:10 pm", text(london.sunset));
        assertEquals("11°C/6°C", text(london.lowHigh));
        assertEquals(View.GONE, london.addCityButton.getVisibility());

        List<String> labels = Arrays.asList("Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat");
        android.widget.TextView[] days = {london.day1, london.day2, london.day3, london.day4, london.day5};
        // Checks only that each of the five forecast labels is a weekday abbreviation, not which
        // day it is.
        for (int i = 0; i < 5; i++) assertTrue(text(days[i]), labels.contains(text(days[i])));
        assertEquals("Showers", text(london.condition2)); // code 12
        assertEquals("9°C/5°C", text(london.hiLow2)); // 48/41 °F
        // Forecast icons come from drawables named after the condition code, ic_12 for code 12.
        assertEquals(R.drawable.ic_12, shadowOf(london.icon2.getDrawable()).getCreatedFromResId());

        CityDetail stored = DBManager.getInstance(app).getCityByWoeid("44418");
        // The page shows the lastUpdate text stored with the city, unchanged.
        assertEquals(stored.lastUpdate, text(london.lastUpdate));

        // date and time in each city's own zone
        for (String[] c : new String[][]{{"London", "Europe/London"}, {"New York", "America/New_York"}}) {
            WeatherViewHolder h = page(activity, c[0]);
            Calendar now = Calendar.getInstance(TimeZone.getTimeZone(c[1]));
            // Calendar.HOUR runs 0–11 and 0 shows as 12, so both 00:30 and 12:30 read "12".
            assertEquals(String.valueOf(now.get(Calendar.HOUR) == 0 ? 12 : now.get(Calendar.HOUR)), text(h.hour));
            assertEquals(String.valueOf(now.get(Calendar.DATE)), text(h.dateOfMonth));
            // MONTH is zero-based, so January, 0, appears as "/1".
            assertEquals("/" + (now.get(Calendar.MONTH) + 1), text(h.month));
            assertEquals(now.get(Calendar.AM_PM) == Calendar.AM ? "am" : "pm", text(h.amPm));
            // DAY_OF_WEEK is 1 for Sunday through 7 for Saturday, so subtracting 1 indexes
            // home_weekdays; Monday, 2, reads entry 1.
            assertEquals(app.getResources().getStringArray(R.array.home_weekdays)[now.get(Calendar.DAY_OF_WEEK) - 1], text(h.dayOfWeek));
        }
        assertEquals("-2°C", text(page(activity, "New York").temperature)); // 28 °F
    }

    @Test
    public void unitsFromSettingsApplyToTemperatureAndWind() {
        saveTwoCities();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("setting_wea_tem_unit", "0")
                .putString("setting_wea_win_speed_unit", "km/h").commit();
        WeatherViewHolder london = page(launch().get(), "London");
        assertEquals("50°F", text(london.temperature));
        // 11 × 1.609 ≈ 17.7 km/h and 11 × 0.447 ≈ 4.9 m/s show as 17 and 4, so wind speeds drop
        // their fraction.
        assertEquals("17 kph", text(london.wind)); // 11 mph
        assertEquals("48°F/41°F", text(london.hiLow2));

        // A fresh activity is launched to see the new speed unit.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("setting_wea_win_speed_unit", "m/s").commit();
        assertEquals("4 mps", text(page(launch().get(), "London").wind));
    }

    @Test
    public void launchingAgainDoesNotRepeatPages() {
        saveTwoCities();
        ActivityController<MainWeatherActivity> first = launch();
        // The first activity is fully torn down before the second launch, which must still show
        // two pages, not four.
        first.pause().stop().destroy();
        MainWeatherActivity again = launch().get();
        assertEquals(2, ((ViewPager) again.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void afterRecreationPagesKeepTheirWeatherAndShareButton() {
        saveTwoCities();
        // With storage already granted, the share click goes straight to the chooser without a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainWeatherActivity> controller = launch();
        // recreate() destroys and rebuilds the activity with its saved state; the rebuilt pages
        // must still have their holders and weather.
        controller.recreate();
        TestSupport.idleUntil(() -> false, 300);
        MainWeatherActivity activity = controller.get();
        assertEquals(2, pages(activity).size());
        WeatherViewHolder london = page(activity, "London");
        assertEquals("10°C", text(london.temperature));
        started(activity);
        london.shareButton.performClick();
        assertEquals(Intent.ACTION_CHOOSER, started(activity).get(0).getAction());
    }

    @Test
    public void pageOfACityWithoutWeatherSurvivesRecreation() {
        saveTwoCities();
        // Paris is saved without updateWeather, so its page has no weather to show.
        DBManager.getInstance(app).saveCity(new CityDetail(0, "Paris", "", "615702", "Paris", "France", "", 0, "Europe/Paris", "", 1, 0));
        ActivityController<MainWeatherActivity> controller = launch();
        ((ViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(2);
        // After selecting the third page, index 2, two recreations in a row must leave the pager
        // on it.
        controller.recreate().recreate();
        TestSupport.idleUntil(() -> false, 300);
        assertEquals(2, ((ViewPager) controller.get().findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void menuButtonTogglesSlidingMenuAndButtonsOpenTheirScreens() {
        saveTwoCities();
        MainWeatherActivity activity = launch().get();
        assertNotNull(activity.findViewById(R.id.menu_frame));
        // The menu starts closed, and each click on the menu button flips it.
        assertFalse(activity.getSlidingMenu().isMenuShowing());
        activity.findViewById(R.id.imBtnHomeShowMenu).performClick();
        assertTrue(activity.getSlidingMenu().isMenuShowing());
        activity.findViewById(R.id.imBtnHomeShowMenu).performClick();
        assertFalse(activity.getSlidingMenu().isMenuShowing());

        started(activity);
        // Each button id is paired with the activity it must start, and each click must start
        // exactly that one.
        Object[][] buttons = {{R.id.imBtnHomeListCity, ActivityListCity.class},
                {R.id.imBtnHomeAddCity, ActivityAddCity.class}, {R.id.imBtnHomeSetting, UISettings.class}};
        for (Object[] b : buttons) {
            activity.findViewById((Integer) b[0]).performClick();
            List<Intent> opened = started(activity);
            assertEquals(1, opened.size());
            assertEquals(((Class<?>) b[1]).getName(), opened.get(0).getComponent().getClassName());
        }
    }

    @Test
    public void withNoActiveCityTheAppMovesOnToAddCity() {
        // setUp leaves the database empty, so the pager has no pages and the activity must start
        // Add City with FROM=0, the detect-location entry.
        MainWeatherActivity activity = launch().get();
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
        List<Intent> opened = started(activity);
        assertEquals(1, opened.size());
        Intent next = opened.get(0);
        assertEquals(ActivityAddCity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("FROM", -1));
    }

    private static void answerStorageRequest(MainWeatherActivity activity, boolean grant) {
        // The last request must include WRITE_EXTERNAL_STORAGE before it is answered.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // Granting on the application first makes later permission checks agree with the answer
        // sent.
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the system's answer, as the permission dialog hands it back to the activity
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // A result whose who starts with "@android:requestPermissions:" is routed by Activity to
        // its permission-result callback, just as the system dialog's answer is.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode,
                android.app.Activity.RESULT_OK, answer);
    }

    /** Denies the request made at start, clicks the London page's share button and answers that request. */
    private MainWeatherActivity shareWithAnswer(boolean grant) {
        saveTwoCities();
        MainWeatherActivity activity = launch().get();
        // The activity asks for storage at launch; refusing that request makes the share click ask
        // again, and that second request gets the answer under test.
        answerStorageRequest(activity, false);
        // Drops the intents from launch so only what the share leads to is counted afterwards.
        started(activity);
        page(activity, "London").shareButton.performClick();
        answerStorageRequest(activity, grant);
        return activity;
    }

    private File shareFolder() {
        // Screenshots go to the folder UserPrefs names under external storage.
        return new File(Environment.getExternalStorageDirectory(), UserPrefs.getInstance(app).getSettingsFolder());
    }

    @Test
    public void shareWithStoragePermissionWritesScreenshotAndOffersIt() {
        MainWeatherActivity activity = shareWithAnswer(true);

        List<Intent> opened = started(activity);
        assertEquals("share chooser started", 1, opened.size());
        Intent chooser = opened.get(0);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared file is found through the EXTRA_STREAM URI's path; it must sit directly in
        // the share folder and be non-empty.
        File image = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(shareFolder().getAbsolutePath(), image.getParentFile().getAbsolutePath());
        assertTrue(image.length() > 0);
    }

    @Test
    public void shareWithPermissionDeniedSharesNothing() {
        MainWeatherActivity activity = shareWithAnswer(false);

        assertEquals(0, started(activity).size());
        // listFiles gives null when the folder does not exist, which also counts as nothing
        // written.
        File[] written = shareFolder().listFiles();
        assertTrue(written == null || written.length == 0);
    }
}
