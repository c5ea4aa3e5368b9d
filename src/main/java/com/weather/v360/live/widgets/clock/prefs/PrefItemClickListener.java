/*
 * Toggles a checkbox preference when its row is tapped. The new value is the inverse of the row's
 * checkbox; it is saved through ClockWidgetPrefs, mirrored in the item, redrawn, and pushed to the
 * adapter's observers.
 */
package com.weather.v360.live.widgets.clock.prefs;

import android.view.View;
import android.widget.AdapterView;

class PrefItemClickListener implements AdapterView.OnItemClickListener {
    final WeatherPrefsUI ui;

    PrefItemClickListener(WeatherPrefsUI ui) {
        this.ui = ui;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PrefItem item = this.ui.options.get(position);
        // Headers have no key, and rows without a checkbox view are ignored.
        if ((item.key != null) && (item.holder.checkBox != null)) {
            boolean newValue = !item.holder.checkBox.isChecked();
            this.ui.widgetPrefs.setBoolean(item.key, newValue);
            item.checked = newValue;
            this.ui.updateOptionView(item);
            this.ui.optionsAdapter.notifyDataChanged();
            // Only global keys are reported to weatherApp.
            if (!this.ui.widgetPrefs.isWidgetKey(item.key)) {
                this.ui.weatherApp.onPreferenceChanged(item.key, newValue);
            }
            // Both settings change what the clock shows, so message 42, the refresh that
            // UpdateMessageCallback handles, is sent at once.
            if ((item.key.equals("temp_unit")) || (item.key.equals("use_12_hours_mode"))) {
                if (this.ui.refreshHandler != null) {
                    this.ui.refreshHandler.sendEmptyMessage(42);
                }
            }
        }
    }
}
