/*
 * Provides the promoted-app lists the library shows. loadAppsOfType reads the saved JSON list
 * through loadApps and, only when that gives nothing, switches to the AppCatalog default
 * catalogue, then filters the chosen list by type. loadApps never returns null, so callers can
 * test the size alone.
 */
package com.ssa.lib;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvitec.ads.AppCatalog;
import com.ssa.lib.model.AppItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists of promoted apps: the saved list, the default catalogue and the apps of one type.
 */
public class AppListLoader {

    /** The saved list (JSON under LibConfig.KEY_SAVED_APPS); empty when none is saved or it can't be read. */
    public static List<AppItem> loadApps(Context context) {
        String json = new PrefsManager(context).getString(LibConfig.KEY_SAVED_APPS, null);
        if (json != null && json.length() > 0) {
            try {
                // The anonymous TypeToken subclass carries the generic List<AppItem> type to Gson,
                // which a plain class literal would lose.
                List<AppItem> apps = new Gson().fromJson(json, new TypeToken<List<AppItem>>() {
                }.getType());
                // Gson returns null for a JSON literal null, so that case also falls through to
                // the empty list.
                if (apps != null) {
                    return apps;
                }
            } catch (Exception e) {
                DebugLog.log("saved apps unreadable: " + e);
            }
        }
        return new ArrayList<AppItem>();
    }

    /** The default catalogue, AppCatalog.apps, filled first if nothing has filled it yet. */
    public static List<AppItem> loadFallbackApps(Context context) {
        if (AppCatalog.apps.size() == 0) {
            AppCatalog.populateApps();
        }
        return AppCatalog.apps;
    }

    /** Apps of the given type from the saved list, else from the default catalogue. */
    public static List<AppItem> loadAppsOfType(Context context, String appType) {
        List<AppItem> apps = loadApps(context);
        if (apps.size() == 0) {
            apps = loadFallbackApps(context);
        }
        List<AppItem> result = new ArrayList<AppItem>();
        for (AppItem app : apps) {
            // The match ignores case, so "App_Of_Day" matches LibConfig.APP_OF_DAY_TYPE; apps with
            // no type are skipped.
            if (app.getAppType() != null && app.getAppType().equalsIgnoreCase(appType)) {
                result.add(app);
            }
        }
        return result;
    }
}
