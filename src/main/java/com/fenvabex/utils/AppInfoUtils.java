package com.fenvabex.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Reads the application's own manifest: package name and {@code <meta-data>} values.
 */
public final class AppInfoUtils {
    private static final String META_CHANNEL = "FENVABEX_CHANNEL";

    private AppInfoUtils() {
    }

    /**
     * The value as text, "" when absent. aapt stores numbers and booleans typed, so they arrive as
     * Integer or Boolean in the Bundle and are turned to text here.
     */
    public static String getMetaDataString(String key) {
        try {
            ApplicationInfo info = UtilsManager.getAppContext().getPackageManager()
                    .getApplicationInfo(getAppPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The channel the app declares in its meta-data, null when it declares none.
     */
    public static String getFenvabexChannel() {
        String channel = getMetaDataString(META_CHANNEL);
        return TextUtils.isEmpty(channel) ? null : channel;
    }

    public static String getAppPackageName() {
        return UtilsManager.getAppContext().getPackageName();
    }
}
