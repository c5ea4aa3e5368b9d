/*
 * Lets the user add a city to follow, by typing a search or by detecting the current location.
 * Typed text drives a suggestion list through the autocomplete adapter and its watcher and click
 * listeners. A confirmed search sends a weather request through a Volley queue, and the answer
 * goes to a callback that holds a reference back to this activity. The progress dialog and the
 * main-thread handler are created once and shared by location detection and startup. When the
 * caller passes FROM = 0, a dialog first offers to detect the location. Banner ads load only on
 * wide enough screens with a positive stored ad counter.
 */
package com.weather.v360.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ssa.lib.PrefsManager;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;
import com.weather.v360.home.CityListAdapter;
import com.weather.v360.object.CityDetail;
import com.weather.v360.object.CityResult;
import com.weather.v360.utils.AppConfig;
import com.weather.v360.utils.LocalizeJob;
import com.weather.v360.utils.Logger;
import com.weather.v360.utils.NetworkUtils;
import com.weather.v360.yahoo.YahooWeatherClient;

import weather.live.v360.R;

public class ActivityAddCity extends android.support.v7.app.AppCompatActivity {
    /**
     * Each listener is built with a reference to this activity, so these package-visible fields
     * are the state they can read and change.
     */
    AutoCompleteTextView cityInput;
    EditText cityField, countryField;
    Button gpsButton;
    TextView helpText;
    Button addCityButton;
    LinearLayout cityDetailLayout;
    ProgressDialog progressDialog;
    String TAG = ActivityAddCity.class.getSimpleName();
    private ArrayAdapter<CityResult> cityAdapter;
    /**
     * Starts as null, so nothing is treated as chosen until a listener assigns a city.
     */
    CityDetail selectedCity = null;
    Context context;
    Handler handler = new Handler();

    /**
     * Static, so one interstitial is shared by every instance. It is only created when
     * loadGoogleAd gets level 2 or more, and loadAds passes 1.
     */
    public static com.google.android.gms.ads.InterstitialAd interstitialAd;
    int loadAttempts = 0;
    /**
     * Banners need the stored banner-ads counter to be strictly greater than this, so with 0 a
     * counter of 0 shows no banner.
     */
    int adDisplayThreshold = 0;

    Banner bannerAd;

    PrefsManager locationHelper;

    @Override
    protected void onResume() {
        super.onResume();
        updateHelpText();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_city);
        context = this;
        locationHelper = new PrefsManager(context);

        BitmapDrawable topbarBg = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.bg_topbar_list));
        getSupportActionBar().setBackgroundDrawable(topbarBg);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        getSupportActionBar().setTitle(getString(R.string.title_add_more_city));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_location_select);

        gpsButton = (Button)findViewById(R.id.buttonFindGPSLocation);
        gpsButton.setOnClickListener(new AddCityButtonListener(this));
        helpText = (TextView)findViewById(R.id.textViewHelpLocation);

        // Built once and hidden at once. Here it cannot be cancelled, and detectLocation makes it
        // cancelable before showing it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.hide();

        cityInput = (AutoCompleteTextView)findViewById(R.id.location);
        // Starts with a null list. With notify-on-change on, each add or clear on the adapter
        // redraws the dropdown without a manual notify.
        cityAdapter = new CityListAdapter(ActivityAddCity.this, null);
        cityAdapter.setNotifyOnChange(true);
        cityInput.setAdapter(cityAdapter);
        cityInput.setOnItemClickListener(new CitySelectListener(this));
        cityInput.addTextChangedListener(new CitySearchWatcher(this));

        ImageButton searchButton = (ImageButton)findViewById(R.id.btn_search);
        searchButton.setOnClickListener(new SearchConfirmClickListener(this));

        addCityButton = (Button)findViewById(R.id.buttonAddNewCity);
        addCityButton.setOnClickListener(new CityWeatherLoadClickListener(this));

        // when opened with FROM == 0, offer to detect the user's current location
        Intent i = getIntent();
        // Missing extras give -1, so the dialog only appears when the caller passes exactly 0.
        int fromActivity = i.getIntExtra("FROM", -1);
        if (fromActivity == 0) {
            /*Show Dialog ask user to find location*/
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setMessage(context.getResources().getString(
                    R.string.strDetectMyLocationSummary));

            builder.setPositiveButton(context.getResources().getString(R.string.yes),
                    new ConfirmDialogClickListener(this));
            builder.setNegativeButton(context.getString(R.string.no),
                    new CancelDialogClickListener(this));

            builder.show();

        }

        cityDetailLayout = (LinearLayout) findViewById(R.id.cityDetail);
        // The detail panel stays hidden until code elsewhere makes it visible.
        cityDetailLayout.setVisibility(View.GONE);

        cityField = (EditText) findViewById(R.id.editTextCity);
        countryField = (EditText) findViewById(R.id.editText1Country);

        loadAds();
        LocalizeJob localizeJob = new LocalizeJob(context);
        // Runs a check on the shared handler with no listener attached. detectLocation instead
        // registers a callback and passes 1000 in place of 1.
        localizeJob.scheduleCheck(handler, "http://ip-api.com/json/", 1, false);
    }

    /**
     * Offline, the text turns into the red no-internet message. Online, it goes back to the white
     * input hint. Because it runs in onResume, it updates both ways.
     */
    public void updateHelpText() {
        if (!NetworkUtils.isNetworkConnected(this)) {
            helpText.setText(getString(R.string.msg_no_internet_add_city));
            helpText.setTextColor(getResources().getColor(R.color.red));
        } else {
            helpText.setText(getString(R.string.help_input_location));
            helpText.setTextColor(getResources().getColor(R.color.color_white));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is sent through onBackPressed, so it gets the same slide-out animation as the
        // hardware back key.
        boolean yes = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                yes = true;
                break;

            default:
                yes = super.onOptionsItemSelected(item);
                break;
        }
        return yes;
    }

    /**
     * Builds a new Volley queue on every call and hands it to the weather client with the query
     * and the fixed "f" argument. Results arrive asynchronously in AddCityWeatherCallback. Any
     * exception thrown while setting up the request is reported through Logger and not rethrown,
     * so the caller gets no signal of failure.
     */
    public void searchCity(String query){

        try {
            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
            YahooWeatherClient.fetchWeather(query, "f", requestQueue,
                    new AddCityWeatherCallback(this));
        } catch (Exception e) {
            Logger.reportException(e);
        }
    }

    // get location of user
    void detectLocation(Context context) {
        // Offline, only a short toast appears, and neither the dialog nor a location job is
        // started.
        if (!NetworkUtils.isNetworkConnected(context)) {
            Toast.makeText(context, R.string.msg_no_internet_add_city,
                    Toast.LENGTH_SHORT).show();
        } else {
            progressDialog.setTitle(getString(R.string.find_location));
            // Made cancelable here, so the user can dismiss a slow lookup by back or by tapping
            // outside.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.show();

            LocalizeJob localizeJob = new LocalizeJob(context);
            // The callback must be set before scheduling, so the result reaches this activity.
            localizeJob.setListener(new AddCityLocationCallback(this));

            localizeJob.scheduleCheck(handler, "http://ip-api.com/json/", 1000, false);

        }
    }

    /**
     * Does nothing when no view has focus, since there is then no window token to hide the
     * keyboard from.
     */
    final void hideKeyboard() {
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager inputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed, so it replaces the default exit transition with a
        // slide to the right.
        overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
    }

    /**
     * For example, a 480-pixel-wide screen with a stored counter of 3 finds the ad container, so a
     * banner is added. A 300-pixel screen leaves the container null, so loadGoogleAd skips the
     * banner but StartApp is still set up.
     */
    public void loadAds() {
        // Guards against a null helper, because loadAds is public and may run before onCreate
        // assigns it.
        if (locationHelper == null) {
            locationHelper = new PrefsManager(context);
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;

        RelativeLayout adsRelativeLayout = null;
        if (screenWidth >= 320
                && locationHelper.getInt(
                com.ssa.lib.LibConfig.KEY_BANNER_ADS, 0) > adDisplayThreshold){
            adsRelativeLayout = (RelativeLayout) findViewById(R.id.adsRelativeLayout);
        }
        loadGoogleAd(AppConfig.bannerAdUnitId, adsRelativeLayout, 1);
        initStartApp(AppConfig.adAppId, true, false);
    }

    /**
     * Level 2 or more loads the shared interstitial, and level 1 or more adds a smart banner, but
     * only into a non-null container. Any exception is printed, and the screen goes on without
     * ads.
     */
    public void loadGoogleAd(String unitId, RelativeLayout adsRelativeLayout, int level) {
        try {
            if (level >= 2) {
                interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
                interstitialAd.setAdUnitId(unitId);
                interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
            }

            if (level >= 1 && adsRelativeLayout != null) {
                com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(this);
                mAdView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                mAdView.setAdUnitId(unitId);
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

                adsRelativeLayout.addView(mAdView, relativeParams);
                mAdView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());

                // The listener is attached after loadAd has been called on the banner.
                mAdView.setAdListener(new AddCityAdListener(this));
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }



    public void initStartApp(String adId, boolean canLoadFromNavi, boolean isBannerBottom) {
        try {
            // A startup failure of the ad SDK is reported through Logger and does not stop the
            // screen.
            StartAppSDK.init(this, adId, false);
        } catch (Exception e) {
            Logger.reportException(e);
        }
    }

    /**
     * Adds a new StartApp banner to the same container used for the Google banner. Each call adds
     * one more view and replaces the bannerAd reference.
     */
    public void showStartAppBanner() {
        Logger.debug("showStartAppBanner...");
        RelativeLayout adsRelativeLayout = (RelativeLayout) findViewById(R.id.adsRelativeLayout);
        bannerAd = new Banner(this, new AddCityBannerListener(this));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        adsRelativeLayout.addView(bannerAd, layoutParams);
    }
}
