/*
 * Overrides only startUpdateService, which starts UpdateSimpleWidgetService. It clears no cached
 * ids, and onDeleted is inherited unchanged.
 */
package com.weather.v360.widgets;

import android.content.Context;
import android.content.Intent;

/**
 * Provider for the simple widget: like My4x2WidgetProvider, with refreshes going through
 * UpdateWidgetService and UpdateSimpleWidgetService.
 */
public class MySimpleWidgetProvider extends My4x2WidgetProvider {

    @Override
    void startUpdateService(Context context) {
        context.startService(new Intent(context, UpdateSimpleWidgetService.class));
    }
}
