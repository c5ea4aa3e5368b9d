// Stand-in for Google Mobile Ads (AdMob) AdRequest: not the real library. Holds no targeting and
// makes no network request; only the members the app calls.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
