/*
 * Shows the saved active cities and their last update time, and marks the first city as main when
 * none is. Nearly all state is static, including the context, the city list, the adapter and the
 * refresh views. This lets refreshCityList and onRefreshFinished be called statically, but only
 * after onCreate has assigned these fields. onResume reloads the list from the database. A
 * successful refresh records the time, restores the refresh controls and reloads the list. Back
 * can reopen the main weather screen, and ads load on the same width and counter rules as the
 * add-city screen.
 */
package com.weather.v360.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.ssa.lib.DebugLog;
import com.ssa.lib.PrefsManager;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;
import com.weather.v360.home.CityDetailAdapter;
import com.weather.v360.database.DBManager;
import com.weather.v360.object.CityDetail;
import com.weather.v360.utils.AppConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import weather.live.v360.R;

public class ActivityListCity extends AppCompatActivity {
    /**
     * Assigned in onCreate. onRefreshFinished uses it, so it needs onCreate to have run first.
     */
    public static SharedPreferences preferences;
    ListView cityListView;

    String TAG = "ActivityListCity";
    static Context appContext;
    /**
     * The adapter is built on this same list object. refreshCityList clears and refills it in
     * place, so the adapter sees the changes after notifyDataSetChanged.
     */
    static ArrayList<CityDetail> cities = new ArrayList<CityDetail>();
    public static CityDetailAdapter cityAdapter;

    /**
     * Set in onCreate and used by the static refresh methods, so they point at the views of the
     * most recently created instance.
     */
    static TextView lastUpdateText, updatingText;
    static ProgressBar refreshProgress;
    static ImageButton refreshButton;
    /**
     * HH is the 24-hour field, so 14:05 on 3 March shows as "03/03 14:05". This single shared
     * instance is not thread-safe.
     */
    public static final SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd/MM HH:mm");
    /**
     * When true, back first starts the main weather activity and then finishes this screen.
     */
    public static boolean returnToMain = false;

    PrefsManager prefs;
    boolean adsLoaded = false;
    public static InterstitialAd interstitialAd;
    Banner bannerAd;
    int adDisplayThreshold = 0;
    int adLoadThreshold = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_city);
        appContext = this;

        BitmapDrawable topbarBg = new BitmapDrawable(BitmapFactory.decodeResource(this.getResources(), R.drawable.bg_topbar_list));
        getSupportActionBar().setBackgroundDrawable(topbarBg);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().show();
        getSupportActionBar().setTitle(getString(R.string.title_location_city));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_location_select);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        prefs = new PrefsManager(appContext);

        // City list
        cityListView = (ListView) findViewById(R.id.listViewCity);
        // Normal transcript mode scrolls to newly added rows only when the list is already at its
        // bottom.
        cityListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        cityAdapter = new CityDetailAdapter(this, R.layout.item_city, cities);
        cityListView.setAdapter(cityAdapter);

        lastUpdateText = (TextView) findViewById(R.id.textViewLastUpdate);
        updatingText = (TextView) findViewById(R.id.textViewUpdating);
        refreshButton = (ImageButton) findViewById(R.id.imageButtonRefresh);
        refreshButton.setOnClickListener(new ListCityRefreshClickListener(this));

        refreshProgress = (ProgressBar) findViewById(R.id.progressBarRefresh);

        loadAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add_city_weather, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean yes = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                yes = true;
                break;
            // Opens the add-city screen with a slide-in from the right. ActivityAddCity reverses
            // this with its own back animation.
            case R.id.action_add_city:
                Intent intent = new Intent(this, ActivityAddCity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);

                yes = true;
                break;
            default:
                yes = super.onOptionsItemSelected(item);
                break;
        }
        return yes;
    }

    @Override
    public void onResume() {
        // Reloads on every resume, so a city added on the add-city screen shows up on return.
        super.onResume();
        refreshCityList();
    }

    /**
     * If the database instance or its result is null, the shown list stays as it is. An empty
     * result clears the list and skips both the date label and the main-city check.
     */
    public static void refreshCityList() {
        ArrayList<CityDetail> cityResults = null;

        DBManager db = DBManager.getInstance(appContext);
        if (db != null) {
            cityResults = db.getActiveCities();
        }

        if (cityResults != null) {
            cities.clear();
            cities.addAll(cityResults);

            cityAdapter.notifyDataSetChanged();

            if (cityResults.size() > 0) {
                // update last updating text
                CityDetail last = cityResults.get(cityResults.size()-1);
                String dateStr = "";
                try {
                    Date date = CityDetail.dateFormatLastUpdate.parse(last.lastUpdate);
                    dateStr = displayDateFormat.format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                lastUpdateText.setText(
                        String.format("%s %s", appContext.getString(R.string.strDateCon), dateStr));

                // make sure main city is set if no main city detected
                boolean noMainCity = true;
                // Scans every city rather than stopping at the first match. One city with
                // isMainWeather equal to 1 is enough to skip the repair.
                for (int i = 0; i < cityResults.size(); i++) {
                    if (cityResults.get(i).isMainWeather == 1) {
                        noMainCity = false;  // main city is defined
                    }
                }
                // With no main city, the first returned city is made main and a broadcast on the
                // notification action is sent, so listeners can pick up the change.
                if (noMainCity) {
                    // no main city defined! set first city as main city
                    DBManager.getInstance(appContext).makeMainCity(cityResults.get(0));
                    // send update broadcast
                    Intent refreshIntent = new Intent(AppConfig.notificationAction);

                    appContext.sendBroadcast(refreshIntent);
                }
            }
        }
    }

    /*
     * Refresh Listeners
     * 
     */

    public static void onRefreshFinished(int status) {

        // Only status 0 is handled. Any other value leaves the progress bar and updating text as
        // they were.
        if (status == 0) {
            try {
                // set last update on summary
                SharedPreferences.Editor prefEdit = preferences
                        .edit();
                // Uses CityDetail's last-update format, the same one refreshCityList parses.
                // commit writes synchronously before the views change.
                String str = CityDetail.dateFormatLastUpdate.format(Calendar
                        .getInstance().getTime());
                prefEdit.putString("KEY_LAST_UPDATE", str);
                prefEdit.commit();

                refreshProgress.setVisibility(View.GONE);
                refreshButton.setVisibility(View.VISIBLE);
                updatingText.setVisibility(View.GONE);
                lastUpdateText.setVisibility(View.VISIBLE);

                // Reloads after the views are switched back. Any exception in this block is
                // printed and not rethrown.
                refreshCityList();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // check if refresh city list
        if (returnToMain) {
            Intent i = new Intent(this, MainWeatherActivity.class);
            // CLEAR_TOP brings an existing main activity forward and closes the activities above
            // it in its task, instead of stacking a second copy.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
        // Still runs, so this screen finishes even after the main activity has been started.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
    }

    public void loadAds() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;

        RelativeLayout adsRelativeLayout = null;
        // Same rule as the add-city screen, but compared against adLoadThreshold. The counter must
        // exceed 0 and the screen must be at least 320 pixels wide.
        if (screenWidth >= 320
                && prefs.getInt(
                com.ssa.lib.LibConfig.KEY_BANNER_ADS, 0) > adLoadThreshold){
            adsRelativeLayout = (RelativeLayout) findViewById(R.id.adsRelativeLayout);
        }
        loadGoogleAd(AppConfig.bannerAdUnitId, adsRelativeLayout, 1);
        initStartApp(AppConfig.adAppId, true, false);
    }

    public void loadGoogleAd(String unitId, RelativeLayout adsRelativeLayout, int level) {
        try {
            // When Google Play services are unavailable, neither the interstitial nor the banner
            // is created.
            if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext()) == ConnectionResult.SUCCESS) {
                if (level >= 2) {
                    interstitialAd = new InterstitialAd(this);

                    interstitialAd.setAdUnitId(unitId);
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }

                // android:id="@+id/adsRelativeLayout" is define in layout
                // file
                if (level >= 1 && adsRelativeLayout != null) {
                    AdView mAdView = new AdView(this);
                    mAdView.setAdSize(AdSize.SMART_BANNER);
                    mAdView.setAdUnitId(unitId);
                    RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);

                    adsRelativeLayout.addView(mAdView, relativeParams);
                    mAdView.loadAd(new AdRequest.Builder().build());

                    // The listener is attached after loading starts. The listener keeps a
                    // reference to this activity.
                    mAdView.setAdListener(new ListCityAdListener(this));
                }
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void initStartApp(String adId, boolean canLoadFromNavi, boolean isBannerBottom) {
        try {
            // Starts the StartApp SDK with true as its third argument, whereas the add-city screen
            // passes false. A failure is only printed.
            StartAppSDK.init(this, adId, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one more StartApp banner to the ad container on each call and keeps the latest one in
     * bannerAd.
     */
    public void showStartAppBanner() {
        DebugLog.log("showStartAppBanner...");
        RelativeLayout adsRelativeLayout = (RelativeLayout) findViewById(R.id.adsRelativeLayout);
        bannerAd = new Banner(this, new ListCityBannerListener(this));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        adsRelativeLayout.addView(bannerAd, layoutParams);
    }
}
