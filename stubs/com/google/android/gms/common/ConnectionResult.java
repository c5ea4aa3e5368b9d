// Stand-in for Google Play services ConnectionResult: not the real library. Status codes only.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
