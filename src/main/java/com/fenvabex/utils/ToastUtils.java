/*
 * Shows a short toast of a text or a string resource through the context UtilsManager gives.
 */
package com.fenvabex.utils;

import android.widget.Toast;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(String msg) {
        Toast.makeText(UtilsManager.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        Toast.makeText(UtilsManager.getAppContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
