package com.fenvabex.jni;

/**
 * Receives the ad requests of native code, on the main thread.
 */
public interface JNIAdHandler {
    void showChartboost(ChartboostLevel level);
}
