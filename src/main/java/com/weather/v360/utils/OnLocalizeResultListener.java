/*
 * Callback type for LocalizeJob, called on the handler's thread once per check.
 */
package com.weather.v360.utils;

/**
 * Told by LocalizeJob whether the user's city and country could be found and stored.
 */
public interface OnLocalizeResultListener {
    void onResult(boolean isDataLoaded);
}
