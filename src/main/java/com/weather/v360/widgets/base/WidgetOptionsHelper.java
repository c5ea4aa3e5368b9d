package com.weather.v360.widgets.base;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.weather.v360.utils.Logger;

/**
 * Follows one options screen while it is shown: attach and detach bracket it, and each
 * notifyAction is logged and counted in the default preferences under "widget_action_" + name.
 */
public class WidgetOptionsHelper {
    private Activity activity;

    public void attach(Activity activity) {
        this.activity = activity;
        Logger.debug("WidgetOptions", "attach " + activity.getClass().getSimpleName());
    }

    public void detach(Activity activity) {
        if (this.activity == activity) {
            this.activity = null;
        }
        Logger.debug("WidgetOptions", "detach " + activity.getClass().getSimpleName());
    }

    /** Does nothing when no screen is attached. */
    public void notifyAction(WidgetAction action) {
        if (activity == null)
            return;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        String key = "widget_action_" + action.name();
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
        Logger.debug("WidgetOptions", "action " + action);
    }
}
