// Stand-in for Google Mobile Ads (AdMob) AdListener: not the real library. Callbacks do nothing
// unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
