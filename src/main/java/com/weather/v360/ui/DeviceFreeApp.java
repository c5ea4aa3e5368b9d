/*
 * Shows a grid of apps from the AppListLoader, falling back to its second source when the first
 * gives none. Apps are reordered by category, and installed ones are removed before the grid
 * adapter gets them. With no apps from either source, the screen calls onBackPressed to close
 * itself. The two rate buttons are wired up either way.
 */
package com.weather.v360.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.GridView;

import com.lanvitec.ads.FreeAppAdapter;
import com.lanvitec.ads.FreeAppsActivity;
import com.ssa.lib.AppListLoader;
import com.ssa.lib.model.AppItem;

import java.util.ArrayList;
import java.util.List;

import weather.live.v360.R;

public class DeviceFreeApp extends Activity{
    Context context;
    /**
     * Static, so the latest loaded and filtered lists are shared by every instance.
     */
    private static List<AppItem> freeApps;
    private static List<AppItem> sortedFreeApps;
    FreeAppAdapter gridAdapter;

    /**
     * "-1" selects every category, so in this class the filter keeps the loaded order as it is.
     */
    String categoryId = "-1";

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout first, so the grid and the rate buttons can be found by id afterwards.
        initView();
        context = this;
        freeApps = AppListLoader.loadApps(context);
        if (freeApps == null || freeApps.size() == 0) {
            freeApps = AppListLoader.loadFallbackApps(context);
        }
        // Null or empty after both sources closes the screen through onBackPressed, but the method
        // still goes on to attach the button listeners.
        if (freeApps != null && freeApps.size() != 0) {
            sortedFreeApps = filterByCategory(categoryId, freeApps);
            // Filtering comes before removing installed apps, so the category order survives that
            // removal.
            sortedFreeApps = FreeAppsActivity
                    .removeInstalled(sortedFreeApps);

            gridAdapter = new FreeAppAdapter(context,
                    sortedFreeApps);
            GridView gridview = (GridView) findViewById(R.id.grid_free);
            gridview.setAdapter(gridAdapter);

        } else {
            // no free apps available
            this.onBackPressed();
        }

        findViewById(R.id.nav_freeapp_rate_l)
                .setOnClickListener(
                        new DeviceFreeRateListener(
                                this));
        findViewById(R.id.nav_freeapp_rate_r)
                .setOnClickListener(
                        new DeviceFreeRateFallbackListener(this));
    }

    /**
     * Apps whose type matches the category, ignoring case, come first, then the rest in their
     * original order. For types tool, game, game with category "game", A, B, C becomes B, C, A. A
     * null category matches nothing, so the order is unchanged.
     */
    private List<AppItem> filterByCategory(
            String categoryId, List<AppItem> fullApps) {

        List<AppItem> showApps = new ArrayList<AppItem>();
        if (categoryId != null
                && categoryId.equalsIgnoreCase("-1")) {
            // all categories
            for (int i = 0; i < fullApps.size(); i++) {
                showApps.add(fullApps.get(i));
            }
        } else {
            List<AppItem> others = new ArrayList<AppItem>();
            for (int i = 0; i < fullApps.size(); i++) {
                if (fullApps.get(i).getAppType()
                        .equalsIgnoreCase(categoryId)) {
                    showApps.add(fullApps.get(i));
                } else {
                    others.add(fullApps.get(i));
                }
            }
            showApps.addAll(others);
        }

        return showApps;
    }

    public void initView() {
        setContentView(R.layout.activity_freeapp);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
