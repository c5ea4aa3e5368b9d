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
        context.startService(new Intent(context, UpdateForcastWidgetService.class));
    }
}
