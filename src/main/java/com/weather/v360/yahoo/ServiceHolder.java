/*
 * Lazily created process-wide singleton. getInstance is synchronized, so concurrent first calls
 * still create just one instance.
 */
package com.weather.v360.yahoo;

/**
 * One object shared by the widget screens and services of the process, handed out by getInstance.
 */
public class ServiceHolder {
    private static ServiceHolder instance;

    private ServiceHolder() {
    }

    public static synchronized ServiceHolder getInstance() {
        if (instance == null) {
            instance = new ServiceHolder();
        }
        return instance;
    }
}
