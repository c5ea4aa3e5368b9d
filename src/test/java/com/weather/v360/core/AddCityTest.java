/*
 * Robolectric tests for adding a city. Each starts a local HTTP server and an empty database,
 * drives ActivityAddCity as a user would (type, wait for suggestions, pick from the drop-down,
 * press add), then checks the rows DBManager returns and the stored weather JSON. The last two
 * tests call YahooWeatherClient.fetchWeather directly to check unit conversion and the null result
 * when the server is gone.
 */
package com.weather.v360.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.weather.v360.database.DBManager;
import com.weather.v360.object.CityDetail;
import com.weather.v360.object.CityResult;
import com.weather.v360.object.WeatherInfo;
import com.weather.v360.ui.ActivityAddCity;
import com.weather.v360.ui.ActivityListCity;
import com.weather.v360.yahoo.YahooWeatherClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import testsupport.TestSupport;
import weather.live.v360.R;

/** Search a city, pick it, load its weather and save it. */
@RunWith(RobolectricTestRunner.class)
public class AddCityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Path that startServer returns and the server answers from; woeidUnknownToServerSavesNothing
     * edits it mid-test.
     */
    private Path data;

    @Before
    public void setUp() {
        data = TestSupport.startServer();
        // Every test starts with no saved cities, so the row counts and the choice of main city
        // hold.
        TestSupport.resetDatabase();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    private ActivityAddCity open() {
        // setup() runs the activity through create, start and resume, so its views are ready for
        // findViewById.
        return Robolectric.buildActivity(ActivityAddCity.class, new Intent(app, ActivityAddCity.class)).setup().get();
    }

    /** Types the text, waits for the suggestions and picks the first one as a user would. */
    private void pick(ActivityAddCity a, String typed, String expectedCity) {
        AutoCompleteTextView input = a.findViewById(R.id.location);
        // Setting the text starts the adapter's lookup against the local server; the answer
        // arrives asynchronously, hence the wait of up to 5 s for a non-empty adapter.
        input.setText(typed);
        ListAdapter adapter = input.getAdapter();
        assertTrue("suggestions for " + typed, TestSupport.idleUntil(() -> adapter.getCount() > 0, 5000));
        assertEquals(expectedCity, ((CityResult) adapter.getItem(0)).getCityName());
        input.showDropDown(); // Robolectric's window has no focus, so the list is opened by hand
        // AutoCompleteTextView keeps its popup in the private field mPopup, read by reflection so
        // the row is clicked through the popup's own item-click path.
        ListPopupWindow popup = ReflectionHelpers.getField(input, "mPopup");
        assertTrue(TestSupport.idleUntil(() -> popup.getListView().getChildCount() > 0, 2000));
        assertTrue(popup.performItemClick(0));
        // A completed pick writes city and country into the field, joined by a comma and a space.
        assertEquals(expectedCity + ", " + ((CityResult) adapter.getItem(0)).getCountry(), input.getText().toString());
    }

    /** Opens Add City, picks the typed city and adds it; the screen closes once it is saved. */
    private void add(String typed, String expectedCity) {
        ActivityAddCity a = open();
        pick(a, typed, expectedCity);
        a.findViewById(R.id.buttonAddNewCity).performClick();
        // The screen closes only after the city is saved, so waiting for isFinishing also waits
        // for the weather download.
        assertTrue(TestSupport.idleUntil(a::isFinishing, 5000));
    }

    private List<CityDetail> cities() {
        return DBManager.getInstance(app).getActiveCities();
    }

    @Test
    public void searchPickAndAddSavesCitiesFirstBecomesMain() {
        add("Lond", "London");

        List<CityDetail> rows = cities();
        assertEquals(1, rows.size());
        CityDetail london = rows.get(0);
        // The woeid comes from the picked suggestion, and the first city saved becomes the main
        // one.
        assertEquals("44418", london.woeid);
        assertEquals(1, london.active);
        assertEquals(1, london.isMainWeather);
        assertEquals("Europe/London", london.timeZoneName);
        WeatherInfo w = new Gson().fromJson(london.weatherInfoJson, WeatherInfo.class);
        // The stored JSON carries both scales: 50 °F gives (50 − 32) × 5 / 9 = 10 °C.
        assertEquals(50, w.getCurrentTempF());
        assertEquals(10, w.getCurrentTempC());
        assertEquals("http://l.yimg.com/a/i/us/we/52/28.gif", w.getCurrentConditionIconURL());
        assertEquals(5, w.getForecastInfoList().size());

        add("Pari", "Paris");
        rows = cities();
        assertEquals(2, rows.size());
        // The second city is appended after London and does not take over as main.
        assertEquals("615702", rows.get(1).woeid);
        assertEquals(0, rows.get(1).isMainWeather);
    }

    @Test
    public void cityAddedBackAsTheOnlyActiveOneIsMain() {
        add("Lond", "London");
        ActivityListCity list = Robolectric.buildActivity(ActivityListCity.class).setup().get();
        ListView listView = list.findViewById(R.id.listViewCity);
        // The row is built straight from the list adapter and its remove button clicked, leaving
        // no active city.
        listView.getAdapter().getView(0, null, listView).findViewById(R.id.buttonRemoveCity).performClick();
        assertTrue(cities().isEmpty());

        add("Lond", "London");
        // Re-added as the only active city, London again becomes the default.
        assertEquals("44418", DBManager.getInstance(app).getDefaultCity().woeid);
    }

    @Test
    public void shortInputGivesInsertLocationToast() {
        ActivityAddCity a = open();
        ((AutoCompleteTextView) a.findViewById(R.id.location)).setText("Lon");
        // Searching with the three letters of "Lon" must show the insert_location toast.
        a.findViewById(R.id.btn_search).performClick();
        assertEquals(app.getString(R.string.insert_location), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void woeidUnknownToServerSavesNothing() throws Exception {
        ActivityAddCity a = open();
        pick(a, "Paris", "Paris");
        // the server no longer knows Paris's woeid
        Files.write(data, new String(Files.readAllBytes(data), StandardCharsets.UTF_8)
                .replace("\"615702\"", "\"615703\"").getBytes(StandardCharsets.UTF_8));
        // Adding now asks for weather under 615702, which the rewritten data no longer holds.
        a.findViewById(R.id.buttonAddNewCity).performClick();
        // Within 1.5 s the screen must still be open, nothing saved, the weather-load failure
        // toast shown and the latest dialog closed.
        assertFalse(TestSupport.idleUntil(a::isFinishing, 1500));
        assertTrue(cities().isEmpty());
        assertEquals(app.getString(R.string.msg_no_internet_load_weather), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void celsiusAnswerFillsBothUnits() {
        // One-element arrays let the lambda record results, since captured locals must be
        // effectively final.
        WeatherInfo[] got = new WeatherInfo[1];
        boolean[] done = new boolean[1];
        YahooWeatherClient.fetchWeather("2459115", "c", Volley.newRequestQueue(app), w -> {
            got[0] = w;
            done[0] = true;
        });
        assertTrue(TestSupport.idleUntil(() -> done[0], 5000));
        assertNotNull(got[0]);
        // A Celsius answer must fill Fahrenheit too: −2 × 9/5 + 32 = 28.4 gives 28, and a high of
        // −1 gives 30.2, so 30.
        assertEquals(-2, got[0].getCurrentTempC());
        assertEquals(28, got[0].getCurrentTempF());
        assertEquals(-1, got[0].getForecastInfo1().getForecastTempHighC());
        assertEquals(30, got[0].getForecastInfo1().getForecastTempHighF());
    }

    @Test
    public void serverDownGivesNullWeather() {
        TestSupport.stopServer();
        // The "none" sentinel tells a callback not yet called apart from one called with null.
        Object[] got = {"none"};
        YahooWeatherClient.fetchWeather("44418", "f", Volley.newRequestQueue(app), w -> got[0] = w);
        assertTrue(TestSupport.idleUntil(() -> !"none".equals(got[0]), 5000));
        assertNull(got[0]);
    }
}
