/*
 * Listener a page calls with an action code; the pager adapter implements it.
 */
package com.weather.v360.home;

import android.view.View;

public interface ActionListener {
    void onAction(int action, View itemView);
}
