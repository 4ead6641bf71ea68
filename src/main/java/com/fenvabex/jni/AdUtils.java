package com.fenvabex.jni;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry point of native code for ads. Native code runs on the game's thread, so each request is
 * handed to the registered handlers on the main thread.
 */
public final class AdUtils {
    private static final List<JNIAdHandler> sHandlers = new CopyOnWriteArrayList<>();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private AdUtils() {
    }

    public static void addAdJniListener(JNIAdHandler handler) {
        sHandlers.add(handler);
    }

    /**
     * Called from native code with the ordinal of a ChartboostLevel; an unknown number reaches the
     * handlers as null.
     */
    public static void showChartboost(int level) {
        final ChartboostLevel[] levels = ChartboostLevel.values();
        final ChartboostLevel chartboostLevel = level >= 0 && level < levels.length ? levels[level] : null;
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (JNIAdHandler handler : sHandlers) {
                    handler.showChartboost(chartboostLevel);
                }
            }
        });
    }
}
