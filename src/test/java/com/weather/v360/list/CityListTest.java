/*
 * Robolectric tests drive the city list screen the way a user reaches it, from the home screen's
 * list button, over cities that ListTestData saves with weather fetched from the local test
 * server. setUp starts that server, keeps the path of its data file and empties the database, so
 * each test starts with only the cities it saves itself. Tests change what a later refresh
 * receives by rewriting that data file on disk. They then check both the rows DBManager returns
 * and the text the list adapter binds. Every activity a test builds goes into controllers, which
 * tearDown pauses, stops and destroys in the order they were added.
 */
package com.weather.v360.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weather.v360.database.DBManager;
import com.weather.v360.home.WeatherHomeFragment;
import com.weather.v360.object.CityDetail;
import com.weather.v360.object.WeatherInfo;
import com.weather.v360.ui.ActivityListCity;
import com.weather.v360.ui.MainWeatherActivity;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import testsupport.TestSupport;
import weather.live.v360.R;

/** The city list shows, refreshes, removes cities and keeps a main city. */
@RunWith(RobolectricTestRunner.class)
public class CityListTest {
    private Application app;
    /**
     * Data file that TestSupport.startServer answers from; editing it changes the weather the next
     * refresh downloads.
     */
    private Path data;
    /**
     * Controllers of every activity built in a test, in build order; a test that closes one itself
     * removes it from here first, so tearDown winds each down only once.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        data = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        TestSupport.resetDatabase();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
    }

    private ActivityController<MainWeatherActivity> home;

    /** Opens the list the way a user does: the home screen's list button. */
    private ActivityListCity openListFromHome() {
        home = Robolectric.buildActivity(MainWeatherActivity.class).setup();
        controllers.add(home);
        // The condition never holds, so this waits out the full 300 ms and lets the home screen's
        // start-up work run before its button is clicked.
        TestSupport.idleUntil(() -> false, 300);
        home.get().findViewById(R.id.imBtnHomeListCity).performClick();
        // Robolectric records the started intent without launching it, so the list activity is
        // built from that same intent below.
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(ActivityListCity.class.getName(), next.getComponent().getClassName());
        ActivityController<ActivityListCity> list = Robolectric.buildActivity(ActivityListCity.class, next).setup();
        controllers.add(list);
        return list.get();
    }

    /**
     * Asks the adapter for a new row at each position, with no view to reuse, so it reads what the
     * adapter binds now whether or not the ListView has laid rows out; id picks which TextView of
     * the row is read.
     */
    private static List<String> rowTexts(ActivityListCity activity, int id) {
        ListView listView = (ListView) activity.findViewById(R.id.listViewCity);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            View row = listView.getAdapter().getView(i, null, listView);
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Reads the temperature from the weather JSON stored in the database row rather than from the
     * screen, so a saved refresh can be told apart from a redrawn one.
     */
    private static int storedTempC(CityDetail city) {
        return new Gson().fromJson(city.weatherInfoJson, WeatherInfo.class).getCurrentTempC();
    }

    @Test
    public void listShowsCitiesAndRefreshAllUpdatesEveryCity() throws Exception {
        ListTestData.saveCities(app, 3);
        ActivityListCity activity = openListFromHome();

        assertEquals(List.of("London", "Paris", "New York"), rowTexts(activity, R.id.textViewCityName));
        // 50 F, 68 F and 28 F in the stand-in's data, shown in the default unit (Celsius)
        assertEquals(List.of("10°C", "20°C", "-2°C"), rowTexts(activity, R.id.textViewTemperature));

        String json = new String(Files.readAllBytes(data), StandardCharsets.UTF_8);
        // 59 F, 77 F and 41 F are 15 C, 25 C and 5 C, e.g. (59 - 32) * 5 / 9 = 15, which the
        // checks after the refresh expect.
        json = json.replace("\"temp\": \"50\"", "\"temp\": \"59\"")
                .replace("\"temp\": \"68\"", "\"temp\": \"77\"")
                .replace("\"temp\": \"28\"", "\"temp\": \"41\"");
        Files.write(data, json.getBytes(StandardCharsets.UTF_8));

        TextView lastUpdate = (TextView) activity.findViewById(R.id.textViewLastUpdate);
        // Cleared first so that the pattern match at the end proves the refresh itself wrote the
        // time.
        lastUpdate.setText("");
        activity.findViewById(R.id.imageButtonRefresh).performClick();
        // The bar shows as soon as the refresh starts; its return to GONE, waited for up to 10 s,
        // marks the end of the refresh.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBarRefresh).getVisibility());
        assertTrue("refresh finished", TestSupport.idleUntil(
                () -> activity.findViewById(R.id.progressBarRefresh).getVisibility() == View.GONE, 10000));

        List<CityDetail> stored = DBManager.getInstance(app).getActiveCities();
        assertEquals(3, stored.size());
        assertEquals(15, storedTempC(stored.get(0)));
        assertEquals(25, storedTempC(stored.get(1)));
        assertEquals(5, storedTempC(stored.get(2)));
        assertEquals(List.of("15°C", "25°C", "5°C"), rowTexts(activity, R.id.textViewTemperature));
        assertEquals(View.VISIBLE, lastUpdate.getVisibility());
        // The first argument is only the failure message; the text must be the strDateCon string,
        // a space, then digits shaped like 12/34 56:78.
        assertTrue(lastUpdate.getText().toString(), lastUpdate.getText().toString()
                .matches(app.getString(R.string.strDateCon) + " \\d\\d/\\d\\d \\d\\d:\\d\\d"));
    }

    @Test
    public void refreshEndsWhenACityGetsNoWeather() throws Exception {
        ListTestData.saveCities(app, 2);
        ActivityListCity activity = openListFromHome();
        // the server no longer knows Paris's woeid
        Files.write(data, new String(Files.readAllBytes(data), StandardCharsets.UTF_8)
                .replace("\"615702\"", "\"615703\"").getBytes(StandardCharsets.UTF_8));
        // With one city failing, the refresh must still reach its end, and the failing city keeps
        // its row instead of being dropped.
        activity.findViewById(R.id.imageButtonRefresh).performClick();
        assertTrue("refresh finished", TestSupport.idleUntil(
                () -> activity.findViewById(R.id.progressBarRefresh).getVisibility() == View.GONE, 10000));
        assertEquals(List.of("London", "Paris"), rowTexts(activity, R.id.textViewCityName));
    }

    @Test
    public void removingTheMainCityLeavesTwoRowsAndAnotherMainCity() throws Exception {
        ListTestData.saveCities(app, 3);
        DBManager db = DBManager.getInstance(app);
        assertEquals("44418", db.getDefaultCity().woeid);
        ActivityListCity activity = openListFromHome();
        ListView listView = (ListView) activity.findViewById(R.id.listViewCity);

        // A row built by getView carries the remove button's click handler, so clicking it acts
        // like tapping the first row, London.
        listView.getAdapter().getView(0, null, listView).findViewById(R.id.buttonRemoveCity).performClick();

        assertEquals(List.of("Paris", "New York"), rowTexts(activity, R.id.textViewCityName));
        assertEquals(2, db.getActiveCities().size());
        // With the main city gone, Paris, the first city left, becomes main.
        assertEquals("615702", db.getDefaultCity().woeid);
    }

    @Test
    public void backHomeAfterRemovingACityShowsTheOtherCitiesOwnPages() {
        ListTestData.saveCities(app, 3);
        ActivityListCity activity = openListFromHome();
        // Stopped as it is while the list covers it, so the restart below follows the real return
        // path.
        home.pause().stop();
        ListView listView = (ListView) activity.findViewById(R.id.listViewCity);
        listView.getAdapter().getView(0, null, listView).findViewById(R.id.buttonRemoveCity).performClick();

        // Index 1 is the list controller, added by openListFromHome after home; removing it here
        // keeps tearDown from destroying it a second time.
        controllers.remove(1).pause().stop().destroy(); // Back: the list closes, home comes back
        home.restart().resume();
        TestSupport.idleUntil(() -> false, 300);

        ViewPager pager = home.get().findViewById(R.id.pager);
        List<String> shown = new ArrayList<>();
        // Only fragments with a view are read, so each name comes from a page that is actually
        // built; together with the page count, this shows the pager was rebuilt without London.
        for (Fragment f : home.get().getSupportFragmentManager().getFragments())
            if (f instanceof WeatherHomeFragment && f.getView() != null) shown.add(((TextView) f.getView().findViewById(R.id.w_city)).getText().toString());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(List.of("Paris", "New York"), shown);
    }

    @Test
    public void removingAnotherCityKeepsTheMainCity() throws Exception {
        ListTestData.saveCities(app, 3);
        DBManager db = DBManager.getInstance(app);
        ActivityListCity activity = openListFromHome();
        ListView listView = (ListView) activity.findViewById(R.id.listViewCity);

        // Position 2 is New York, woeid 2459115, the last of the three rows.
        listView.getAdapter().getView(2, null, listView).findViewById(R.id.buttonRemoveCity).performClick();

        assertEquals(List.of("London", "Paris"), rowTexts(activity, R.id.textViewCityName));
        assertEquals("44418", db.getDefaultCity().woeid);
        // Removal leaves the row in the database with active set to 0, which is why getCityByWoeid
        // still finds it.
        assertEquals(0, db.getCityByWoeid("2459115").active);
    }

    @Test
    public void listWithoutMainCityMakesItsFirstCityMain() throws Exception {
        List<CityDetail> cities = ListTestData.saveCities(app, 2);
        DBManager db = DBManager.getInstance(app);
        // a database whose active cities have no main city: the main one was removed elsewhere
        cities.get(0).isMainWeather = 0;
        // Saved back with no main city, so getDefaultCity returns null before the list opens.
        db.updateCity(cities.get(0));
        assertEquals(null, db.getDefaultCity());

        // Built from a plain intent, without the home screen, so only the list's own start-up can
        // have chosen the new main city.
        controllers.add(Robolectric.buildActivity(ActivityListCity.class).setup());

        assertEquals("44418", db.getDefaultCity().woeid);
        // Only the first active city, London, is made main; Paris stays non-main.
        assertNotEquals(1, db.getCityByWoeid("615702").isMainWeather);
    }
}
