/*
 * Answers questions about the current network from the active NetworkInfo, and fetches a URL body
 * as text. The three checks all go through activeNetwork and treat a missing ConnectivityManager
 * or no active network as disconnected. readUrl does not check connectivity first and throws when
 * the connection fails.
 */
package com.weather.v360.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Connectivity checks over the ConnectivityManager, and a blocking GET for worker threads.
 */
public class NetworkUtils {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null-safe, so every caller can treat null as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** True when a network is connected (or connecting). */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnectedOrConnecting();
    }

    /** The ConnectivityManager type (TYPE_WIFI, TYPE_MOBILE, ...) of the connected network, or -1 with none. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Unlike isNetworkConnected, this needs a fully connected network; one that is still
        // connecting gives -1.
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    /** True when the connected network is roaming. */
    public static boolean isRoaming(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isRoaming();
    }

    /** The body of a GET of url, or null when the answer is not 200 OK. Blocks: worker threads only. */
    public static String readUrl(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Both timeouts are 10 s, so a stalled server makes the call throw after about 10 s
            // per phase instead of blocking the worker indefinitely.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream; the loop condition also stops on 0.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            // The bytes are decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
