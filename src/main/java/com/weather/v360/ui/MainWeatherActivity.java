/*
 * Home screen that shows one weather page per active city from the database in a ViewPager, with a
 * sliding side menu, ads and screenshot sharing. onCreate wires the views and menu, loads the
 * cities into WeatherPagerAdapter, then starts ad setup, the rate prompt and the version log.
 * onResume re-reads the database and rebuilds the pages when the list changed. Share requests
 * arrive through onAction, wait on the storage permission, and end in saveScreenshot and a send
 * chooser. The static appContext is set in onCreate and read by the helper classes.
 */
package com.weather.v360.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.ssa.lib.LibConfig;
import com.ssa.lib.PrefsManager;
import com.ssa.lib.util.DeviceUtils;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;
import com.weather.v360.home.ActionCallback;
import com.weather.v360.home.WeatherPagerAdapter;
import com.weather.v360.database.DBManager;
import com.weather.v360.object.CityDetail;
import com.weather.v360.utils.AppConfig;
import com.weather.v360.utils.LocalizeJob;
import com.weather.v360.utils.Logger;
import com.weather.v360.utils.PermissionHelper;
import com.weather.v360.utils.UserPrefs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import weather.live.v360.R;

public class MainWeatherActivity extends SlidingFragmentActivity implements ActionCallback {
    /**
     * Static and shared by every instance; it builds the timestamp part of screenshot file names,
     * with a two-digit year and precision to the second.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd-HH-mm-ss");
    static String TAG = "MainWeatherActivity";
    /**
     * Only assigned when loadAdMobAds runs with flags of 2 or more; loadAds passes 1, so it stays
     * null on that path.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Assigned in onCreate before startBackgroundTasks; RateSyncRunnable and
     * StoragePermissionCallback read it statically.
     */
    public static Context appContext;
    /**
     * onResume skips the city refresh while this is still null.
     */
    static DBManager cityDatabase;
    
    /**
     * Created when the activity is constructed on the main thread, so runnables posted to it, such
     * as RateSyncRunnable, run on that thread.
     */
    Handler uiHandler = new Handler();
    
    ViewPager viewPager;
    WeatherPagerAdapter cityAdapter;
    PrefsManager prefs;
    
    File photoFile = null;
    
    /**
     * Cached copy of the active cities; onResume compares its size with the database to decide
     * whether to rebuild the pages.
     */
    List<CityDetail> cities = new ArrayList<>();
    
    String language = "en";
    int bannerCount = 0;
    int interstitialCount = 0;
    
    private int startMode;
    
    public MainWeatherActivity() {
    }
    
    public MainWeatherActivity(int startMode) {
        this.startMode = startMode;
    }
    
    /**
     * Sets the behind view and the menu fragment, then styles the SlidingMenu. On a fresh start
     * the fragment is created and committed; on recreation the restored one is looked up instead,
     * so a second copy is not stacked into menu_frame. Any exception is reported and swallowed, so
     * a menu failure does not abort onCreate.
     */
    private void setupSlidingMenu(Bundle savedInstanceState) {
        try {
            setTitle(R.string.app_name);
            setBehindContentView(R.layout.menu_frame);
            if (savedInstanceState == null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                menuFragment = new RightMenuFragment();
                ft.replace(R.id.menu_frame, menuFragment);
                ft.commit();
            } else {
                menuFragment = getSupportFragmentManager().findFragmentById(R.id.menu_frame);
            }
            
            // customize the SlidingMenu
            SlidingMenu sm = getSlidingMenu();
            sm.setBehindOffsetRes(R.dimen.slidingmenu_offset2);
            // Margin touch mode in both directions limits menu dragging to the screen edge,
            // leaving swipes elsewhere to the ViewPager.
            sm.setTouchModeBehind(SlidingMenu.TOUCHMODE_MARGIN);
            sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
            if (getActionBar() != null) {
                getActionBar().setDisplayHomeAsUpEnabled(true);
            }
            sm.setShadowDrawable(R.drawable.shadow);
            getSlidingMenu().setFadeEnabled(true);
            setSlidingActionBarEnabled(true);
            if (getActionBar() != null) {
                getActionBar().setHomeButtonEnabled(true);
            }
        } catch (Exception ex) {
            Logger.reportException(ex);
        }
    }
    
    @SuppressWarnings({ "deprecation" })
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());
        // The layout must be set before setupSlidingMenu and initViews, which look up views in it.
        setContentView(R.layout.activity_main);
        // Set before startBackgroundTasks, whose RateSyncRunnable reads this static field.
        appContext = this;
        
        //sliding menu
        setupSlidingMenu(bundle);
        
        //widget views
        initViews();
        
        Logger.init(appContext);
        cityDatabase = DBManager.getInstance(appContext);
        prefs = new PrefsManager(appContext);
        
        cityAdapter = new WeatherPagerAdapter(getSupportFragmentManager());
        cityAdapter.setCallback(this);
        
        // Loaded once here; after that, onResume keeps this list in step with the database.
        cities = cityDatabase.getActiveCities();
        // The shared list may still hold the pages of an earlier launch of this process.
        cityAdapter.clearCities();
        cityAdapter.addCities(cities);
        viewPager.setAdapter(cityAdapter);
        
        //background task
        startBackgroundTasks();
        
        // The rate prompt needs the counter stored under LibConfig.counterKey to exceed 2, and at
        // most one attempt per hour: 3600000 ms is 60 × 60 × 1000. For example, a stored time 30
        // minutes old gives a difference of 1800000, and no dialog is scheduled.
        if (prefs.getInt(LibConfig.counterKey, 0) > 2) {
            //rate app
            if (System.currentTimeMillis() - prefs.getLong(AppConfig.lastRateKey, 0L) > 3600000) {
                // The time is stored before scheduling, so the hour restarts even when
                // showRateDialog then declines because rated is already set.
                prefs.putLong(AppConfig.lastRateKey, System.currentTimeMillis());
                
                // Shown 10000 ms later on a new Handler bound to the main thread; message is null,
                // so the dialog keeps the layout's default text.
                RateDialogHelper.showRateDialog(appContext, new Handler(), 10000, null, null);
            }
        }
        
        VersionLogHelper.showVersionLogIfNew(appContext, uiHandler, 5000, null, null);
        
        new LocalizeJob(appContext).scheduleCheck(ipHandler, "http://ip-api.com/json/", 1000, false);
        // prefs is already set above; loadAds still creates one if it is null.
        loadAds();
        getWindow().getDecorView();
        // Applies the immersive flags at once instead of waiting for the first focus change.
        hideSystemUi();
    }
    
    @SuppressLint("NewApi")
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(8);
        }
    }
    
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new FullscreenVisibilityListener(this, decorView));
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(8);
        }
    }
    
    /**
     * Helper for the storage request made in onResume; a new instance replaces it on every resume.
     */
    PermissionHelper permissionHelper;
    
    /**
     * The pages are rebuilt only if the active-city count differs from the cached list, or if
     * AppConfig.citiesChanged is set. That flag is cleared here, so it forces exactly one rebuild.
     * Swapping one city for another keeps the count and is not detected.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (cityDatabase != null) {
                List<CityDetail> currentCities = cityDatabase.getActiveCities();
                
                if (currentCities != null && currentCities.size() != cities.size() || AppConfig.citiesChanged) {
                    AppConfig.citiesChanged = false;
                    Logger.debug(TAG, "found new city in DB -> update fragment");
                    cities.clear();
                    cities.addAll(currentCities);
                    cityAdapter.clearCities();
                    cityAdapter.notifyDataSetChanged();
                    cityAdapter.addCities(cities);
                    viewPager.setAdapter(cityAdapter);
                } else {
                    Logger.debug(TAG, "nothing new in DB");
                }
                // Runs after the refresh, so an empty database sends the user to ActivityAddCity,
                // with FROM set to 0, on every resume until a city exists.
                if (cities == null || cities.size() <= 0) {
                    Intent noCityIntent = new Intent(MainWeatherActivity.this, ActivityAddCity.class);
                    noCityIntent.putExtra("FROM", 0);
                    appContext.startActivity(noCityIntent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
            
        } catch (Exception ex) {
            Logger.reportException(ex);
        }
        
        // Asked on each resume while the permission is missing on devices that need runtime
        // permissions; StoragePermissionCallback handles the answer.
        permissionHelper = PermissionHelper.newInstance(this);
        if (DeviceUtils.needsRuntimePermission() && !PermissionHelper.hasStoragePermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionHelper.setCallback(new StoragePermissionCallback(this));
            permissionHelper.requestStoragePermission("App needs storage permission to save photo for sharing. Canceling this dialog will exit the app.");
        }
        
    }
    
    /**
     * Forwards each result to both helpers, the resume one and the share one, before the
     * superclass handles it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // forward results to the permission helpers
        if (permissionHelper != null)
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        
        if (sharePermissionHelper != null) {
            Logger.debug("Callback for permissionDownloadHost");
            sharePermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_weather, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // true for the items handled here; any other id goes to the superclass, whose result is
        // returned.
        boolean result = true;
        
        switch (item.getItemId()) {
            case R.id.action_settings:
                startActivity(new Intent(MainWeatherActivity.this, UISettings.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.action_add_city:
                startActivity(new Intent(MainWeatherActivity.this, ActivityAddCity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.action_list_city:
                startActivity(new Intent(MainWeatherActivity.this, ActivityListCity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            // The action bar home button toggles the sliding menu, matching setHomeButtonEnabled
            // in setupSlidingMenu.
            case android.R.id.home:
                toggle();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
    
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
    }
    
    RelativeLayout rootLayout;
    /**
     * Styles the action bar, looks up rootLayout and viewPager, and sends the
     * AppConfig.notificationAction broadcast on every call. Failures in that block are reported
     * but do not stop the click listeners below from being wired.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    
    private void initViews() {
        try {
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.bg_actionbar);
            BitmapDrawable bd = new BitmapDrawable(bm);
            if (getActionBar() != null)
                getActionBar().setBackgroundDrawable(bd);
            
            // rootLayout is the view that shareScreenshot later passes to saveScreenshot.
            rootLayout = (RelativeLayout) findViewById(R.id.rootAndWeaAppLayout);
            viewPager = (ViewPager) findViewById(R.id.pager);
            
            if (getActionBar() != null)
                getActionBar().setDisplayShowTitleEnabled(false);
            
            sendBroadcast(new Intent(AppConfig.notificationAction));
        } catch (Exception ex) {
            Logger.reportException(ex);
        }
        
        // Registered outside the try, so each of these button ids must exist in activity_main.
        findViewById(R.id.imBtnHomeListCity).setOnClickListener(new MainListCityListener(this));
        
        findViewById(R.id.imBtnHomeAddCity).setOnClickListener(new MainAddCityListener(this));
        
        findViewById(R.id.imBtnHomeSetting).setOnClickListener(new MainSettingsListener(this));
        
        findViewById(R.id.imBtnHomeShowMenu).setOnClickListener(new MainMenuToggleListener(this));
    }
    
    /**
     * Draws the whole window into a JPEG on external storage and returns the file. It returns null
     * when no folder could be used or writing failed. The folder name comes from UserPrefs and may
     * fall back to DCIM or to an empty name; that fallback is saved back, so later calls use it
     * directly.
     */
    public File saveScreenshot(ViewGroup layout) {
        String today;
        String folder = "";
        UserPrefs prefs = UserPrefs.getInstance(appContext);
        folder = prefs.getSettingsFolder();
        
        File folderP = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + folder);
        // Skipped when the folder already exists or is named DCIM in any letter case.
        if (!folderP.isDirectory() && !folder.equalsIgnoreCase(Environment.DIRECTORY_DCIM)) {
            folderP.mkdirs();
            // Example: the setting names a folder that mkdirs cannot create and DCIM exists, so
            // folder becomes DCIM. If DCIM is missing and its mkdirs also fails, folder becomes
            // empty and the toast below is shown.
            if (!folderP.exists()) {
                File dcim = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DCIM);
                if (!dcim.exists()) {
                    if (dcim.mkdirs())
                        folder = Environment.DIRECTORY_DCIM;
                    if (!dcim.exists())
                        folder = "";
                } else
                    folder = Environment.DIRECTORY_DCIM;
            }
            // save folder setting for later usage
            prefs.setSettingsFolder(folder);
        }
        try {
            View screenView = layout.getRootView();
            // getRootView captures the whole window, not just the given layout; the drawing cache
            // is built with autoScale true and left enabled.
            screenView.setDrawingCacheEnabled(true);
            screenView.buildDrawingCache(true);
            Bitmap b = screenView.getDrawingCache();
            
            BitmapDrawable d = new BitmapDrawable(b);
            
            String folderPath = Environment.getExternalStorageDirectory() + "/" + folder + "/";
            // An empty folder means every fallback above failed.
            if (folder != null && folder.length() > 0) {
                // The name is the dateFormat timestamp plus a fixed suffix, giving the pattern
                // yy-MM-dd-HH-mm-ss_Weather360Live.jpg.
                today = dateFormat.format(Calendar.getInstance().getTime()) + "_Weather360Live.jpg";
                
                if (d != null) {
                    File destination;
                    FileOutputStream fos = null;
                    try {
                        destination = new File(folderPath + "/" + today);
                        
                        fos = new FileOutputStream(destination);
                        // Quality 100 is the highest JPEG setting; the file is returned only after
                        // the stream is flushed and closed.
                        b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();
                        return destination;
                    } catch (FileNotFoundException e) {
                        Logger.reportException(e);
                    } catch (IOException e) {
                        Logger.reportException(e);
                    }
                }
            } else {
                Toast.makeText(appContext, "Create folder to save photo failed", Toast.LENGTH_LONG).show();
            }
            
        } catch (Exception ex) {
            Logger.reportException(ex);
        }
        // Reached on any failure or an empty folder; shareScreenshot treats null as nothing to
        // share.
        return null;
    }
    
    PermissionHelper sharePermissionHelper;
    
    /**
     * Saves the current screen, keeps it in photoFile, and offers it as a file URI to any app that
     * accepts image/jpeg. A null or zero-length file quietly cancels the share, and exceptions are
     * reported.
     */
    final void shareScreenshot() {
        try {
            photoFile = saveScreenshot(rootLayout);
            if (photoFile != null && photoFile.length() > 0) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("image/jpeg");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, appContext.getString(R.string.app_name));
                sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photoFile));
                appContext.startActivity(Intent.createChooser(sharingIntent, "Share By ?"));
            }
            
        } catch (Exception ex) {
            Logger.reportException(ex);
        }
    }
    
    /**
     * Shares at once when the device needs no runtime permission or write access is already
     * granted. Otherwise it requests the permission, and SharePermissionCallback shares after a
     * grant.
     */
    @Override
    public void onAction(int actionCode, View v) {
        try {
            if (DeviceUtils.needsRuntimePermission()) {
                if (!PermissionHelper.hasStoragePermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    
                    // Created once and reused, so repeated share taps do not register new
                    // callbacks.
                    if (sharePermissionHelper == null) {
                        sharePermissionHelper = PermissionHelper.newInstance(this);
                        sharePermissionHelper.setCallback(new SharePermissionCallback(this));
                    }
                    sharePermissionHelper.requestStoragePermission("Grant permission for save photo");
                } else
                    shareScreenshot();
            } else
                shareScreenshot();
        } catch (Exception ex) {
            Logger.reportException(ex);
        }
        
    }
    
    Handler ipHandler = new Handler();
    
    /**
     * The thread only posts RateSyncRunnable back to uiHandler, so the ad setup it triggers runs
     * on the main thread.
     */
    private void startBackgroundTasks() {
        new Thread(new BackgroundTaskRunnable(this)).start();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    /**
     * The banner container is used only once the counter under LibConfig.counterKey exceeds
     * interstitialCount, which starts at 0. Example: a counter of 0 gives 0 > 0, which is false,
     * so the layout is null and loadAdMobAds with flags 1 does nothing; a counter of 1 adds the
     * banner. StartApp is initialised either way.
     */
    public void loadAds() {
        RelativeLayout adsRelativeLayout = null;
        if (prefs == null)
            prefs = new PrefsManager(appContext);
        if (prefs.getInt(LibConfig.counterKey, 0) > interstitialCount) {
            adsRelativeLayout = (RelativeLayout) findViewById(R.id.adsRelativeLayout);
        } else
            adsRelativeLayout = null;
        
        // load admob banner
        loadAdMobAds(AppConfig.bannerAdUnitId, adsRelativeLayout, 1);
        
        // init start app
        initStartApp(AppConfig.adAppId, true, false);
        
    }
    
    // level 2 and above also loads an interstitial, level 1 and above a banner
    public void loadAdMobAds(String unitId, RelativeLayout layout, int flags) {
        // The banner view is added full width and wrap-height to the layout before loading.
        // Exceptions are only printed, not reported.
        try {
            if (flags >= 2) {
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(unitId);
                interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
            }
            
            if (flags >= 1 && layout != null) {
                com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
                adView.setAdSize(AdSize.SMART_BANNER);
                adView.setAdUnitId(unitId);
                layout.addView(adView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
                
                // On failure AdBannerListener calls loadStartAppBanner; on success it hides any
                // StartApp banner already added.
                adView.setAdListener(new AdBannerListener(this));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Initialises the StartApp SDK with appID and false as its third argument; exceptions are
     * printed, not reported.
     */
    public void initStartApp(String appID, boolean enableSplash, boolean enableBanner) {
        try {
            StartAppSDK.init(this, appID, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Set by loadStartAppBanner; AdBannerListener hides it when an AdMob banner later loads.
     */
    Banner banner;
    
    /**
     * Adds a new wrap-size StartApp banner to the same container as the AdMob banner; each call
     * adds another view and replaces this field.
     */
    public void loadStartAppBanner() {
        
        RelativeLayout adsRelativeLayout = (RelativeLayout) findViewById(R.id.adsRelativeLayout);
        banner = new Banner(this, new StartAppBannerListener(this));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        
        adsRelativeLayout.addView(banner, params);
    }
    
    /**
     * Set in setupSlidingMenu, either newly created or found again after recreation.
     */
    protected Fragment menuFragment;
}
