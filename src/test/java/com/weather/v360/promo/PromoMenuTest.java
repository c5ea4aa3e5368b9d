/*
 * Robolectric tests for the home screen's right menu, its about dialog, and the LibraryActivity
 * and DeviceFreeApp screens it leads to. Each test clicks a button or grid item and checks the
 * next started intent. That intent is a store link built from STORE and a package name, a chooser
 * wrapping feedback or share text, or an explicit intent for another activity, which is then built
 * from it. Grids are read by asking their adapters for fresh item views. The menu's app list comes
 * from AppCatalog.apps unless the preferences hold a saved list under LibConfig.KEY_SAVED_APPS,
 * which is shown instead.
 */
package com.weather.v360.promo;

import static com.weather.v360.promo.PromoSupport.STORE;
import static com.weather.v360.promo.PromoSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.lanvitec.ads.AdsManager;
import com.lanvitec.ads.AppCatalog;
import com.ssa.lib.LibConfig;
import com.ssa.lib.ui.LibraryActivity;
import com.ssa.lib.util.AppInfo;
import com.weather.v360.database.DBManager;
import com.weather.v360.object.CityDetail;
import com.weather.v360.object.WeatherInfo;
import com.weather.v360.ui.DeviceFreeApp;
import com.weather.v360.ui.MainWeatherActivity;
import com.weather.v360.ui.RightMenuFragment;
import com.weather.v360.yahoo.YahooWeatherClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import testsupport.TestSupport;
import weather.live.v360.R;

/** The right menu, about dialog and the free-apps screens. */
@RunWith(RobolectricTestRunner.class)
public class PromoMenuTest {

    @Before
    public void setUp() throws Exception {
        PromoSupport.setUp();
    }

    /**
     * Finds the menu through the activity's fragment manager and fails the test if no
     * RightMenuFragment was added.
     */
    private static View menu(MainWeatherActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof RightMenuFragment) return f.getView();
        }
        throw new AssertionError("no RightMenuFragment in MainWeatherActivity");
    }

    /**
     * Collects the text of the labelId view in every item; for a saved entry without a name, the
     * label is its package name.
     */
    private static Set<String> packages(ListAdapter adapter, GridView parent, int labelId) {
        Set<String> names = new HashSet<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((TextView) adapter.getView(i, null, parent).findViewById(labelId)).getText().toString());
        }
        return names;
    }

    /**
     * Passes only if the next started intent is ACTION_VIEW on STORE followed by pkg; a null
     * intent fails with the package in the message.
     */
    private static void assertStore(String pkg) {
        Intent i = nextStarted();
        assertNotNull("store page for " + pkg, i);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(STORE + pkg, i.getDataString());
    }

    /**
     * Checks that the next intent is a chooser and returns the intent it wraps, whose extras carry
     * the text.
     */
    private static Intent chosen() {
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void gridListsCatalogueClickAndAppOfDayOpenStore() {
        View menu = menu(PromoSupport.launch().get());
        GridView grid = menu.findViewById(R.id.gridViewMenuRightAppList);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // The grid holds the whole catalogue; the click below needs at least four entries.
        assertEquals(AppCatalog.apps.size(), grid.getAdapter().getCount());
        assertTrue(AppCatalog.apps.size() > 0);

        // The item view from getView opens the store for its own app, here the catalogue's fourth.
        grid.getAdapter().getView(3, null, grid).performClick();
        assertStore(AppCatalog.apps.get(3).getPackageName());

        menu.findViewById(R.id.imageViewAppOfDay).performClick();
        Intent day = nextStarted();
        boolean inCatalogue = false;
        // Which app is the app of the day is not fixed, so the store link of any catalogue entry
        // passes.
        for (com.ssa.lib.model.AppItem app : AppCatalog.apps) {
            inCatalogue |= (STORE + app.getPackageName()).equals(day.getDataString());
        }
        assertTrue(day.getDataString(), inCatalogue);
    }

    @Test
    public void savedListComesFirstAndGivesAppOfDayOfItsType() {
        // Two saved entries: a named game, and one of type APP_OF_DAY_TYPE with no name, which is
        // labelled by its package; the grid shows exactly these, not the catalogue.
        PreferenceManager.getDefaultSharedPreferences(PromoSupport.app()).edit().putString(LibConfig.KEY_SAVED_APPS,
                "[{\"packageName\":\"com.saved.one\",\"appType\":\"game\",\"name\":\"One\"},"
                        + "{\"packageName\":\"com.saved.two\",\"appType\":\"" + LibConfig.APP_OF_DAY_TYPE + "\"}]").commit();
        View menu = menu(PromoSupport.launch().get());
        GridView grid = menu.findViewById(R.id.gridViewMenuRightAppList);
        Set<String> shown = packages(grid.getAdapter(), grid, R.id.grid_item_label);
        assertEquals(new HashSet<>(java.util.Arrays.asList("One", "com.saved.two")), shown);
        menu.findViewById(R.id.imageViewAppOfDay).performClick();
        // The app of the day is the saved entry of APP_OF_DAY_TYPE.
        assertStore("com.saved.two");
    }

    @Test
    public void listSavedAfterAFallbackShowsWhenTheMenuResumes() {
        ActivityController<MainWeatherActivity> home = PromoSupport.launch();
        // Saved only after the menu has already shown the catalogue.
        PreferenceManager.getDefaultSharedPreferences(PromoSupport.app()).edit().putString(LibConfig.KEY_SAVED_APPS,
                "[{\"packageName\":\"com.saved.one\",\"appType\":\"game\",\"name\":\"One\"}]").commit();
        // Pausing and resuming makes the menu reread the preferences, so the grid then holds only
        // the saved app.
        home.pause().resume();
        GridView grid = menu(home.get()).findViewById(R.id.gridViewMenuRightAppList);
        assertEquals(java.util.Collections.singleton("One"), packages(grid.getAdapter(), grid, R.id.grid_item_label));
    }

    @Test
    public void feedbackShareRateAndStoreButtons() {
        MainWeatherActivity a = PromoSupport.launch().get();
        View menu = menu(a);
        String pkg = a.getPackageName();

        menu.findViewById(R.id.imageButtonRightMenuFeedback).performClick();
        String text = chosen().getStringExtra(Intent.EXTRA_TEXT);
        // The feedback text carries the device model, Android release, package name and version
        // 1.0.
        assertTrue(text, text.contains("Model:" + Build.MODEL) && text.contains("SDK:" + Build.VERSION.RELEASE)
                && text.contains("pkg:" + pkg) && text.contains("Version:1.0"));

        menu.findViewById(R.id.imageButtonRightMenuShare).performClick();
        // Sharing sends this app's store link.
        assertTrue(chosen().getStringExtra(Intent.EXTRA_TEXT).contains(STORE + pkg));

        menu.findViewById(R.id.imageButtonRightMenuRate).performClick();
        assertStore(pkg);

        menu.findViewById(R.id.imageButtonRightMenuStore).performClick();
        // The store button opens LibraryActivity by component.
        assertEquals(LibraryActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aboutShowsNameAndVersionAndItsButtonsWork() {
        MainWeatherActivity a = PromoSupport.launch().get();
        View about = menu(a).findViewById(R.id.imageButtonRightMenuAbout);

        about.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The title is app_name followed by the version in parentheses.
        assertEquals(a.getString(R.string.app_name) + " (1.0)", ((TextView) d.findViewById(R.id.AboutTitle)).getText().toString());
        d.findViewById(R.id.dialog_about_confim_more_app).performClick();
        assertFalse(d.isShowing());
        // Kept so that the library screen can be built at the end of the test.
        Intent library = nextStarted();
        assertEquals(LibraryActivity.class.getName(), library.getComponent().getClassName());

        about.performClick();
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.dialog_aout_confim_send_email).performClick();
        assertFalse(d.isShowing());
        assertTrue(chosen().getStringExtra(Intent.EXTRA_TEXT).contains("pkg:" + a.getPackageName()));

        about.performClick();
        d = ShadowDialog.getLatestDialog();
        // The confirm button only closes the dialog; nothing is started.
        d.findViewById(R.id.dialog_about_confim_oke).performClick();
        assertFalse(d.isShowing());
        assertEquals(null, nextStarted());

        // the library screen lists the catalogue; back returns to the caller (mode 1)
        LibraryActivity lib = Robolectric.buildActivity(LibraryActivity.class, library).setup().get();
        // The library grid lists the whole catalogue, and back finishes it without starting
        // anything.
        assertEquals(AppCatalog.apps.size(), ((GridView) lib.findViewById(R.id.grid)).getAdapter().getCount());
        lib.onBackPressed();
        assertTrue(lib.isFinishing());
        assertEquals(null, nextStarted());
    }

    @Test
    public void giftOpensFreeAppsWithoutInstalledPackages() {
        // Marks the compass app as installed, so the free-apps screen must leave it out.
        PromoSupport.install("com.ssa.app.compass");
        // a city, so that the home page with its gift button is shown
        CityDetail city = new CityDetail(0, "London", "", "44418", "London", "United Kingdom", null, 0,
                "Europe/London", CityDetail.dateFormatLastUpdate.format(new Date()), 1, 0);
        // Fetched and saved the same way ListTestData saves a city; the wait of up to 5 s must end
        // with an answer.
        WeatherInfo[] answer = new WeatherInfo[1];
        YahooWeatherClient.fetchWeather("44418", "f", Volley.newRequestQueue(PromoSupport.app()), w -> answer[0] = w);
        assertTrue(TestSupport.idleUntil(() -> answer[0] != null, 5000));
        city.weatherInfoJson = new Gson().toJson(answer[0], WeatherInfo.class);
        DBManager.getInstance(PromoSupport.app()).saveCity(city);

        MainWeatherActivity home = PromoSupport.launch().get();
        // The installed-app list fills in after launch, so it is waited for before the compass
        // package is looked up in it.
        assertTrue(TestSupport.idleUntil(() -> AdsManager.getInstalledApps() != null, 5000));
        Set<String> installed = new HashSet<>();
        for (AppInfo info : AdsManager.getInstalledApps()) installed.add(info.packageName);
        assertTrue(installed.contains("com.ssa.app.compass"));

        // The gift button belongs to the home page and exists only once that page is built, so it
        // is waited for up to 3 s.
        assertTrue(TestSupport.idleUntil(() -> home.findViewById(R.id.imageButtonGift) != null, 3000));
        home.findViewById(R.id.imageButtonGift).performClick();
        Intent gift = nextStarted();
        assertEquals(DeviceFreeApp.class.getName(), gift.getComponent().getClassName());
        DeviceFreeApp free = Robolectric.buildActivity(DeviceFreeApp.class, gift).setup().get();
        GridView grid = free.findViewById(R.id.grid_free);
        Set<String> shown = packages(grid.getAdapter(), grid, R.id.grid_item_label);
        // There is one item fewer than in the catalogue: only the installed compass app is left
        // out.
        assertEquals(AppCatalog.apps.size() - 1, grid.getAdapter().getCount());
        assertFalse(shown.contains("com.ssa.app.compass"));
        assertTrue(shown.contains("com.ssa.app.flashlight"));

        // Position 0 holds the flashlight app, and a click on its container opens that app's store
        // page.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_free_app_container).performClick();
        assertStore("com.ssa.app.flashlight");
        free.findViewById(R.id.nav_freeapp_rate_r).performClick();
        // The screen's rate button opens this app's own store page.
        assertStore(free.getPackageName());
    }
}
