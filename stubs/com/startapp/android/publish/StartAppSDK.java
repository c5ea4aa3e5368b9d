// Stand-in for the StartApp SDK entry point: not the real library. init only records the app id;
// there is no network, splash or ad.
package com.startapp.android.publish;

import android.content.Context;

public final class StartAppSDK {
    private static String appId;

    private StartAppSDK() {
    }

    public static void init(Context context, String applicationId, boolean returnAdsEnabled) {
        appId = applicationId;
    }

    public static String getAppId() {
        return appId;
    }
}
