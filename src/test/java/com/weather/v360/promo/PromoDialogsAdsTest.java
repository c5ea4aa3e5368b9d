/*
 * Robolectric tests for what the home screen does around each launch: counting launches in the
 * default preferences, showing the rate and version-log dialogs, adding banner ads and copying the
 * exit-ad image. PromoSupport.setUp prepares every test, and PromoSupport.launch builds the home
 * activity. Dialogs are found by a view id they contain, and calling drainStarted before a click
 * lets nextStarted return only the intent that click starts. Time is moved forward on the main
 * looper's clock rather than waited for, so dialogs scheduled seconds after a launch show at once.
 */
package com.weather.v360.promo;

import static com.weather.v360.promo.PromoSupport.STORE;
import static com.weather.v360.promo.PromoSupport.dialogsWith;
import static com.weather.v360.promo.PromoSupport.nextStarted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.lanvitec.ads.AdsManager;
import com.ssa.lib.ImageStore;
import com.ssa.lib.LibConfig;
import com.startapp.android.publish.banner.Banner;
import com.weather.v360.ui.MainWeatherActivity;
import com.weather.v360.ui.RateDialogHelper;
import com.weather.v360.utils.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import testsupport.TestSupport;
import weather.live.v360.R;

/** Rate and version-log dialogs, launch counting, ads and exit-ad images. */
@RunWith(RobolectricTestRunner.class)
public class PromoDialogsAdsTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        PromoSupport.setUp();
        prefs = PreferenceManager.getDefaultSharedPreferences(PromoSupport.app());
    }

    /**
     * Advances the main looper's clock by s seconds and runs whatever falls due in between; no
     * real time passes.
     */
    private static void waitSeconds(int s) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
    }

    /** One launch of the app, left running until its start-up work has counted it. */
    private MainWeatherActivity launchCounted() {
        // Reading the counter first lets the wait below demand exactly one more count, so each
        // call is one counted launch.
        int before = prefs.getInt(LibConfig.counterKey, 0);
        MainWeatherActivity a = PromoSupport.launch().get();
        assertTrue(TestSupport.idleUntil(() -> prefs.getInt(LibConfig.counterKey, 0) == before + 1, 5000));
        return a;
    }

    private static List<Dialog> rateDialogs() {
        return dialogsWith(R.id.tv_dialog_rate_smg);
    }

    @Test
    public void rateDialogAfterThreeLaunchesOncePerHourLaterOnlyCloses() {
        for (int i = 0; i < 3; i++) {
            launchCounted();
            waitSeconds(11);
            // The first three counted launches show no rate dialog, even after 11 simulated
            // seconds.
            assertTrue("no rate dialog on launch " + (i + 1), rateDialogs().isEmpty());
        }
        // The fourth counted launch is the one that brings the dialog.
        launchCounted();
        waitSeconds(11);
        assertEquals(1, rateDialogs().size());
        Dialog d = rateDialogs().get(0);
        // Clears the intents started so far, so nextStarted after the click sees only what Later
        // started, which is nothing.
        PromoSupport.drainStarted();
        d.findViewById(R.id.btn_dialog_rate_later).performClick();
        assertFalse(d.isShowing());
        assertNull(nextStarted());
        assertTrue(prefs.getBoolean(RateDialogHelper.KEY_ASK_RATE, true));
        assertFalse(prefs.getBoolean(RateDialogHelper.KEY_RATED, false));

        launchCounted();
        waitSeconds(11);
        // A fifth launch within the same simulated hour adds no second rate dialog.
        assertEquals("once within the hour", 1, rateDialogs().size());
    }

    @Test
    public void rateStoresFlagsAndOpensStore() {
        // The counter is preset to 3, so the launch below is counted as the fourth and shows the
        // rate dialog.
        PromoSupport.prefsInt(LibConfig.counterKey, 3);
        MainWeatherActivity a = launchCounted();
        waitSeconds(11);
        Dialog d = rateDialogs().get(0);
        PromoSupport.drainStarted();
        d.findViewById(R.id.btn_dialog_rate_rate).performClick();
        assertFalse(d.isShowing());
        assertFalse(prefs.getBoolean(RateDialogHelper.KEY_ASK_RATE, true));
        assertTrue(prefs.getBoolean(RateDialogHelper.KEY_RATED, false));
        assertEquals(STORE + a.getPackageName(), nextStarted().getDataString());
    }

    @Test
    public void versionLogShowsOncePerVersionCode() {
        launchCounted();
        waitSeconds(6);
        // The version-log dialog shares the btn_dialog_rate_rate id with the rate dialog, so
        // taking the rate dialogs out leaves only the version logs.
        List<Dialog> logs = dialogsWith(R.id.btn_dialog_rate_rate);
        logs.removeAll(rateDialogs());
        assertEquals(1, logs.size());
        assertTrue(prefs.getBoolean("version_log_1", false));
        PromoSupport.drainStarted();
        logs.get(0).findViewById(R.id.btn_dialog_rate_rate).performClick();
        assertFalse(logs.get(0).isShowing());
        assertTrue(nextStarted().getDataString().startsWith(STORE));

        launchCounted();
        waitSeconds(6);
        logs = dialogsWith(R.id.btn_dialog_rate_rate);
        logs.removeAll(rateDialogs());
        // After the second launch there is still one version log, since version_log_1 was stored
        // by the first.
        assertEquals("not again for the same versionCode", 1, logs.size());
    }

    @Test
    public void failedBannerIsReplacedByStartAppBanner() {
        // Preset to 1, so this launch is counted as the second; a first launch gets no banner.
        PromoSupport.prefsInt(LibConfig.counterKey, 1);
        MainWeatherActivity a = launchCounted();
        ViewGroup ads = a.findViewById(R.id.adsRelativeLayout);
        assertTrue(TestSupport.idleUntil(() -> count(ads, Banner.class) == 1, 3000));
        // The AdView stays in the layout, and a Banner is added next to it.
        assertEquals(1, count(ads, AdView.class));
    }

    /**
     * Counts the direct children of group that are instances of type; nested views are not
     * searched.
     */
    private static int count(ViewGroup group, Class<?> type) {
        int n = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) n++;
        }
        return n;
    }

    @Test
    public void firstLaunchHasNoBanner() {
        MainWeatherActivity a = launchCounted();
        TestSupport.idleUntil(() -> false, 300);
        ViewGroup ads = a.findViewById(R.id.adsRelativeLayout);
        assertEquals(0, count(ads, AdView.class) + count(ads, Banner.class));
    }

    @Test
    public void exitAdImagesAreSavedAtMostOnceADay() throws Exception {
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        File source = File.createTempFile("exit", ".png");
        Files.write(source.toPath(), image);
        String old = AppConfig.exitBannerPath;
        // The static path is pointed at a temporary file and put back in finally, so later tests
        // see the old value even if a check fails.
        AppConfig.exitBannerPath = source.getAbsolutePath();
        try {
            launchCounted();
            File saved = PromoSupport.app().getFileStreamPath(ImageStore.BANNER_FILE);
            assertTrue(TestSupport.idleUntil(() -> saved.length() == image.length, 3000));
            assertArrayEquals(image, Files.readAllBytes(saved.toPath()));
            // Once the copy is made, LAST_EXIT_ADS_DAY holds today's day of the year.
            assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), prefs.getInt(LibConfig.LAST_EXIT_ADS_DAY, 0));
            assertFalse("no popup image given", AdsManager.exitAdsReady);

            assertTrue(saved.delete());
            launchCounted();
            TestSupport.idleUntil(() -> false, 300);
            // On a second launch the same day, the deleted copy is not made again, while
            // exitAdsReady is now true.
            assertFalse("not loaded twice a day", saved.exists());
            assertTrue(AdsManager.exitAdsReady);
        } finally {
            AppConfig.exitBannerPath = old;
        }
    }
}
