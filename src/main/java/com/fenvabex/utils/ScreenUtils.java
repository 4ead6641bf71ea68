/*
 * Reports the current orientation and pixel size of an activity's screen.
 */
package com.fenvabex.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    /**
     * SCREEN_ORIENTATION_LANDSCAPE or SCREEN_ORIENTATION_PORTRAIT, from the activity's current
     * configuration.
     */
    public static int getActivityScreenOrientation(Activity activity) {
        // Any configuration other than landscape, including undefined, is reported as portrait.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * Screen width and height in pixels.
     */
    public static Point getScreenMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics gives the display area available to apps, which may leave out system bars.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new Point(dm.widthPixels, dm.heightPixels);
    }
}
