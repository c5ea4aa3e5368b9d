/*
 * Overrides only startUpdateService, which starts UpdateSimple2x1WidgetService. Unlike the circle
 * and forecast kinds, it clears no cached ids, and onDeleted is inherited unchanged.
 */
package com.weather.v360.widgets;

import android.content.Context;
import android.content.Intent;

/**
 * Provider for the simple 2x1 widget: like My4x2WidgetProvider, with refreshes going through
 * UpdateWidgetService and UpdateSimple2x1WidgetService.
 */
public class MySimple2x1WidgetProvider extends My4x2WidgetProvider {

    @Override
    void startUpdateService(Context context) {
        context.startService(new Intent(context, UpdateSimple2x1WidgetService.class));
    }
}
