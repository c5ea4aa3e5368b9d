/*
 * Handles the storage request made in onResume by creating the download folder with the static app
 * context. It does so after a grant, and also after a denial with neverAsk set. A plain denial
 * does nothing, so onResume asks again next time.
 */
package com.weather.v360.ui;

import android.Manifest;
import android.content.pm.PackageManager;

import com.weather.v360.utils.DownloadFolderSetup;
import com.weather.v360.utils.PermissionCallback;

class StoragePermissionCallback implements PermissionCallback {
    
final MainWeatherActivity activity;

StoragePermissionCallback(MainWeatherActivity activity) {
    this.activity = activity;
}

@Override
    public void onPermissionDenied(String permissionName, boolean neverAsk) {
        if (permissionName.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (neverAsk) {
                DownloadFolderSetup.createDownloadFolder(MainWeatherActivity.appContext);
            }
        }        
    }

@Override
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Checks each returned permission by index, since grantResults lines up with permissions.
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                DownloadFolderSetup.createDownloadFolder(MainWeatherActivity.appContext);
            }
        }        
    }
    
}
