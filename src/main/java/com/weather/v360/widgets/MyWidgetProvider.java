/*
 * startUpdateService is empty, so this kind starts no service of its own.
 */
package com.weather.v360.widgets;

import android.content.Context;

/**
 * Provider for the 4x2 clock widget: like My4x2WidgetProvider, with refreshes going through
 * UpdateWidgetService alone.
 */
public class MyWidgetProvider extends My4x2WidgetProvider {

    @Override
    void startUpdateService(Context context) {
    }
}
