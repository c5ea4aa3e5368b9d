/*
 * Gives the promo tests a common start: setUp brings up the test server, resets the database and
 * clears AdsManager's static state, so each test begins as from a new process. launch then builds
 * MainWeatherActivity, lets its start-up work run for a while and throws away whatever activities
 * start-up opened, so a later nextStarted only returns what the test itself caused. The remaining
 * helpers write an int preference, make a package look installed, and find shown dialogs that hold
 * a given view.
 */
package com.weather.v360.promo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;

import com.lanvitec.ads.AdsManager;
import com.weather.v360.ui.MainWeatherActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import testsupport.TestSupport;

/** Launching the app from its start, and what the promo tests look at afterwards. */
final class PromoSupport {
    /**
     * Prefix of a store details link; appending a package name gives the full link the tests
     * compare against.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=";

    private PromoSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** AdsManager keeps its first context and prefs in static fields, which outlive a test here. */
    static void resetAdsManager() throws Exception {
        // Each name must match a declared field of AdsManager, or getDeclaredField throws
        // NoSuchFieldException and setUp fails; null is passed as the target because the fields
        // are static.
        for (String name : new String[]{"context", "prefs", "installedApps"}) {
            java.lang.reflect.Field f = AdsManager.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        AdsManager.exitAdsReady = false;
    }

    /**
     * Call this before launch so the activity meets an empty database and an AdsManager that picks
     * up this test's context.
     */
    static void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.resetDatabase();
        resetAdsManager();
    }

    static void prefsInt(String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putInt(key, value).commit();
    }

    /**
     * The ApplicationInfo carries the same package name as the PackageInfo, and the shadow package
     * manager then reports the package as installed to code under test.
     */
    static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /** Starts the launcher activity as the user does and lets its start-up work run. */
    static ActivityController<MainWeatherActivity> launch() {
        ActivityController<MainWeatherActivity> c = Robolectric.buildActivity(MainWeatherActivity.class).setup();
        // The condition never holds, so this idles for the whole 300 ms allowance and gives
        // start-up work posted by onCreate time to run.
        TestSupport.idleUntil(() -> false, 300);
        drainStarted();
        return c;
    }

    static void drainStarted() {
        // Empties the queue of started activities, so nextStarted later returns only what a test's
        // own actions opened.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // forget what start-up opened (e.g. Add City with no city)
        }
    }

    static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Shown dialogs holding a view with the given id. */
    static List<Dialog> dialogsWith(int viewId) {
        List<Dialog> found = new ArrayList<>();
        // getShownDialogs also includes dialogs that were shown earlier, so filtering by a view id
        // picks out one kind of dialog.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(viewId) != null) found.add(d);
        }
        return found;
    }
}
