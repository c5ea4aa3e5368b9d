/*
 * Clears UpdateForcastWidgetService's cached and pending ids each time startUpdateService or
 * onDeleted runs, so its threads fetch the current widget ids again. Each field is cleared under
 * the lock that the service's threads read it with: threadLock or workerLock.
 */
package com.weather.v360.widgets;

import android.content.Context;
import android.content.Intent;

/**
 * Provider for the 4x3 clock and forecast widget: like My4x2WidgetProvider, with refreshes going through
 * UpdateWidgetService and UpdateForcastWidgetService.
 */
public class MyForecastWidgetProvider extends My4x2WidgetProvider {

    @Override
    void startUpdateService(Context context) {
        forgetIds();
        context.startService(new Intent(context, UpdateForcastWidgetService.class));
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        forgetIds();
        super.onDeleted(context, appWidgetIds);
    }

    /** A widget of this kind was placed or deleted: the service's threads look the ids up again. */
    private static void forgetIds() {
        synchronized (UpdateForcastWidgetService.threadLock) {
            UpdateForcastWidgetService.cachedIds = null;
        }
        synchronized (UpdateForcastWidgetService.workerLock) {
            UpdateForcastWidgetService.pendingIds = null;
        }
    }
}
