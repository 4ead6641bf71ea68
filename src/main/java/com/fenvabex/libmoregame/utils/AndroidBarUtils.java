/*
 * Hides the navigation and status bars by OR-ing system UI visibility flags onto a window's decor
 * view and adding each flag only on API levels that define it. The Activity overload just fetches
 * the decor view and delegates to the View overload.
 */
package com.fenvabex.libmoregame.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.View;

public class AndroidBarUtils {
    private static final String TAG = "AndroidBarUtils";

    public static void hideNavigationBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();

        hideNavigationBar(decorView);
    }

    @SuppressLint("ObsoleteSdkInt")
    public static void hideNavigationBar(View decorView) {
        // Starting from the current flags keeps any visibility bits already set by other code.
        int uiOptions = decorView.getSystemUiVisibility();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // OR-ing in the flag leaves the value unchanged only if the flag is already set. The
            // result only picks a log message, because the flags below are added either way.
            final boolean immersiveModeEnabled = ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);
            if (immersiveModeEnabled) {
                Log.i(TAG, "Turning immersive mode mode off. ");
            } else {
                Log.i(TAG, "Turning immersive mode mode on.");
            }
        }

        // Navigation bar hiding:  Backwards compatible to ICS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        // Status bar hiding: Backwards compatible to Jellybean
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        // Immersive mode: Backward compatible to KitKat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        // Because the method only ever adds bits, calling it again leaves the same flags in place.
        decorView.setSystemUiVisibility(uiOptions);
    }
}
