/*
 * Finishes a share that waited for the storage permission: when write access is granted, it
 * creates the download folder and calls shareScreenshot. A denial does nothing, so the pending
 * share is dropped.
 */
package com.weather.v360.ui;

import android.Manifest;
import android.content.pm.PackageManager;

import com.weather.v360.utils.DownloadFolderSetup;
import com.weather.v360.utils.Logger;
import com.weather.v360.utils.PermissionCallback;

class SharePermissionCallback implements PermissionCallback {
    
final MainWeatherActivity activity;

SharePermissionCallback(MainWeatherActivity activity) {
    this.activity = activity;
}
    
@Override
    public void onPermissionDenied(String permissionName, boolean neverAsk) {
        
    }
    
@Override
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.debug("onShareClick", "OnGrantPermission");
        
        // permissions and grantResults are parallel arrays; only a write-storage entry marked as
        // granted triggers the share.
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                DownloadFolderSetup.createDownloadFolder(activity);
                activity.shareScreenshot();
            }
        }        
    }
   
}
