/*
 * Robolectric tests for the settings screen, opened through the home screen's settings button, and
 * for the notification posted when AppConfig.notificationAction is broadcast. Each test starts the
 * test server and empties the database, so only cities saved through ListTestData exist, and every
 * activity it builds goes into controllers for tearDown to close. Stored values are written
 * straight into the default shared preferences before the screen opens, and choices are made in
 * code through ListPreference.setValue and CheckBoxPreference.setChecked. Posted notifications are
 * read back through Robolectric's shadow of the system NotificationManager.
 */
package com.weather.v360.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.weather.v360.object.CityDetail;
import com.weather.v360.ui.MainWeatherActivity;
import com.weather.v360.ui.UISettings;
import com.weather.v360.utils.AppConfig;
import com.weather.v360.utils.CreateNotification;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

import testsupport.TestSupport;
import weather.live.v360.R;

/** The settings screen and the live-condition notification. */
@RunWith(RobolectricTestRunner.class)
public class SettingsNotificationTest {
    private Application app;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        TestSupport.resetDatabase();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
    }

    /**
     * Clicks the settings button right after setup, with no wait, and builds the settings activity
     * from the intent the click recorded.
     */
    private UISettings openSettingsFromHome() {
        ActivityController<MainWeatherActivity> home = Robolectric.buildActivity(MainWeatherActivity.class).setup();
        controllers.add(home);
        home.get().findViewById(R.id.imBtnHomeSetting).performClick();
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(UISettings.class.getName(), next.getComponent().getClassName());
        ActivityController<UISettings> settings = Robolectric.buildActivity(UISettings.class, next).setup();
        controllers.add(settings);
        return settings.get();
    }

    /**
     * String.valueOf turns a missing summary into the text null, so a failing check shows a value
     * instead of throwing.
     */
    @SuppressWarnings("deprecation")
    private static String summary(UISettings settings, String key) {
        return String.valueOf(settings.findPreference(key).getSummary());
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @SuppressWarnings("deprecation")
    @Test
    public void summariesFollowStoredValuesAndChoicesAndHomeShowsFahrenheit() {
        ListTestData.saveCities(app, 1);
        // commit writes synchronously, so the values are in place when the settings screen reads
        // them.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("setting_wea_win_speed_unit", "m/s").putString("setting_wea_update_interval", "30").commit();
        UISettings settings = openSettingsFromHome();
        // No temperature unit is stored, and its summary reads °C; the value 2 set below reads °F.
        assertEquals("°C", summary(settings, "setting_wea_tem_unit"));
        assertEquals("m/s", summary(settings, "setting_wea_win_speed_unit"));
        assertEquals("30 Minute", summary(settings, "setting_wea_update_interval"));

        ((ListPreference) settings.findPreference("setting_wea_tem_unit")).setValue("2");
        ((ListPreference) settings.findPreference("setting_wea_win_speed_unit")).setValue("km/h");
        ((ListPreference) settings.findPreference("setting_wea_update_interval")).setValue("60");
        // Each summary follows the value just set in code, without the screen being reopened.
        assertEquals("°F", summary(settings, "setting_wea_tem_unit"));
        assertEquals("km/h", summary(settings, "setting_wea_win_speed_unit"));
        assertEquals("60 Minute", summary(settings, "setting_wea_update_interval"));

        // the next launch builds its pages in Fahrenheit (London: 50 F in the stand-in's data)
        ActivityController<MainWeatherActivity> home = Robolectric.buildActivity(MainWeatherActivity.class).setup();
        // Waits up to 2 s for a page to be built; London's stored 50 is shown as it is, in the
        // chosen Fahrenheit unit.
        controllers.add(home);
        TestSupport.idleUntil(() -> home.get().findViewById(R.id.w_temp) != null, 2000);
        assertEquals("50°F", ((TextView) home.get().findViewById(R.id.w_temp)).getText().toString());
    }

    @SuppressWarnings("deprecation")
    @Test
    public void choosingFrenchReopensTheSettingsInFrench() {
        UISettings settings = openSettingsFromHome();
        ((ListPreference) settings.findPreference("setting_language")).setValue("fr");
        // Picking a language finishes this screen and starts it again; the new instance is built
        // from the recorded intent so that its French titles can be read.
        assertTrue(settings.isFinishing());
        Intent next = shadowOf(settings).getNextStartedActivity();
        ActivityController<UISettings> reopened = Robolectric.buildActivity(UISettings.class, next).setup();
        controllers.add(reopened);
        assertEquals("Langue", reopened.get().findPreference("setting_language").getTitle());
        assertEquals("Unité de température", reopened.get().findPreference("setting_wea_tem_unit").getTitle());
        assertEquals("Français", summary(reopened.get(), "setting_language"));
    }

    @SuppressWarnings("deprecation")
    @Test
    public void broadcastPostsMainCityWeatherAndLiveConditionOffRemovesIt() {
        ListTestData.saveCities(app, 2);
        app.sendBroadcast(new Intent(AppConfig.notificationAction));
        // The wait ends as soon as any notification is posted, or after 2 s.
        TestSupport.idleUntil(() -> notifications().size() > 0, 2000);

        Notification notification = notifications().getNotification(CreateNotification.NOTIFICATION_ID);
        assertNotNull(notification);
        // London, the main city: 50 F = 10 C, code 28 Mostly Cloudy
        assertEquals("London 10°C", shadowOf(notification).getContentTitle().toString());
        assertEquals(app.getString(R.string.mostly_cloudy), shadowOf(notification).getContentText().toString());

        UISettings settings = openSettingsFromHome();
        ((CheckBoxPreference) settings.findPreference("setting_wea_live_condition")).setChecked(false);
        // Turning the setting off removes the posted notification at once, with no broadcast
        // needed.
        assertNull(notifications().getNotification(CreateNotification.NOTIFICATION_ID));

        // while off, a weather update posts nothing
        app.sendBroadcast(new Intent(AppConfig.notificationAction));
        // Nothing is expected to appear, so a fixed 200 ms wait passes before checking that the
        // notification is still absent.
        TestSupport.idleUntil(() -> false, 200);
        assertNull(notifications().getNotification(CreateNotification.NOTIFICATION_ID));
    }

    @Test
    public void notificationAfterAWeatherUpdateStillShowsTheMainCity() {
        // as the background refresh does: every active city's weather is updated, then the broadcast
        for (CityDetail city : ListTestData.saveCities(app, 2)) city.updateWeather(app, 1);
        // A fixed 1.5 s wait lets the weather updates run before the broadcast reads the main
        // city.
        TestSupport.idleUntil(() -> false, 1500);
        app.sendBroadcast(new Intent(AppConfig.notificationAction));
        TestSupport.idleUntil(() -> notifications().size() > 0, 2000);

        Notification notification = notifications().getNotification(CreateNotification.NOTIFICATION_ID);
        assertNotNull("the main city survives a weather update", notification);
        // The title matches the one before the update: the update kept London as the main city.
        assertEquals("London 10°C", shadowOf(notification).getContentTitle().toString());
    }

    @Test
    public void broadcastWithoutMainCityPostsNothing() {
        // The database was emptied in setUp, so there is no main city and the broadcast must post
        // nothing at all.
        app.sendBroadcast(new Intent(AppConfig.notificationAction));
        TestSupport.idleUntil(() -> false, 200);
        assertEquals(0, notifications().size());
    }
}
