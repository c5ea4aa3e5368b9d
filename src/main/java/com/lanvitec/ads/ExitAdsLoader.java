package com.lanvitec.ads;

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
            // Readiness follows the popup save alone; the banner result is dropped. Mode 0 is
            // MODE_PRIVATE, which overwrites any earlier file. If the popup file can't be opened,
            // the banner is skipped.
            AdsManager.exitAdsReady = ImageStore.save(popupImagePath, AdsManager.context.openFileOutput(ImageStore.POPUP_FILE, 0));
            ImageStore.save(bannerImagePath, AdsManager.context.openFileOutput(ImageStore.BANNER_FILE, 0));
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
    }
}
