/*
 * Keeps a reference to the attached activity only between attach and detach, and uses it only to
 * name the screen in debug logs.
 */
package com.weather.v360.widgets.base;

import android.app.Activity;

import com.weather.v360.utils.Logger;

/**
 * Follows one options screen while it is shown: attach and detach bracket it, and each action on
 * it is logged.
 */
public class WidgetOptionsHelper {
    private Activity activity;

    public void attach(Activity activity) {
        this.activity = activity;
        Logger.debug("WidgetOptions", "attach " + activity.getClass().getSimpleName());
    }

    public void detach(Activity activity) {
        // Only the currently attached activity is forgotten, so a late detach from an earlier
        // screen leaves the current one attached. The detach is logged either way.
        if (this.activity == activity) {
            this.activity = null;
        }
        Logger.debug("WidgetOptions", "detach " + activity.getClass().getSimpleName());
    }

    /** Does nothing when no screen is attached. */
    public void notifyAction(WidgetAction action) {
        if (activity != null)
            Logger.debug("WidgetOptions", "action " + action + " on " + activity.getClass().getSimpleName());
    }
}
