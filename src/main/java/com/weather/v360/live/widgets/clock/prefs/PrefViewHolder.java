/*
 * Cached views of one preferences row, stored as the row view's tag so the adapter can reuse them.
 */
package com.weather.v360.live.widgets.clock.prefs;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

class PrefViewHolder {
    public ViewGroup rootView;
    public TextView summaryView;
    public TextView titleView;
    public CheckBox checkBox;
}
