// Stand-in for the StartApp SDK entry point: not the real library. init does nothing: there is no
// network, splash or ad.
package com.startapp.android.publish;

import android.content.Context;

public final class StartAppSDK {
    private StartAppSDK() {
    }

    public static void init(Context context, String applicationId, boolean returnAdsEnabled) {
    }
}
