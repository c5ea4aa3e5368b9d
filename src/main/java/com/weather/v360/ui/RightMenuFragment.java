/*
 * Builds the right side menu. Once the view exists, it wires each menu button to its listener,
 * fills a grid with the app list from AppListLoader (the fallback list when the main one is empty)
 * and picks a random app of the day for the image. onCreateView must run before onActivityCreated,
 * because every later step looks up views in rootView. When the grid was filled from the fallback
 * list, onResume retries the main list.
 */
package com.weather.v360.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.lanvitec.ads.RightMenuAppAdapter;
import com.ssa.lib.AppListLoader;
import com.ssa.lib.LibConfig;
import com.ssa.lib.DebugLog;
import com.ssa.lib.model.AppItem;

import java.util.List;
import java.util.Random;

import weather.live.v360.R;

public class RightMenuFragment extends Fragment {

	/**
	 * Static, so it is shared by all instances of this fragment; it holds the app-of-day
	 * candidates from the last loadAppOfDay.
	 */
	private static List<AppItem> dayAppList;
	/**
	 * The app read by AppOfDayClickListener when the image is tapped.
	 */
	AppItem appOfDay = null;
    RelativeLayout appDayLayout;
    ImageView appOfDayImage;
    /**
     * Static like dayAppList, so a new fragment instance overwrites the list seen by any other
     * instance.
     */
    private static List<AppItem> appList;
    View rootView;
    RightMenuAppAdapter appAdapter;
    /**
     * True while the grid holds fallback apps. onResume then retries the main list.
     */
    Boolean fromFallback = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the returned view is attached later by the fragment system.
        rootView = inflater.inflate(R.layout.menu_frame_right, null);
		return  rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
        rootView.findViewById(R.id.imageButtonRightMenuGift).setOnClickListener(new RightMenuGiftClickListener(this));
		rootView.findViewById(R.id.imageButtonRightMenuFeedback).setOnClickListener(new RightMenuFeedbackClickListener(this));
		rootView.findViewById(R.id.imageButtonRightMenuRate).setOnClickListener(new RightMenuRateClickListener(this));
		rootView.findViewById(R.id.imageButtonRightMenuShare).setOnClickListener(new RightMenuShareClickListener(this));
		ImageButton aboutBtn = (ImageButton) rootView.findViewById(R.id.imageButtonRightMenuAbout);
        aboutBtn.setOnClickListener(new RightMenuAboutClickListener(this));
        ImageButton storeBtn = (ImageButton) rootView.findViewById(R.id.imageButtonRightMenuStore);
        storeBtn.setOnClickListener(new RightMenuStoreClickListener(this));

        appOfDayImage = (ImageView) rootView.findViewById(R.id.imageViewAppOfDay);
        appOfDayImage.setOnClickListener(new AppOfDayClickListener(this));
        GridView appsList = (GridView) rootView.findViewById(R.id.gridViewMenuRightAppList);

        appList = AppListLoader.loadApps(getActivity());
        // A null or empty main list switches to the fallback apps and sets fromFallback, so that
        // onResume tries the main list again.
        if(appList == null || appList.size() == 0){
            appList = AppListLoader.loadFallbackApps(getActivity());
            fromFallback = true;
        }
        // When even this list is empty the grid is hidden and no adapter is made.
        if(appList.size() == 0){
            appsList.setVisibility(View.GONE);
        }else{
            appAdapter = new RightMenuAppAdapter(getActivity(),appList);
            appsList.setAdapter(appAdapter);
            appsList.setVisibility(View.VISIBLE);
        }

        // Runs after appList is set, because it uses appList when there are no app-of-day
        // candidates.
        loadAppOfDay();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Only after a fallback. It reloads the main list, and if that has items it shows it in the
		// grid with a new adapter and picks a new app of the day.
		if(fromFallback){
            appList = AppListLoader.loadApps(getActivity());
            if(appList.size()>0){
                appAdapter = new RightMenuAppAdapter(getActivity(),appList);
                GridView appsList = (GridView) rootView.findViewById(R.id.gridViewMenuRightAppList);
                appsList.setAdapter(appAdapter);
                appsList.setVisibility(View.VISIBLE);
                fromFallback = false;
                loadAppOfDay();
            }
        }

	}

	@Override
	public void onStart()
	{
		super.onStart();
		DebugLog.log("menu Right onStart");
	}

	@Override
	public void onStop()
	{
		super.onStop();
		DebugLog.log("menu Right onStop");
	}
	

	/**
	 * Will determine a random app for an app of day 
	 * across various list of available and match criteria
	 */
	private void loadAppOfDay(){
		// The app-of-day list is preferred; appList is used only when that list is null or empty
		// and appList has items. Either way an index is drawn uniformly, so a list of 5 gives
		// nextInt(5), an index from 0 to 4.
		dayAppList = AppListLoader.loadAppsOfType(getActivity(),
				LibConfig.APP_OF_DAY_TYPE);
		if((dayAppList == null ||
				(dayAppList != null && dayAppList.size() == 0)) && appList!=null && appList.size()>0){
			appOfDay = appList.get(new Random().nextInt(appList.size()));
		}else if(dayAppList!=null && dayAppList.size() > 0){
			appOfDay = dayAppList.get(new Random().nextInt(dayAppList.size()));
		}
		// When neither list has items, appOfDay keeps its earlier value; if that is null the whole
		// app-of-day block is hidden.
		if(appOfDay != null){
			AQuery imageLoader = new AQuery(rootView);
			
			imageLoader.id(appOfDayImage).image(appOfDay.getImageUrl(), true,
                    true, 100, 0, null, AQuery.FADE_IN_FILE, 0);
		}else{
			appDayLayout = (RelativeLayout) rootView.findViewById(R.id.right_menu_app_day);
			appDayLayout.setVisibility(View.GONE);
		}
	}
	
}
