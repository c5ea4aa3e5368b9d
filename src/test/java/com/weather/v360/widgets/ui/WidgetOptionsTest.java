/*
 * Tests the widget options screen, WeatherPrefsUI, for each widget kind. bind registers a widget
 * id with a provider class in the shadow AppWidgetManager, and open starts the screen for that id.
 * The list helpers build each row through the adapter to read its title or header, click a row and
 * then run the main looper, and read a row's enabled state. The tests cover the rows each kind
 * shows and how they depend on each other, accepting with and without a city, widget deletion, the
 * global screen opened with an invalid id, and header rows whose views are reused.
 */
package com.weather.v360.widgets.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weather.v360.live.widgets.clock.prefs.ClockWidgetPrefs;
import com.weather.v360.live.widgets.clock.prefs.WeatherPrefsUI;
import com.weather.v360.ui.MainWeatherActivity;
import com.weather.v360.utils.WeatherText;
import com.weather.v360.widgets.My3x2WidgetProvider;
import com.weather.v360.widgets.My4x2WidgetProvider;
import com.weather.v360.widgets.MyCircle4x3WidgetProvider;
import com.weather.v360.widgets.MyForecastWidgetProvider;
import com.weather.v360.widgets.MySimple2x1WidgetProvider;
import com.weather.v360.widgets.MySimpleWidgetProvider;
import com.weather.v360.widgets.MyWidgetProvider;
import com.weather.v360.yahoo.WeatherApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.TestSupport;
import weather.live.v360.R;

/** Placing each widget kind through its options screen, and the screen's rules. */
@RunWith(RobolectricTestRunner.class)
public class WidgetOptionsTest {
    private WeatherApp app;
    private AppWidgetManager manager;

    /**
     * The database is reset before every test, so no city or widget setting carries over from an
     * earlier test.
     */
    @Before
    public void setUp() {
        TestSupport.resetDatabase();
        app = (WeatherApp) RuntimeEnvironment.getApplication();
        manager = AppWidgetManager.getInstance(app);
    }

    /**
     * The first entry of an option's string array is the title its row shows, so tests find rows
     * by that text rather than by position.
     */
    private String title(int array) {
        return app.getResources().getStringArray(array)[0];
    }

    /**
     * The screen looks up the widget's provider through AppWidgetManager, so an id has to be bound
     * before open is called for it.
     */
    private int bind(int id, Class<? extends AppWidgetProvider> provider) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, provider);
        shadowOf(manager).addBoundWidget(id, info);
        return id;
    }

    private ActivityController<WeatherPrefsUI> open(int widgetId) {
        Intent intent = new Intent(app, WeatherPrefsUI.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        ActivityController<WeatherPrefsUI> c = Robolectric.buildActivity(WeatherPrefsUI.class, intent).setup();
        // The screen is given window focus after setup, as a real window would be once it is
        // shown.
        c.windowFocusChanged(true);
        return c;
    }

    /** Row views of the options list, bound the way the list binds them. */
    private static View row(ListView list, int position) {
        // Passing null as convertView makes the adapter build and bind a fresh view, so the result
        // does not depend on views it made before.
        return list.getAdapter().getView(position, null, list);
    }

    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = row(list, i);
            TextView t = v.findViewById(R.id.pref_title);
            // Option rows have a pref_title view and section rows have a header view, so a section
            // row's header text takes up its position in the list.
            out.add((t != null ? t : (TextView) v.findViewById(R.id.header)).getText().toString());
        }
        return out;
    }

    private void click(ListView list, String title) {
        // The title has to be one of the list's rows. The looper is run afterwards so that work
        // posted by the click handler is done before the caller asserts.
        int pos = titles(list).indexOf(title);
        list.performItemClick(row(list, pos), pos, pos);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private boolean enabled(ListView list, String title) {
        return row(list, titles(list).indexOf(title)).isEnabled();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void eachKindOpensItsOwnOptionsWithDependencies() {
        List<Class<? extends AppWidgetProvider>> clocks = Arrays.asList(
                MyWidgetProvider.class, MyForecastWidgetProvider.class, MyCircle4x3WidgetProvider.class);
        List<Class<? extends AppWidgetProvider>> kinds = Arrays.asList(MySimpleWidgetProvider.class,
                MySimple2x1WidgetProvider.class, My3x2WidgetProvider.class, My4x2WidgetProvider.class,
                MyWidgetProvider.class, MyForecastWidgetProvider.class, MyCircle4x3WidgetProvider.class);
        String chime = title(R.array.option_hour_chime), mute = title(R.array.option_global_mute);
        String half = title(R.array.option_use_chime_30), unit = title(R.array.option_temperature_unit);
        // ++id gives the first kind id 21 and the last id 27, so each kind is bound to a new
        // widget id.
        int id = 20;
        for (Class<? extends AppWidgetProvider> kind : kinds) {
            ActivityController<WeatherPrefsUI> c = open(bind(++id, kind));
            Activity ui = c.get();
            ListView list = ui.findViewById(R.id.list);
            List<String> titles = titles(list);
            boolean clock = clocks.contains(kind);
            assertEquals(kind.getSimpleName(), clock, titles.contains(chime));
            assertEquals(kind.getSimpleName(), clock, titles.contains(mute));
            assertTrue(titles.contains(unit));
            // the kind's preview is drawn into the screen
            ViewGroup preview = ui.findViewById(R.id.clock_root);
            // The screen draws exactly one preview of the kind; it holds a widget_time view only
            // for clock kinds.
            assertEquals(kind.getSimpleName(), 1, preview.getChildCount());
            assertEquals(clock, preview.getChildAt(0).findViewById(R.id.widget_time) != null);
            if (clock) {
                // Half-hour chime starts disabled. Turning the chime on enables it, and turning
                // mute on disables both chime rows again.
                assertFalse(enabled(list, half));
                click(list, chime);
                assertTrue(enabled(list, half));
                click(list, mute);
                assertFalse(enabled(list, chime));
                assertFalse(enabled(list, half));
                // Clicking mute and then chime a second time toggles both back off, so the next
                // kind starts from the same state.
                click(list, mute);
                click(list, chime);
            }
            // The screen is taken through its full shutdown before the next kind's screen opens.
            c.pause().stop().destroy();
        }
    }

    @Test
    public void acceptWithoutCityToastsAndKeepsTheScreen() {
        // With no city chosen, accept only shows a toast: the screen keeps running and the result
        // stays cancelled.
        WeatherPrefsUI ui = open(bind(7, MyWidgetProvider.class)).get();
        ui.findViewById(R.id.install).performClick();
        assertEquals(app.getString(R.string.toast_no_city_selected), ShadowToast.getTextOfLatestToast());
        assertFalse(ui.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(ui).getResultCode());
    }

    @Test
    public void pickedCityIsFetchedPreviewedAndPlaced() {
        // The city search and the weather fetch both go to the test server.
        TestSupport.startServer();
        int id = bind(9, MyForecastWidgetProvider.class);
        WeatherPrefsUI ui = open(id).get();
        ClockWidgetPrefs prefs = app.getWidgetPrefs(id);
        AutoCompleteTextView input = ui.findViewById(R.id.location);
        input.setText("Paris");
        ListAdapter suggestions = input.getAdapter();
        ((android.widget.Filterable) suggestions).getFilter().filter("Paris");
        assertTrue(TestSupport.idleUntil(() -> suggestions.getCount() > 0, 8000));
        // The item listener is given a ListView that holds the suggestions as its parent, so
        // position 0 selects the first suggestion.
        ListView parent = new ListView(ui);
        parent.setAdapter(suggestions);
        input.getOnItemClickListener().onItemClick(parent, null, 0, 0);
        // The fetch for the picked city ends with its weather saved in this widget's prefs.
        assertTrue(TestSupport.idleUntil(() -> prefs.getLastWeather().contains("Paris"), 8000));

        // the preview follows the fetched weather and the unit and clock options
        View preview = ((ViewGroup) ui.findViewById(R.id.clock_root)).getChildAt(0);
        ListView list = ui.findViewById(R.id.list);
        // 68 °F is the test server's temperature for this city; in Celsius (68 − 32) × 5 / 9 = 20,
        // which the later assertions expect.
        TestSupport.idleUntil(() -> text(preview, R.id.widget_temp).equals("68°F"), 2000);
        assertEquals("68°F", text(preview, R.id.widget_temp));
        // By default the preview clock has no AM/PM marker, meaning 24-hour mode.
        assertFalse(text(preview, R.id.widget_time).matches(".*(AM|PM|am|pm)"));
        // Each click toggles its option, here to Celsius and to 12-hour mode, and the preview is
        // redrawn at once.
        click(list, title(R.array.option_temperature_unit));
        click(list, title(R.array.option_12_hours_mode));
        assertEquals("20°C", text(preview, R.id.widget_temp));
        assertTrue(text(preview, R.id.widget_time).matches(".*(AM|PM|am|pm)"));

        // Accept with a city finishes the screen with RESULT_OK and returns the widget id, as a
        // launcher expects from a configure screen.
        ui.findViewById(R.id.install).performClick();
        assertTrue(ui.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ui).getResultCode());
        assertEquals(id, shadowOf(ui).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        // The placed widget shows the city, the temperature in the unit chosen on the screen, and
        // the condition text for code 32 from the server's data.
        View widget = shadowOf(manager).getViewFor(id);
        assertEquals("Paris", text(widget, R.id.widget_city));
        assertEquals("20°C", text(widget, R.id.widget_temp));
        assertEquals(WeatherText.getConditionText(app, 32), text(widget, R.id.widget_condition));
        assertFalse(text(widget, R.id.forecast_day1).isEmpty());
        // The id the suggestion carried for the city is stored as the widget's location.
        assertEquals("615702", prefs.getWoeidLocation());
        // a tap on the clock plays the touch sound through the provider; a tap elsewhere opens the app
        int before = ShadowToneGenerator.getPlayedTones().size();
        widget.findViewById(R.id.widget_time).performClick();
        // The tap is handled through the provider's broadcast, so the looper runs before the tones
        // are counted again.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(before + 1, ShadowToneGenerator.getPlayedTones().size());
        widget.findViewById(R.id.widget_root).performClick();
        assertEquals(MainWeatherActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletingAWidgetClearsItsPrefs() {
        int id = bind(11, MySimpleWidgetProvider.class);
        ClockWidgetPrefs prefs = app.getWidgetPrefs(id);
        // Both values are set directly so the test can see whether deletion clears them.
        prefs.setString("woeid_location", "44418");
        prefs.setString("last_weather", "{}");
        Intent deleted = new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .setClass(app, MySimpleWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        // The broadcast goes only to MySimpleWidgetProvider, and only after the looper runs.
        app.sendBroadcast(deleted);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(prefs.getWoeidLocation());
        // After deletion the location reads null and the last weather reads as an empty string.
        assertEquals("", prefs.getLastWeather());
    }

    @Test
    public void invalidWidgetIdOpensTheGlobalOptions() {
        // With no real widget id the placement area is hidden, and only global rows are listed:
        // chime, mute and home detection, but no per-widget 12-hour row.
        WeatherPrefsUI ui = open(AppWidgetManager.INVALID_APPWIDGET_ID).get();
        assertEquals(View.GONE, ui.findViewById(R.id.clock_install).getVisibility());
        List<String> titles = titles(ui.findViewById(R.id.list));
        assertTrue(titles.containsAll(Arrays.asList(title(R.array.option_hour_chime),
                title(R.array.option_global_mute), title(R.array.option_detect_home))));
        assertFalse(titles.contains(title(R.array.option_12_hours_mode)));
    }

    @Test
    public void headerRowRecycledBackShowsItsOwnTitle() {
        // Rows 0 and 3 are section headers. Passing the header view back in as convertView checks
        // that its text is set again each time and never kept from the previous binding.
        ListView list = open(bind(13, MyWidgetProvider.class)).get().findViewById(R.id.list);
        ListAdapter adapter = list.getAdapter();
        View header = adapter.getView(0, null, list);
        assertEquals("Widget Options", text(header, R.id.header));
        assertEquals("Global Options", text(adapter.getView(3, header, list), R.id.header));
        assertEquals("Widget Options", text(adapter.getView(0, header, list), R.id.header));
    }
}
