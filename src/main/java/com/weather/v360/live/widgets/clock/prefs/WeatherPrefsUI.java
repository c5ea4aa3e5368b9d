/*
 * Screen that configures one home-screen widget when it is started with a widget id, or the global
 * options when the id is missing or invalid (kept as -1). onCreate maps the widget provider's
 * class name to a WidgetLayoutType, loads that widget's prefs, then builds the city input, the
 * option list and a live preview of the widget from RemoteViews. The result starts as
 * RESULT_CANCELED, and only acceptWidget sets RESULT_OK, once a woeid is stored in the prefs.
 * onStop clears the prefs unless a city was accepted, then finishes. Options form a tree of
 * PrefItem in which a child is enabled only while every ancestor allows it.
 */
package com.weather.v360.live.widgets.clock.prefs;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.weather.v360.home.CityListAdapter;
import com.weather.v360.object.CityDetail;
import com.weather.v360.object.CityResult;
import com.weather.v360.utils.Logger;
import com.weather.v360.widgets.base.WidgetAction;
import com.weather.v360.widgets.base.WidgetOptionsHelper;
import com.weather.v360.yahoo.ServiceHolder;
import com.weather.v360.yahoo.WeatherApp;
import com.weather.v360.yahoo.YahooWeatherClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import weather.live.v360.R;

public class WeatherPrefsUI extends Activity {

    /**
     * Flat list in display order: headers have type 0, top-level options type 1, and dependent
     * options type 2.
     */
    final ArrayList<PrefItem> options = new ArrayList<PrefItem>();
    String tag = WeatherPrefsUI.class.getSimpleName();
    ClockWidgetPrefs widgetPrefs;
    private ServiceHolder serviceHolder = ServiceHolder.getInstance();
    private View clockView;
    int widgetId;
    /**
     * Set only by acceptWidget and read by onStop to decide whether the prefs survive.
     */
    boolean cityAdded = false;
    private ListView optionList;
    PrefsListAdapter optionsAdapter;
    Handler refreshHandler;
    private WidgetLayoutType widgetType;
    WeatherApp weatherApp;
    private WidgetOptionsHelper widgetOptionsHelper;
    AutoCompleteTextView cityInput;
    CityDetail newCity;
    private ArrayAdapter<CityResult> cityAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("ClockPrefUI on created");
        widgetId = -1;
        weatherApp = (WeatherApp) getApplicationContext();
        newCity = new CityDetail();
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            // Falls back to -1 when the extra is absent.
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        }
        // Set first so that leaving by any route other than acceptWidget reports a cancelled setup
        // to the widget host.
        setResult(RESULT_CANCELED);
        // An invalid id is folded into -1, the global-options mode.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID)
            widgetId = -1;
        WeatherApp app = (WeatherApp) getApplication();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(app);
        if (widgetId != -1) {
            AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(widgetId);
            // Matching uses substrings of the provider class name. A provider that matches none of
            // them leaves widgetType null, so no builder branch runs in inflateClock, refreshClock
            // or acceptWidget.
            ComponentName componentName = info.provider;
            if (componentName.getClassName().contains("MySimpleWidgetProvider"))
                widgetType = WidgetLayoutType.WidgetSimple;
            else if (componentName.getClassName().contains("MyWidgetProvider"))
                widgetType = WidgetLayoutType.Widget4x2;
            else if (componentName.getClassName().contains("MyForecastWidgetProvider"))
                widgetType = WidgetLayoutType.Widget4x3;
            else if (componentName.getClassName().contains("MySimple2x1WidgetProvider"))
                widgetType = WidgetLayoutType.Widget2x1;
            else if (componentName.getClassName().contains("My3x2WidgetProvider"))
                widgetType = WidgetLayoutType.Widget3x2;
            else if (componentName.getClassName().contains("My4x2WidgetProvider"))
                widgetType = WidgetLayoutType.Widget4x2_noclock;
            else if (componentName.getClassName().contains("MyCircle4x3WidgetProvider"))
                widgetType = WidgetLayoutType.Widget4x3Circle;
        }
        // The layout has to be set before setupCityInput and the later steps look up views.
        // widgetPrefs has to be loaded before buildOptions reads each setting through addOption.
        setContentView(R.layout.clock_prefs);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // With -1 this returns the prefs used for global options.
        widgetPrefs = app.getWidgetPrefs(widgetId);
        setupCityInput();
        buildOptions();
        setupList();
        inflateClock();
    }

    @Override
    public void onStart() {
        super.onStart();
        Object data = getLastNonConfigurationInstance();
        // onRetainNonConfigurationInstance always returns an object, so data is null only on a
        // fresh start and the layout check is not scheduled again after a configuration change.
        if (data == null) {
            if (widgetPrefs.isOptionScreenSoundEnabled() && !widgetPrefs.isGlobalMuteEnabled())
                this.scheduleLayoutCheck();
        }
        this.checkClockVisibility();
        widgetOptionsHelper = new WidgetOptionsHelper();
        // The helper is attached on every start and detached in onStop, so each visible session
        // notifies it once.
        widgetOptionsHelper.attach(this);
        if (widgetId == -1) {
            widgetOptionsHelper.notifyAction(WidgetAction.GlobalOptions);
        } else {
            widgetOptionsHelper.notifyAction(WidgetAction.WidgetOptions);

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!cityAdded) {
            // Prefs written during an unaccepted session are discarded.
            widgetPrefs.clearPrefs();
        }
        widgetOptionsHelper.detach(this);
        // Any stop ends the activity, so setup cannot be resumed after leaving the screen.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("Destroy UI");
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return new Object();
    }

    @Override
    public void onResume() {
        super.onResume();
        UpdateMessageCallback timeCallback = new UpdateMessageCallback(this);
        refreshHandler = new Handler(timeCallback);
        // Posts message 42 to UpdateMessageCallback after 900 ms. onPause and acceptWidget remove
        // it again.
        refreshHandler.sendEmptyMessageDelayed(42, 900);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (refreshHandler != null) {
            refreshHandler.removeMessages(42);
            // Clearing the handler makes the null check in acceptWidget skip the removal once the
            // screen is paused.
            refreshHandler = null;
        }
    }

    private void scheduleLayoutCheck() {
        final View root = findViewById(R.id.prefs_ui_root);
        if (root == null)
            return;
        ViewTreeObserver vto = root.getViewTreeObserver();
        // Nothing is registered when the root view is absent from the layout.
        vto.addOnPreDrawListener(new PreDrawRemover(this, root));
    }

    private void setupCityInput() {
        // In global mode the install section is hidden and cityInput stays null. Code that reads
        // cityInput therefore relies on widget mode.
        if (widgetId == -1) {
            findViewById(R.id.clock_install).setVisibility(View.GONE);
        } else {
            findViewById(R.id.no_clock).setVisibility(View.GONE);
            Button button = (Button) findViewById(R.id.install);
            button.setOnClickListener(new OptionClickListener(this));
            cityInput = (AutoCompleteTextView) findViewById(R.id.location);
            cityAdapter = new CityListAdapter(this, null);
            cityAdapter.setNotifyOnChange(true);
            cityInput.setAdapter(cityAdapter);
            cityInput.setOnItemClickListener(new CityItemClickListener(this));

            Button reload = (Button) findViewById(R.id.btn_search);
            reload.setOnClickListener(new ReloadClickListener(this));
        }
    }

    final void searchCity() {
        try {
            String query = cityInput.getText().toString();
            String msgNoCity = "Please Insert your position";
            // Both tests check for a non-empty string, so a query made only of spaces still
            // passes.
            if (query.length() > 0 && !TextUtils.isEmpty(query)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(cityInput.getWindowToken(), 0);
                // The request uses the woeid already stored in the prefs, not the text typed in
                // the box.
                loadWeatherForCity();
            } else {
                Toast.makeText(getApplicationContext(), msgNoCity, Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            // Exceptions are only logged, including the NullPointerException from a null cityInput
            // in global mode.
            Logger.debug(ex.getMessage());
        }
    }

    private void loadWeatherForCity() {
        // The unit is fixed to "f" here whatever the temp_unit option holds.
        String tempUnit = "f";
        String woeid = widgetPrefs.getWoeidLocation();
        // No request is sent until a woeid is stored. Each call builds its own Volley
        // RequestQueue.
        if (woeid != null) {
            // call API yahoo service
            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
            WeatherResponseHandler weatherResponseHandler = new WeatherResponseHandler(this);
            YahooWeatherClient.fetchWeather(woeid, tempUnit, requestQueue, weatherResponseHandler);
        }
    }

    private void checkClockVisibility() {
        // The notice listener is added only in global mode and only when the app asks for the
        // notice.
        if (widgetId == -1 && weatherApp.shouldShowNoClockNotice()) {
            final View root = findViewById(R.id.no_clock);
            if (root != null) {
                root.getViewTreeObserver().addOnPreDrawListener(new UiPreDrawListener(this, root));
            }
        }
    }

    final void onClockReady() {
    }

    private void buildOptions() {
        String[] array;
        PrefItem useSoundTouch = null, useChime, useGlobalMute;

        // Widget specific options
        if (widgetId != -1 && (widgetType == WidgetLayoutType.Widget4x2
                || widgetType == WidgetLayoutType.Widget4x3 || widgetType == WidgetLayoutType.Widget4x3Circle)) {
            options.add(new PrefItem(0, "Widget Options"));

            array = getResources().getStringArray(R.array.option_12_hours_mode);
            addOption(null, 1, "use_12_hours_mode", array[0], array[1], array[2]);

            array = getResources().getStringArray(R.array.option_physical_interrogation_mode);
            useSoundTouch = addOption(null, 1, "use_sound_touch", array[0], array[1], array[2]);

            options.add(new PrefItem(0, "Global Options"));
        }

        // Global options
        if (widgetId == -1 || widgetType == WidgetLayoutType.Widget4x2 || widgetType == WidgetLayoutType.Widget4x3 || widgetType == WidgetLayoutType.Widget4x3Circle) {
            array = getResources().getStringArray(R.array.option_hour_chime);
            useChime = addOption(null, 1, "use_hour_chime", array[0], array[1], array[2]);
            array = getResources().getStringArray(R.array.option_use_chime_30);
            addOption(useChime, 2, "use_hour_chime_30", array[0], array[1], array[2]);
            array = getResources().getStringArray(R.array.option_use_chime_15_45);
            addOption(useChime, 2, "use_hour_chime_15_45", array[0], array[1], array[2]);

            array = getResources().getStringArray(R.array.option_sound);
            PrefItem optionScreenSound = addOption(null, 1, "use_option_screen_sound", array[0], array[1], array[2]);

            array = getResources().getStringArray(R.array.option_global_mute);
            useGlobalMute = addOption(null, 1, "use_global_mute", array[0], array[1], array[2]);
            // Marked expanded before the links are made, so a checked global mute disables sound
            // touch, chime and screen sound.
            useGlobalMute.expanded = true;
            linkOptions(useGlobalMute, useSoundTouch);
            linkOptions(useGlobalMute, useChime);
            linkOptions(useGlobalMute, optionScreenSound);

            array = getResources().getStringArray(R.array.option_detect_home);
            addOption(null, 1, "detect_home", array[0], array[1], array[2]);
        }

        array = getResources().getStringArray(R.array.option_temperature_unit);
        addOption(null, 1, "temp_unit", array[0], array[1], array[2]);
    }

    private PrefItem addOption(PrefItem parent, int type, String id, String title,
                               String summary, String description) {
        PrefItem item = new PrefItem(type, id, title, summary, description, parent);
        options.add(item);
        // The stored value is read before linking, so the child's enabled state is computed from
        // settings that are already loaded.
        item.checked = widgetPrefs.getBooleanSetting(id);
        if (parent != null)
            linkOptions(parent, item);
        return item;
    }

    private void linkOptions(PrefItem parent, PrefItem child) {
        if (parent != null && child != null) {
            // Links are two-way: the parent lists the child, and the child points back through
            // dependency for the upward walk.
            parent.children.add(child);
            child.dependency = parent;

            // an inverted parent (expanded) enables its children while it is unchecked
            boolean enabled = true;
            PrefItem item = parent;
            // Walks up until an ancestor disables the child. Example: chime half-hour under a
            // checked chime under an unchecked, expanded mute gives true and then true, so it is
            // enabled. A checked mute gives false.
            while (enabled && item != null) {
                if (item.expanded)
                    enabled = !item.checked;
                else
                    enabled = item.checked;
                item = item.dependency;
            }
            // The value reflects only the ancestors linked so far. updateOptionView recomputes it
            // along the whole chain.
            child.enabledByDependency = enabled;
        }
    }

    private void setupList() {
        optionsAdapter = new PrefsListAdapter(this);
        optionList = (ListView) findViewById(R.id.list);
        optionList.setAdapter(optionsAdapter);
        optionList.setClickable(true);
        optionList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        optionList.setDrawSelectorOnTop(false);
        optionList.setOnItemClickListener(new PrefItemClickListener(this));
    }

    final void updateOptionView(PrefItem item) {
        PrefViewHolder holder = item.holder;
        // Does nothing for an item without a holder.
        if (holder != null) {
            boolean checked = item.checked;
            if (holder.summaryView != null)
                holder.summaryView.setText(checked ? item.summary : item.description);
            if (holder.checkBox != null)
                holder.checkBox.setChecked(checked);
            if (item.dependency != null) {
                PrefItem parent = item.dependency;
                boolean enable = true;
                while (enable && parent != null) {
                    if (parent.expanded)
                        enable = !parent.checked;
                    else
                        enable = parent.checked;
                    parent = parent.dependency;
                }
                item.enabledByDependency = enable;
                // The enabled state is applied to the row view and every view below it.
                this.setViewEnabled(holder.rootView, enable);
            } else
                this.setViewEnabled(holder.rootView, true);
        }
    }

    private void setViewEnabled(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
            if (view instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) view;
                // Recurses so that nested check boxes and labels take the same enabled state as
                // the row.
                for (int i = parent.getChildCount() - 1; i >= 0; i--)
                    setViewEnabled(parent.getChildAt(i), enabled);
            }
        }
    }

    private void inflateClock() {
        if (widgetId != -1) {
            ViewGroup root = (ViewGroup) findViewById(R.id.clock_root);
            if (root != null) {
                try {
                    RemoteViews clockViews = null;
                    if (widgetType == WidgetLayoutType.Widget4x2)
                        clockViews = weatherApp.buildWidget4x2Views(widgetId, false);
                    else if (widgetType == WidgetLayoutType.WidgetSimple)
                        clockViews = weatherApp.buildSimpleWidgetViews(widgetId, false);
                    else if (widgetType == WidgetLayoutType.Widget4x3)
                        clockViews = weatherApp.buildWidget4x3Views(widgetId, false);
                    else if (widgetType == WidgetLayoutType.Widget2x1) {
                        clockViews = weatherApp.buildWidget2x1Views(widgetId, false);
                    } else if (widgetType == WidgetLayoutType.Widget3x2) {
                        clockViews = weatherApp.buildWidget3x2Views(widgetId, false);
                    } else if (widgetType == WidgetLayoutType.Widget4x2_noclock) {
                        clockViews = weatherApp.buildWidget4x2NoClockViews(widgetId, false);
                    } else if (widgetType == WidgetLayoutType.Widget4x3Circle) {
                        clockViews = weatherApp.buildWidget4x3CircleViews(widgetId, false);
                    }
                    // apply inflates a new view tree inside root. If no builder matched,
                    // clockViews is null, and the exception is caught below and logged, so no
                    // preview is shown.
                    clockView = clockViews.apply(this, root);
                    root.addView(clockView);

                    // The preview itself takes no clicks, so taps fall through to root and reach
                    // ConfigureClickListener.
                    clockView.setClickable(false);
                    clockView.setFocusable(true);
                    root.setClickable(true);
                    root.setOnClickListener(new ConfigureClickListener(this));
                } catch (Exception ex) {
                    Logger.debug(tag, "Inflate clock failed" + ex.toString());
                }
            }
        }
    }

    final void refreshClock() {
        View clockView = this.clockView;
        try {
            // Runs only after inflateClock has created the preview view.
            if (clockView != null) {
                RemoteViews clockViews = null;
                if (widgetType == WidgetLayoutType.Widget4x2)
                    clockViews = weatherApp.buildWidget4x2Views(widgetId, false);
                else if (widgetType == WidgetLayoutType.WidgetSimple)
                    clockViews = weatherApp.buildSimpleWidgetViews(widgetId, false);
                else if (widgetType == WidgetLayoutType.Widget4x3)
                    clockViews = weatherApp.buildWidget4x3Views(widgetId, false);
                else if (widgetType == WidgetLayoutType.Widget2x1) {
                    clockViews = weatherApp.buildWidget2x1Views(widgetId, false);
                } else if (widgetType == WidgetLayoutType.Widget3x2) {
                    clockViews = weatherApp.buildWidget3x2Views(widgetId, false);
                } else if (widgetType == WidgetLayoutType.Widget4x2_noclock) {
                    clockViews = weatherApp.buildWidget4x2NoClockViews(widgetId, false);
                } else if (widgetType == WidgetLayoutType.Widget4x3Circle) {
                    clockViews = weatherApp.buildWidget4x3CircleViews(widgetId, false);
                }
                // reapply updates the existing preview views in place instead of inflating a new
                // tree.
                clockViews.reapply(this, clockView);
            }
        } catch (Exception ex) {
            Logger.debug(tag, "Inflate clock failed" + ex);
        }
    }

    final void acceptWidget() {
        Logger.debug(tag, "ON acccept");
        // Accepting needs a woeid already stored in the prefs; without one, a toast is shown and
        // the screen stays open.
        if (widgetPrefs.getWoeidLocation() == null) {
            Toast.makeText(this, getResources().getText(R.string.toast_no_city_selected), Toast.LENGTH_SHORT).show();
        } else {
            // Set before finish triggers onStop, so the prefs are kept.
            cityAdded = true;
            // Remove delayed update requests
            if (refreshHandler != null) {
                refreshHandler.removeMessages(42);
                refreshHandler = null;
            }
            Calendar calendar = Calendar.getInstance();
            TimeZone timeZone = calendar.getTimeZone();
            newCity.active = 1;
            newCity.addType = 0;
            newCity.lastUpdate = CityDetail.dateFormatLastUpdate.format(calendar.getTime());
            newCity.detailType = 0;
            // getRawOffset gives the device zone's offset in milliseconds without daylight saving.
            // A zone two hours ahead of UTC gives 7200000.
            newCity.timeZoneOffset = timeZone.getRawOffset();
            newCity.zipCode = "0";
            // Reads cityInput, which is set only in widget mode.
            newCity.nameSearch = cityInput.getText().toString();
            // Push widget update to surface with newly set city
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
            RemoteViews views = null;
            if (widgetType == WidgetLayoutType.Widget4x2)
                views = weatherApp.buildWidget4x2Views(widgetId, true);
            else if (widgetType == WidgetLayoutType.WidgetSimple)
                views = weatherApp.buildSimpleWidgetViews(widgetId, true);
            else if (widgetType == WidgetLayoutType.Widget4x3)
                views = weatherApp.buildWidget4x3Views(widgetId, true);
            else if (widgetType == WidgetLayoutType.Widget2x1) {
                views = weatherApp.buildWidget2x1Views(widgetId, true);
            } else if (widgetType == WidgetLayoutType.Widget3x2) {
                views = weatherApp.buildWidget3x2Views(widgetId, true);
            } else if (widgetType == WidgetLayoutType.Widget4x2_noclock) {
                views = weatherApp.buildWidget4x2NoClockViews(widgetId, true);
            } else if (widgetType == WidgetLayoutType.Widget4x3Circle) {
                views = weatherApp.buildWidget4x3CircleViews(widgetId, true);
            }
            // Pushes the views built with true to the actual home-screen widget for this id.
            appWidgetManager.updateAppWidget(widgetId, views);
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            // RESULT_OK together with the widget id tells the host that setup finished, replacing
            // the RESULT_CANCELED set in onCreate.
            setResult(RESULT_OK, resultValue);
            loadWeatherForCity();
            if (widgetOptionsHelper != null) {
                widgetOptionsHelper.notifyAction(WidgetAction.WidgetAdded);
            }
            finish();
        }
    }
}
