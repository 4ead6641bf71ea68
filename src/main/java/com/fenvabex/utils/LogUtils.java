/*
 * Writes to logcat under the single tag "fenvabex", with one method per level.
 */
package com.fenvabex.utils;

import android.util.Log;

public final class LogUtils {
    private static final String TAG = "fenvabex";

    private LogUtils() {
    }

    public static void D(String msg) {
        Log.d(TAG, msg);
    }

    public static void I(String msg) {
        Log.i(TAG, msg);
    }

    public static void W(String msg) {
        Log.w(TAG, msg);
    }

    public static void E(String msg) {
        Log.e(TAG, msg);
    }
}
