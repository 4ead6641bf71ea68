/*
 * Converts dp to pixels with the display density, rounding to nearest.
 */
package com.fenvabex.utils;

public final class ConvertUtils {
    private ConvertUtils() {
    }

    public static int dip2px(float dpValue) {
        final float scale = UtilsManager.getAppContext().getResources().getDisplayMetrics().density;
        // E.g. 10 dp at density 2.75 gives 27.5 + 0.5, which truncates to 28 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
