/*
 * Callback pair for PermissionHelper: onPermissionsResult gets the raw arrays first, then
 * onPermissionDenied runs once per denied entry.
 */
package com.weather.v360.utils;

/**
 * Answers of a PermissionHelper request: the whole result, and each permission that was denied
 * (neverAsk when the user chose not to be asked again).
 */
public interface PermissionCallback {
    void onPermissionDenied(String permissionName, boolean neverAsk);

    void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
