// Stand-in for Google Play services GooglePlayServicesUtil: not the real library. It reports the
// services as available, so callers go on to the (stand-in) ads, which fail to load without a
// network and fall back as the app does on a device without ads.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
