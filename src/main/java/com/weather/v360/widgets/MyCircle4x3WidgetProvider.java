/*
 * Clears Update4x3CircleWidgetService's cached and pending ids each time startUpdateService or
 * onDeleted runs. The service's threads then look the widget ids up again instead of reusing an
 * old list. Each field is cleared under the same lock the threads read it with.
 */
package com.weather.v360.widgets;

import android.content.Context;
import android.content.Intent;

/**
 * Provider for the 4x3 circle clock widget: like My4x2WidgetProvider, with refreshes going through
 * UpdateWidgetService and Update4x3CircleWidgetService.
 */
public class MyCircle4x3WidgetProvider extends My4x2WidgetProvider {

    @Override
    void startUpdateService(Context context) {
        forgetIds();
        context.startService(new Intent(context, Update4x3CircleWidgetService.class));
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        forgetIds();
        super.onDeleted(context, appWidgetIds);
    }

    /** A widget of this kind was placed or deleted: the service's threads look the ids up again. */
    private static void forgetIds() {
        synchronized (Update4x3CircleWidgetService.threadLock) {
            Update4x3CircleWidgetService.cachedIds = null;
        }
        synchronized (Update4x3CircleWidgetService.forecastLock) {
            Update4x3CircleWidgetService.pendingIds = null;
        }
    }
}
