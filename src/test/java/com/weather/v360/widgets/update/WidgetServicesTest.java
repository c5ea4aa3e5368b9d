/*
 * Tests each widget kind's update service against the test server. Widgets are created through the
 * shadow AppWidgetManager, whose provider update asks for the kind's service. startedService
 * drains the queue of started services to find that request, and the test then runs the service
 * with Robolectric. allShow polls each widget's drawn view until all show the expected text.
 * launcherInFront makes a launcher the foreground process so the clock threads redraw every
 * second, and place goes through the options screen the way a launcher would.
 */
package com.weather.v360.widgets.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.PowerManager;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weather.v360.live.widgets.clock.prefs.ClockWidgetPrefs;
import com.weather.v360.live.widgets.clock.prefs.WeatherPrefsUI;
import com.weather.v360.widgets.My3x2WidgetProvider;
import com.weather.v360.widgets.My4x2WidgetProvider;
import com.weather.v360.widgets.MyCircle4x3WidgetProvider;
import com.weather.v360.widgets.MyForecastWidgetProvider;
import com.weather.v360.widgets.MySimple2x1WidgetProvider;
import com.weather.v360.widgets.MySimpleWidgetProvider;
import com.weather.v360.widgets.MyWidgetProvider;
import com.weather.v360.widgets.Update3x2WidgetService;
import com.weather.v360.widgets.Update4x2WidgetService;
import com.weather.v360.widgets.Update4x3CircleWidgetService;
import com.weather.v360.widgets.UpdateForcastWidgetService;
import com.weather.v360.widgets.UpdateSimple2x1WidgetService;
import com.weather.v360.widgets.UpdateSimpleWidgetService;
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
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import testsupport.TestSupport;
import weather.live.v360.R;

/** Each kind's update service keeps its widgets' weather current; the clock thread's rules. */
@RunWith(RobolectricTestRunner.class)
public class WidgetServicesTest {
    private WeatherApp app;
    private Path data;
    private AppWidgetManager manager;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        // startServer returns the path of the server's data file, which setLondonTemp edits later.
        data = TestSupport.startServer();
        app = (WeatherApp) RuntimeEnvironment.getApplication();
        // Every test starts from a new database; tearDown stops the service threads the test
        // started.
        UpdateTestSupport.freshDatabase(app);
        manager = AppWidgetManager.getInstance(app);
        widgets = shadowOf(manager);
    }

    @After
    public void tearDown() throws Exception {
        UpdateTestSupport.endServiceThreads();
    }

    private String shown(int widgetId, int viewId) {
        // Reads the text that the provider last drew for the widget.
        return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    /** Waits until every widget in ids shows text in viewId; false when the time runs out. */
    private boolean allShow(List<Integer> ids, int viewId, String text, long millis) {
        return TestSupport.idleUntil(() -> {
            // Returns true only when every widget shows the text; an empty list counts as true at
            // once.
            for (int id : ids) if (!shown(id, viewId).equals(text)) return false;
            return true;
        }, millis);
    }

    /** The services the providers asked for since the last call, by class. */
    private Intent startedService(Class<?> service) {
        // The whole queue is drained and only the last request for the class is kept, so each call
        // sees only services asked for since the previous call.
        Intent found = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
            if (i.getComponent().getClassName().equals(service.getName())) found = i;
        return found;
    }

    @Test
    public void eachKindsServiceFetchesItsWidgetsWithACityAndRedrawsOnWake() throws Exception {
        // Each row gives a provider, the service its update asks for, and the layout the widget is
        // created with.
        Object[][] kinds = {
                {My3x2WidgetProvider.class, Update3x2WidgetService.class, R.layout.widget_3x2},
                {My4x2WidgetProvider.class, Update4x2WidgetService.class, R.layout.widget_4x2_noclock},
                {MySimpleWidgetProvider.class, UpdateSimpleWidgetService.class, R.layout.widget_simple},
                {MySimple2x1WidgetProvider.class, UpdateSimple2x1WidgetService.class, R.layout.widget_2x1},
                {MyForecastWidgetProvider.class, UpdateForcastWidgetService.class, R.layout.widget_4x3},
                {MyCircle4x3WidgetProvider.class, Update4x3CircleWidgetService.class, R.layout.widget_4x3_circle}};
        final List<Integer> withCity = new ArrayList<>();
        List<Integer> withoutCity = new ArrayList<>();
        List<ServiceController<? extends Service>> services = new ArrayList<>();
        for (Object[] kind : kinds) {
            @SuppressWarnings("unchecked")
            int[] ids = widgets.createWidgets((Class<? extends AppWidgetProvider>) kind[0], (Integer) kind[2], 2);
            ClockWidgetPrefs prefs = app.getWidgetPrefs(ids[0]);
            prefs.setString("city_location", "London");
            prefs.setString("woeid_location", "44418");
            withCity.add(ids[0]);
            withoutCity.add(ids[1]);
            // The provider's update asked for its own kind's service; the system starts it.
            Intent start = startedService((Class<?>) kind[1]);
            assertNotNull("provider " + kind[0] + " starts " + kind[1], start);
            @SuppressWarnings("unchecked")
            Class<? extends Service> type = (Class<? extends Service>) kind[1];
            // The service is built from the provider's own intent, so it sees the extras the
            // provider sent.
            services.add(Robolectric.buildService(type, start).create().startCommand(0, 1));
        }
        assertTrue(allShow(withCity, R.id.widget_temp, "50°F", 20000));
        for (int id : withCity) {
            assertTrue(app.getWidgetPrefs(id).getLastWeather().contains("\"currentTempF\":50"));
            assertEquals("London", shown(id, R.id.widget_city));
        }
        // A widget with no city is never fetched, so its last weather stays an empty string.
        for (int id : withoutCity) assertEquals("", app.getWidgetPrefs(id).getLastWeather());

        // New weather at the stand-in; waking each service again brings it to its widgets.
        UpdateTestSupport.setLondonTemp(data, 77);
        // A second start command with id 2 wakes each running service.
        for (ServiceController<? extends Service> service : services) service.startCommand(0, 2);
        assertTrue(allShow(withCity, R.id.widget_temp, "77°F", 20000));
        for (int id : withCity) assertTrue(app.getWidgetPrefs(id).getLastWeather().contains("\"currentTempF\":77"));
    }

    /**
     * UpdateWidgetService's clock thread redraws the clock widgets every second while a launcher
     * is in front; with the screen off it ends, and the next update starts the service again.
     */
    @Test
    public void clockScreenThreadRedrawsWhileScreenOnAndEndsWhenItGoesOff() throws Exception {
        // Without a launcher in front the clock thread would not redraw every second.
        launcherInFront();
        int[] ids = widgets.createWidgets(MyWidgetProvider.class, R.layout.widget_4x2, 1);
        Intent start = startedService(UpdateWidgetService.class);
        assertNotNull(start);
        Robolectric.buildService(UpdateWidgetService.class, start).create().startCommand(0, 1);
        // No update is requested here: the city change shows up only through the thread's
        // per-second redraw.
        app.getWidgetPrefs(ids[0]).setString("city_location", "First Town");
        assertTrue(TestSupport.idleUntil(() -> shown(ids[0], R.id.widget_city).equals("First Town"), 5000));
        app.getWidgetPrefs(ids[0]).setString("city_location", "Second Town");
        assertTrue(TestSupport.idleUntil(() -> shown(ids[0], R.id.widget_city).equals("Second Town"), 5000));

        // While the clock thread runs, an update only wakes it.
        UpdateWidgetService.requestUpdate(app, ids);
        // The thread is running, so the request starts no new service.
        assertNull(startedService(UpdateWidgetService.class));

        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        // The thread has 1.5 s to notice the screen is off and end; a city change after that stays
        // off the widget.
        TestSupport.idleUntil(() -> false, 1500);
        app.getWidgetPrefs(ids[0]).setString("city_location", "Third Town");
        TestSupport.idleUntil(() -> false, 1500);
        assertEquals("Second Town", shown(ids[0], R.id.widget_city));
        // With the thread gone, a request asks for the service to be started again.
        UpdateWidgetService.requestUpdate(app, ids);
        assertNotNull(startedService(UpdateWidgetService.class));
    }

    /** A launcher is in front, so the clock threads redraw every second. */
    private void launcherInFront() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        launcher.activityInfo.name = "com.example.launcher.Home";
        // The home intent resolves to this launcher package, and the package's process is reported
        // as foreground.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(home, launcher);
        ActivityManager.RunningAppProcessInfo front = new ActivityManager.RunningAppProcessInfo();
        front.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        front.pkgList = new String[]{"com.example.launcher"};
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(front));
    }

    /** Places a widget as a launcher does: binds it (its provider's update runs), then its options screen picks the city and accepts. */
    private int place(Class<? extends AppWidgetProvider> kind, int layout, String typed) {
        int id = widgets.createWidgets(kind, layout, 1)[0];
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, kind);
        // The widget info lets the options screen find the provider for this id.
        widgets.putWidgetInfo(id, info);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(app, WeatherPrefsUI.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        WeatherPrefsUI ui = Robolectric.buildActivity(WeatherPrefsUI.class, configure).setup().get();
        AutoCompleteTextView input = ui.findViewById(R.id.location);
        input.setText(typed);
        ListAdapter suggestions = input.getAdapter();
        ((Filterable) suggestions).getFilter().filter(typed);
        // The suggestion filter runs directly, and the first answer is picked through the item
        // listener, as in the options screen tests.
        assertTrue(TestSupport.idleUntil(() -> suggestions.getCount() > 0, 8000));
        ListView parent = new ListView(ui);
        parent.setAdapter(suggestions);
        input.getOnItemClickListener().onItemClick(parent, null, 0, 0);
        // Accept is pressed only after the picked city's weather is saved.
        assertTrue(TestSupport.idleUntil(() -> !app.getWidgetPrefs(id).getLastWeather().isEmpty(), 8000));
        ui.findViewById(R.id.install).performClick();
        TestSupport.idleUntil(() -> false, 1500); // the accepted city's weather is fetched again
        return id;
    }

    @Test
    public void everyPlacedForecastAndCircleWidgetRefreshesAndTicks() throws Exception {
        launcherInFront();
        Object[][] kinds = {{MyForecastWidgetProvider.class, UpdateForcastWidgetService.class, R.layout.widget_4x3},
                {MyCircle4x3WidgetProvider.class, Update4x3CircleWidgetService.class, R.layout.widget_4x3_circle}};
        List<Integer> placed = new ArrayList<>();
        List<ServiceController<? extends Service>> services = new ArrayList<>();
        for (Object[] kind : kinds) {
            @SuppressWarnings("unchecked")
            Class<? extends AppWidgetProvider> provider = (Class<? extends AppWidgetProvider>) kind[0];
            @SuppressWarnings("unchecked")
            Class<? extends Service> type = (Class<? extends Service>) kind[1];
            // The first placement's service request is consumed when the service is built from it.
            // The second placement asks again while the service runs, and startCommand with id 2
            // delivers that request.
            placed.add(place(provider, (Integer) kind[2], "Lond"));
            ServiceController<? extends Service> service = Robolectric.buildService(type, startedService(type)).create().startCommand(0, 1);
            placed.add(place(provider, (Integer) kind[2], "Lond"));
            assertNotNull(startedService(type));
            services.add(service.startCommand(0, 2));
        }
        UpdateTestSupport.setLondonTemp(data, 77);
        // Start id 3 wakes each service after the temperature changes, and every placed widget
        // then shows 77 °F.
        for (ServiceController<? extends Service> service : services) service.startCommand(0, 3);
        assertTrue(allShow(placed, R.id.widget_temp, "77°F", 20000));
        // No update is requested: the ticking threads pick up the new city within the 5 s wait.
        for (int id : placed) app.getWidgetPrefs(id).setString("city_location", "Ticked");
        assertTrue(allShow(placed, R.id.widget_city, "Ticked", 5000));
    }

    @Test
    public void clockWidgetShowsTheWeatherOfItsRefresh() throws Exception {
        launcherInFront();
        int id = place(MyWidgetProvider.class, R.layout.widget_4x2, "Lond");
        // Placing the widget already shows London's 50 °F, fetched when the options screen
        // accepted.
        assertEquals("50°F", shown(id, R.id.widget_temp));
        UpdateTestSupport.setLondonTemp(data, 77);
        Robolectric.buildService(UpdateWidgetService.class, startedService(UpdateWidgetService.class)).create().startCommand(0, 1);
        assertTrue(TestSupport.idleUntil(() -> shown(id, R.id.widget_temp).equals("77°F"), 10000));
    }
}
