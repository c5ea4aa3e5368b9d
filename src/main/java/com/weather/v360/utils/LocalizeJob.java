/*
 * Looks up the user's place on a background thread and hands the outcome back to the caller's
 * thread. scheduleCheck starts a named thread that sleeps for the delay and then calls fetch.
 * fetch reads the URL through NetworkUtils.readUrl and parses the JSON answer. The result is
 * posted to the given Handler, so the preference writes and the listener call always run on the
 * handler's thread and never on the worker.
 */
package com.weather.v360.utils;

import android.content.Context;
import android.os.Handler;

import com.ssa.lib.PrefsManager;

import org.json.JSONObject;

/**
 * Finds the user's city and country from a geo-IP service (ip-api JSON), stores them under
 * KEY_USER_CITY and KEY_USER_COUNTRY in the default preferences and tells the listener, if any,
 * on the handler's thread.
 */
public class LocalizeJob {
    public static final String KEY_USER_CITY = "KEY_USER_CITY";
    public static final String KEY_USER_COUNTRY = "KEY_USER_COUNTRY";

    private final PrefsManager prefs;
    /**
     * Read when the posted result runs, not when scheduleCheck is called, so a listener set during
     * the delay still gets the answer.
     */
    private OnLocalizeResultListener listener;

    public LocalizeJob(Context context) {
        // Keeping the application context means the job holds no reference to an activity passed
        // in.
        prefs = new PrefsManager(context.getApplicationContext());
    }

    public void setListener(OnLocalizeResultListener listener) {
        this.listener = listener;
    }

    /**
     * After delayMillis, fetches url on a worker thread; the result is stored and reported on the
     * handler's thread. Every caller passes false as the last argument, which nothing reads.
     */
    public void scheduleCheck(final Handler handler, final String url, final long delayMillis, boolean flag) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(delayMillis);
                } catch (InterruptedException e) {
                    // An interrupt during the delay abandons the check: nothing is fetched, stored
                    // or reported.
                    return;
                }
                final String[] place = fetch(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the earlier city and country stay stored; only the listener
                        // learns that the lookup failed.
                        if (place != null) {
                            prefs.putString(KEY_USER_CITY, place[0]);
                            prefs.putString(KEY_USER_COUNTRY, place[1]);
                        }
                        if (listener != null) {
                            listener.onResult(place != null);
                        }
                    }
                });
            }
        }, "LocalizeJob").start();
    }

    /** {city, country} from the geo-IP answer, or null when it fails or is not a success. */
    static String[] fetch(String url) {
        try {
            String body = NetworkUtils.readUrl(url);
            if (body == null) {
                return null;
            }
            JSONObject json = new JSONObject(body);
            // A missing city counts as failure, so a blank city is never stored. An absent country
            // is still accepted and is stored as the empty string that optString returns.
            if (!"success".equals(json.optString("status")) || json.optString("city").length() == 0) {
                return null;
            }
            return new String[]{json.getString("city"), json.optString("country")};
        } catch (Exception e) {
            Logger.error("LocalizeJob", "geo-IP request failed: " + e);
            return null;
        }
    }
}
