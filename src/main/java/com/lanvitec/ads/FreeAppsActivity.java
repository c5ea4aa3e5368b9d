/*
 * Shows a grid of promoted apps. onCreate reads the intent extras, sets the layout, loads the app
 * list (with a second loader as fallback), then reorders it by the requested type, drops installed
 * packages and hands the result to FreeAppAdapter. An intent flag decides whether back goes to the
 * home screen or behaves normally. allApps and visibleApps are static, so the lists from the most
 * recently created instance are shared across the process.
 */
package com.lanvitec.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.GridView;

import com.ssa.lib.model.AppItem;
import com.ssa.lib.util.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class FreeAppsActivity extends Activity{
	
	public static String exitOnBackExtra = "exitOnBack";
	public static String showAdmobExtra = "showAdmob";
	public static String showStarappAdsExtra = "showStarappAds";
	public static String appTypeExtra = "BK_APPType";
	
	private static List<AppItem> allApps;
	

	private static List<AppItem> visibleApps;
	
	int exitOnBackFlag;
	int showAdmobFlag;
	int showStarappAdsFlag;
	String appType;
	Context context;
	FreeAppAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Extras must be read before applyLayout, which checks showAdmobFlag.
		readIntentExtras();
		// set view layout by config
		applyLayout();
		context = this;

		//init data
		allApps = com.ssa.lib.AppListLoader.loadApps(context);
		// A null or empty result from the first loader triggers the fallback. If both come back
		// empty, the screen is left through onBackPressed. The rate buttons below are still wired
		// in that case, because the layout is already set.
		if(allApps == null || allApps.size() == 0 ){
			allApps = com.ssa.lib.AppListLoader.loadFallbackApps(context);
		}
		if(allApps == null || allApps.size() == 0){
			onBackPressed();
		}
		else {
			visibleApps = filterByCategory(appType, allApps);
			// filterByCategory returns a new list, so removeInstalled edits only that copy and
			// allApps keeps every app.
			visibleApps = removeInstalled(visibleApps);
			adapter = new FreeAppAdapter(context, visibleApps);
			GridView grid = (GridView) findViewById(ViewIds.grid);
			grid.setAdapter(adapter);

		}
		findViewById(ViewIds.nav_freeapp_rate_l).setOnClickListener(new RateLeftListener(this));
		findViewById(ViewIds.nav_freeapp_rate_r).setOnClickListener(new RateRightListener(this));

	}
	
	/**
	 * Removes, in place, every app whose package name matches an installed one (ignoring case) and
	 * returns the same list. j is decremented after each removal because the next item shifts into
	 * index j. Example: for [A, B, C] with B installed, B is removed, C moves to index 1, and j--
	 * makes the loop check index 1 again. A null or empty list, or no installed apps, returns the
	 * input unchanged.
	 */
	public static  List<AppItem> removeInstalled(List<AppItem> apps){
		List<AppInfo> installedApps = AdsManager.getInstalledApps();
		if(apps != null && apps.size() > 0 && installedApps != null && installedApps.size() > 0){
			for(int i = 0; i < installedApps.size(); i ++){
				for(int j = 0; j < apps.size(); j ++){
					if(apps.get(j).getPackageName().equalsIgnoreCase(installedApps.get(i).packageName)){
						apps.remove(j);
						j --;
					}
				}
			}
		}
		return apps;
		
	}
	
	// Apps of the requested type come first, the rest keep their order after them.
	private List<AppItem> filterByCategory(String type, List<AppItem> apps) {
		List<AppItem> result = new ArrayList<AppItem>();
		// Type "-1" copies every app in order. A null type matches no app, so every item lands in
		// others and the original order is kept.
		if(type != null && type.equalsIgnoreCase("-1")){
			for(int i = 0; i < apps.size(); i ++){
				result.add(apps.get(i));
			}
		}
		else{
			List<AppItem> others = new ArrayList<AppItem>();
			for(int i  = 0; i < apps.size(); i ++){
				if(apps.get(i).getAppType().equalsIgnoreCase(type)){
					result.add(apps.get(i));
				}
				else {
					others.add(apps.get(i));
				}
			}
			result.addAll(others);
		}
		return result;
	}

	


	public void readIntentExtras(){
		try{
			Intent intent = getIntent();
			exitOnBackFlag = intent.getIntExtra(exitOnBackExtra, 0);
			showAdmobFlag = intent.getIntExtra(showAdmobExtra, 0);
			showStarappAdsFlag = intent.getIntExtra(showStarappAdsExtra, 0);
			appType = intent.getStringExtra(appTypeExtra);
		}	
		catch (Exception e) {
			System.out.println(e);
		}
	}
	
	public void applyLayout(){
		if(showAdmobFlag == 0) 	setContentView(LayoutRes.activity_ads_1_);
		else{
			setContentView(LayoutRes.activity_ads_1_);
			Log.i("ads", "off admob");
		}
	}
	
	
	public void goToHome(){
		Intent localIntent = new Intent("android.intent.action.MAIN");
		localIntent.addCategory("android.intent.category.HOME");
		localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(localIntent);
		finish();
	}
	@Override
	public void onBackPressed() {
		// exitOnBackFlag is 0 when the extra is missing, so by default back sends the user to the
		// home screen and finishes this activity.
		if (exitOnBackFlag == 0){ //exit self ads
			Log.i("", "exit self ads");
			goToHome();
		}else {
			try {
				super.onBackPressed();
			}catch (Exception e) {	
				finish();
			}
		}
	}
}
