// Stand-in for Google Mobile Ads (AdMob) AdSize: not the real library. Only the size the app uses.
package com.google.android.gms.ads;

public final class AdSize {
    /** Full screen width, height by screen size. */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
