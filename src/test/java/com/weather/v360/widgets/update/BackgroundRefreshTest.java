/*
 * Tests the background refresh loop of UpdateWidgetService and Update4x3CircleWidgetService. setUp
 * starts the test server, copies in a new database with London and Paris stamped long ago, sets a
 * 15-minute interval, an old global stamp and nightstand mode, and counts the notification
 * broadcasts that end each loop pass. atHour moves the default time zone so the local hour is the
 * one a test needs. wakeAndWaitOneIteration waits for one more broadcast and then a little longer
 * for any fetch. tearDown ends the service threads and only then restores the time zone.
 */
package com.weather.v360.widgets.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.weather.v360.database.DBManager;
import com.weather.v360.object.CityDetail;
import com.weather.v360.utils.AppConfig;
import com.weather.v360.widgets.Update4x3CircleWidgetService;
import com.weather.v360.widgets.UpdateWidgetService;
import com.weather.v360.yahoo.WeatherApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.nio.file.Path;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import testsupport.TestSupport;

/** UpdateWidgetService's WeatherUpdateThread refreshes the saved cities at the set interval. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundRefreshTest {
    /**
     * A stamp far enough in the past that both cities and the global last update count as due for
     * a refresh.
     */
    private static final String LONG_AGO = "00-01-01 09:00:00";
    /**
     * Saved when the test object is made, because atHour changes the process-wide default time
     * zone.
     */
    private final TimeZone savedZone = TimeZone.getDefault();
    private WeatherApp app;
    private Path data;
    private DBManager db;
    private SharedPreferences prefs;
    /**
     * Incremented from the receiver and read inside idleUntil lambdas, so an atomic counter is
     * used.
     */
    private final AtomicInteger broadcasts = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        data = TestSupport.startServer();
        app = (WeatherApp) RuntimeEnvironment.getApplication();
        UpdateTestSupport.freshDatabase(app);
        db = DBManager.getInstance(app);
        String[][] cities = {{"44418", "London", "United Kingdom"}, {"615702", "Paris", "France"}};
        for (String[] c : cities)
            db.saveCity(new CityDetail(0, c[1], "", c[0], c[1], c[2], "", 0, "", LONG_AGO, 1, 0));
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The interval is stored as the string "15". Nightstand mode starts on, so only the hour
        // chosen with atHour decides whether a refresh is skipped.
        prefs.edit().putString("setting_wea_update_interval", "15").putString("KEY_LAST_UPDATE", LONG_AGO)
                .putBoolean("setting_wea_nighstand_mode", true).commit();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.incrementAndGet();
            }
        }, new IntentFilter(AppConfig.notificationAction));
    }

    @After
    public void tearDown() throws Exception {
        // The threads are stopped first so they do not read stamps while the zone is switched
        // back.
        UpdateTestSupport.endServiceThreads();
        TimeZone.setDefault(savedZone);
        CityDetail.dateFormatLastUpdate.setTimeZone(savedZone);
    }

    /** Moves the default time zone so that the local hour is now `hour`. */
    private static void atHour(int hour) {
        // Worked example: if the UTC hour is 22 and hour is 2, the offset is −20, becomes +4, and
        // the zone is GMT+04:00. The two checks keep the offset within −11 to +12.
        int offset = hour - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        if (offset > 12) offset -= 24;
        if (offset < -11) offset += 24;
        TimeZone zone = TimeZone.getTimeZone(String.format("GMT%+03d:00", offset));
        TimeZone.setDefault(zone);
        // The stamp format is moved too, so stamps are written and parsed in the same zone as the
        // current hour.
        CityDetail.dateFormatLastUpdate.setTimeZone(zone);
    }

    private String weatherOf(String woeid) {
        String json = db.getCityByWoeid(woeid).weatherInfoJson;
        // A city that has never been fetched has null JSON; an empty string lets callers use
        // contains without a null check.
        return json == null ? "" : json;
    }

    /** Wakes the thread and waits for the broadcast that ends its iteration, and for any fetch. */
    private void wakeAndWaitOneIteration() {
        int before = broadcasts.get();
        // With null ids the request only wakes the service's loop.
        UpdateWidgetService.requestUpdate(app, null);
        assertTrue(TestSupport.idleUntil(() -> broadcasts.get() > before, 5000));
        // The broadcast can arrive before a fetch stores its result, so the wait goes on for
        // another 1.5 s.
        TestSupport.idleUntil(() -> false, 1500);
    }

    @Test
    public void refreshesEveryActiveCityWhenDueExceptInNightstandHours() throws Exception {
        atHour(15); // an afternoon hour: the last update must read back as 15 h, not 3 h
        // A single start command is enough: the loop fetches every saved city, London at 50 °F and
        // Paris at 68 °F, and then broadcasts.
        Robolectric.buildService(UpdateWidgetService.class).create().startCommand(0, 1);
        assertTrue(TestSupport.idleUntil(() -> weatherOf("44418").contains("\"currentTempF\":50")
                && weatherOf("615702").contains("\"currentTempF\":68") && broadcasts.get() > 0, 10000));
        // Both the global stamp and each city's stamp move away from LONG_AGO once the refresh has
        // happened.
        assertNotEquals(LONG_AGO, prefs.getString("KEY_LAST_UPDATE", ""));
        assertNotEquals(LONG_AGO, db.getCityByWoeid("615702").lastUpdate);

        // Within the interval nothing is fetched.
        UpdateTestSupport.setLondonTemp(data, 77);
        wakeAndWaitOneIteration();
        assertTrue(weatherOf("44418").contains("\"currentTempF\":50"));

        // Due, but nightstand mode pauses the refresh from 0 to 5 h.
        prefs.edit().putString("KEY_LAST_UPDATE", LONG_AGO).commit();
        atHour(2);
        wakeAndWaitOneIteration();
        assertTrue(weatherOf("44418").contains("\"currentTempF\":50"));
        // The unchanged global stamp shows that the pass skipped the refresh rather than failing
        // during it.
        assertEquals(LONG_AGO, prefs.getString("KEY_LAST_UPDATE", ""));

        // Without nightstand mode the same hour refreshes.
        prefs.edit().putBoolean("setting_wea_nighstand_mode", false).commit();
        UpdateWidgetService.requestUpdate(app, null);
        // The wake is not waited on here; the test waits directly for London's new 77 °F.
        assertTrue(TestSupport.idleUntil(() -> weatherOf("44418").contains("\"currentTempF\":77"), 10000));
    }

    @Test
    public void circleWidgetServiceKeepsTheSetInterval() throws Exception {
        // The circle service shares the loop's interval rule; its first start fetches London at 50
        // °F.
        ServiceController<Update4x3CircleWidgetService> service =
                Robolectric.buildService(Update4x3CircleWidgetService.class).create().startCommand(0, 1);
        assertTrue(TestSupport.idleUntil(() -> weatherOf("44418").contains("\"currentTempF\":50") && broadcasts.get() > 0, 10000));

        // Two minutes after the last refresh is within the 15-minute interval: a wake fetches nothing.
        Calendar twoMinutesAgo = Calendar.getInstance();
        twoMinutesAgo.add(Calendar.MINUTE, -2);
        // The stamp is written with CityDetail's own format, so the loop parses it as a time two
        // minutes ago.
        prefs.edit().putString("KEY_LAST_UPDATE", CityDetail.dateFormatLastUpdate.format(twoMinutesAgo.getTime())).commit();
        UpdateTestSupport.setLondonTemp(data, 77);
        // A second start command with id 2 wakes the running service. The 3 s wait is expected to
        // run out without 77 °F appearing.
        service.startCommand(0, 2);
        assertFalse(TestSupport.idleUntil(() -> weatherOf("44418").contains("\"currentTempF\":77"), 3000));
    }
}
