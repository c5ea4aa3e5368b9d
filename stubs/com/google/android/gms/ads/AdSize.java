// Stand-in for Google Mobile Ads (AdMob) AdSize: not the real library. Only the size the app uses.
package com.google.android.gms.ads;

public final class AdSize {
    /** Full screen width, height by screen size (-1 / -2 as in the real library). */
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
