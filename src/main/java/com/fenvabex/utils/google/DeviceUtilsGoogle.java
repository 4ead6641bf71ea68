/*
 * Fetches the Google advertising id on a new thread and reports it, or the failure message, back
 * on the main thread through a two-method callback.
 */
package com.fenvabex.utils.google;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public final class DeviceUtilsGoogle {
    private DeviceUtilsGoogle() {
    }

    public interface Callback {
        void onSuccess(String deviceId);

        void onFailed(String msg);
    }

    /**
     * Asks Google Play services for the advertising id on a worker thread, as it must not be asked
     * on the main one, and answers on the main thread.
     */
    public static void getDeviceIdByGooglePlay(Context context, final Callback callback) {
        // The application context is kept so that the thread holds no activity.
        final Context appContext = context.getApplicationContext();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocks on Play services. Unavailable services or an IO error throw here and
                    // reach onFailed.
                    final String id = AdvertisingIdClient.getAdvertisingIdInfo(appContext).getId();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(id);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only the message is passed on, and it may be null.
                            callback.onFailed(e.getMessage());
                        }
                    });
                }
            }
        }, "gp-advertising-id").start();
    }
}
