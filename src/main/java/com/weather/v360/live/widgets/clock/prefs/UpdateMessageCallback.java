/*
 * Handles message 42 on the UI's refresh handler. It redraws the clock when the UI has window
 * focus, logs the time taken next to a running average, and schedules the next 42 at the next
 * whole minute of uptime, so one message keeps the clock refreshing each minute. Returning false
 * lets the handler's own handleMessage run as well.
 */
package com.weather.v360.live.widgets.clock.prefs;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.weather.v360.utils.Logger;

class UpdateMessageCallback implements Handler.Callback {
    final WeatherPrefsUI ui;
    private long averageMillis;
    private long lastMinute;

    UpdateMessageCallback(WeatherPrefsUI ui) {
        this.ui = ui;
    }

    @Override
    public boolean handleMessage(Message message) {
        if ((message.what == 42) && (this.ui.refreshHandler != null)) {
            long start = SystemClock.uptimeMillis();
            if (this.ui.hasWindowFocus())
                this.ui.refreshClock();
            long elapsed = SystemClock.uptimeMillis() - start;
            if (this.averageMillis == 0L)
                this.averageMillis = elapsed;
            else {
                // Halving the sum weights recent runs heavily. Timings of 10 then 20 ms give an
                // average of 15, and a further 30 ms gives 22.
                this.averageMillis = ((elapsed + this.averageMillis) / 2L);
            }
            Logger.debug(this.ui.tag, String.format("Time to update: %d / %d", elapsed, this.averageMillis));
            // Schedule the next update at the start of the next minute
            if (Long.MAX_VALUE - start > 60000L) {
                long previousMinute = this.lastMinute;
                long minute = start / 60000L;
                // For start 125000 ms, minute is 2 and 60000 - (125000 - 120000) = 55000, so the
                // next message is due at 180000.
                long untilNextMinute = 60000L - (start - 60000L * minute);
                if (previousMinute == 0L)
                    this.lastMinute = minute;
                else if (this.lastMinute != minute) {
                    this.lastMinute = minute;
                }
                this.ui.refreshHandler.sendEmptyMessageAtTime(42, start + untilNextMinute);
            } else {
                this.ui.refreshHandler.sendEmptyMessageAtTime(42, Long.MAX_VALUE);
            }
        }
        return false;
    }
}
