/*
 * Requests external-storage write access for one activity and routes the answer to a
 * PermissionCallback. requestStoragePermission marks a request as pending and asks the system. The
 * activity must pass its onRequestPermissionsResult arguments on. The helper acts only if the code
 * is REQUEST_STORAGE and its own request is still pending, and it clears the flag before any
 * callback.
 */
package com.weather.v360.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

/**
 * Asks for the storage permission on behalf of an activity. The activity forwards its
 * onRequestPermissionsResult here; a helper answers only the request it made itself.
 */
public class PermissionHelper {
    public static final int REQUEST_STORAGE = 1201;

    private final Activity activity;
    private PermissionCallback callback;
    /**
     * Set by each request and cleared by the first matching result, so a second forwarded result
     * with the same code is dropped.
     */
    private boolean requestPending = false;

    private PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static PermissionHelper newInstance(Activity activity) {
        return new PermissionHelper(activity);
    }

    public static boolean hasStoragePermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows the message, then asks for WRITE_EXTERNAL_STORAGE; the answer comes back through
     * onRequestPermissionsResult.
     */
    public void requestStoragePermission(String message) {
        if (message != null && message.length() > 0)
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        requestPending = true;
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
    }

    /**
     * Hands the result to the callback, and each denied permission to onPermissionDenied. Results
     * of requests this helper did not make are ignored.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_STORAGE || !requestPending)
            return;
        // The flag clears before the callback check, so a result that arrives with no callback set
        // still ends the pending request.
        requestPending = false;
        if (callback == null)
            return;
        callback.onPermissionsResult(requestCode, permissions, grantResults);
        // Bounding by both lengths keeps mismatched arrays from throwing. An empty result, as when
        // the request is interrupted, reports no denials.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // The rationale check returns false once the user has chosen not to be asked
                // again, and the code reads that as neverAsk.
                boolean neverAsk = !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
                callback.onPermissionDenied(permissions[i], neverAsk);
            }
        }
    }
}
