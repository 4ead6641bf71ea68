/*
 * Reads the orientation the manifest declares by asking the package manager for the app's own
 * activities.
 */
package com.fenvabex.utils;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class BuildConfigUtils {
    private BuildConfigUtils() {
    }

    /**
     * The screen orientation the app declares in its manifest: the first activity that asks for
     * one. SCREEN_ORIENTATION_UNSPECIFIED when none does.
     */
    public static int getScreenOrientation() {
        try {
            PackageInfo info = UtilsManager.getAppContext().getPackageManager()
                    .getPackageInfo(AppInfoUtils.getAppPackageName(), PackageManager.GET_ACTIVITIES);
            if (info.activities != null) {
                for (ActivityInfo activity : info.activities) {
                    // Activities are checked in the order the package manager returns them. One
                    // landscape activity among unspecified ones makes the answer landscape.
                    if (activity.screenOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                        return activity.screenOrientation;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }
}
