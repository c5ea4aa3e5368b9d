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
        context.startService(new Intent(context, Update4x3CircleWidgetService.class));
    }
}
