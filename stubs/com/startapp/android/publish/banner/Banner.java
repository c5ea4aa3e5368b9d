// Stand-in for the StartApp SDK Banner view: not the real library. It takes its place in the
// layout like the real banner, but with no network it has no ad: it reports
// onFailedToReceiveAd to its listener, later on the main thread.
package com.startapp.android.publish.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class Banner extends RelativeLayout {
    private final BannerListener listener;

    public Banner(Context context, BannerListener listener) {
        super(context);
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (Banner.this.listener != null) {
                    Banner.this.listener.onFailedToReceiveAd(Banner.this);
                }
            }
        });
    }
}
