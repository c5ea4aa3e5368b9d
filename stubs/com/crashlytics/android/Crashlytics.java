/*
 * A stand-in for Crashlytics (com.crashlytics.android.Crashlytics), not the real library: a kit
 * handed to the Fabric stand-in; it reports nothing and uses no network.
 */
package com.crashlytics.android;

public class Crashlytics {
    public Crashlytics() {
    }
}
