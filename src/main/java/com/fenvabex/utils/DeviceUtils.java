/*
 * Reads facts about the device: its ANDROID_ID, whether a network is connected, and a model
 * string.
 */
package com.fenvabex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /**
     * The device's ANDROID_ID; null when the system has none.
     */
    public static String getDeviceIdV2() {
        return Settings.Secure.getString(UtilsManager.getAppContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) UtilsManager.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as disconnected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Manufacturer and model with blanks turned to '_', e.g. "Google_Pixel_5".
     */
    public static String getDeviceModelTransform() {
        // trim drops the blank left by an empty part, and "\\s+" folds each run of whitespace into
        // one '_'.
        return (Build.MANUFACTURER + " " + Build.MODEL).trim().replaceAll("\\s+", "_");
    }
}
