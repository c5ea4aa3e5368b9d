/*
 * Callback the pager adapter calls with an action code and a view.
 */
package com.weather.v360.home;

import android.view.View;

public interface ActionCallback {
    void onAction(int action, View itemView);
}
