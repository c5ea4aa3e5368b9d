package com.lanvitec.ads;

import android.content.Context;

import com.ssa.lib.ImageStore;

import java.io.FileNotFoundException;

final class ExitAdsLoader implements Runnable {

    final String popupImagePath, bannerImagePath;
    ExitAdsLoader(String popupImagePath, String bannerImagePath) {
        this.popupImagePath = popupImagePath;
        this.bannerImagePath = bannerImagePath;
    }

    @Override
    public void run() {
        try
        {
            // Readiness follows the popup save alone; the banner result is dropped. MODE_PRIVATE
            // overwrites any earlier file. If the popup file can't be opened, the banner is
            // skipped.
            AdsManager.exitAdsReady = ImageStore.save(popupImagePath, AdsManager.context.openFileOutput(ImageStore.POPUP_FILE, Context.MODE_PRIVATE));
            ImageStore.save(bannerImagePath, AdsManager.context.openFileOutput(ImageStore.BANNER_FILE, Context.MODE_PRIVATE));
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
    }
}
