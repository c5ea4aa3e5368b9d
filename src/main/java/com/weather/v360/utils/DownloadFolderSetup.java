/*
 * Makes sure the screenshot folder named by the user's setting exists on external storage before
 * files are written to it.
 */
package com.weather.v360.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Creates the folder from UserPrefs under the external storage root, where shared screenshots go.
 */
public class DownloadFolderSetup {

    /**
     * Returns true when the folder exists afterwards.
     */
    public static boolean createDownloadFolder(Context context) {
        String folder = UserPrefs.getInstance(context).getSettingsFolder();
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        // Checking isDirectory first skips mkdirs when the folder already exists; mkdirs also
        // creates any missing parent folders.
        return dir.isDirectory() || dir.mkdirs();
    }
}
