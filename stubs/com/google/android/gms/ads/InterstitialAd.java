// Stand-in for Google Mobile Ads (AdMob) InterstitialAd: not the real library. No network: a load
// never succeeds, so no interstitial is ever ready to show.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
    }
}
