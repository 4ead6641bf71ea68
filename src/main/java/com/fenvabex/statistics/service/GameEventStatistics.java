/*
 * Reports app lifecycle events: launch at init, install on the first onCreate or active on later
 * ones, and sessionIn or sessionOut on resume, pause and destroy. A session number is kept both in
 * shared preferences and in a static field. It rises by one on each onCreate, and on any resume
 * that follows a pause longer than one minute. Each event is tagged in a Message, the device id is
 * fetched (through Google Play on the GOOGLE_PLAY channel, otherwise directly), and handleMessage
 * maps the tag to an action name for StatisticsService. onCreate has to run before the first
 * onResume, because only onCreate loads the stored counter.
 */
package com.fenvabex.statistics.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.support.annotation.RequiresPermission;

import com.fenvabex.utils.AppInfoUtils;
import com.fenvabex.utils.DeviceUtils;
import com.fenvabex.utils.LogUtils;
import com.fenvabex.utils.SPUtils;
import com.fenvabex.utils.google.DeviceUtilsGoogle;

public final class GameEventStatistics {
    private static final String SP_TAG = "sessionId";
    private static final String IS_FIRST_OPEN = "is_first_open";
    /**
     * One minute in milliseconds. This is the longest pause that still counts as the same session.
     */
    private static final long SESSION_TIMEOUT = 60 * 1000L;
    private static final int TAG_LAUNCH = 1000;
    private static final int TAG_INSTALL = 2000;
    private static final int TAG_ACTIVE = 3000;
    private static final int TAG_SESSION_IN = 4000;
    private static final int TAG_SESSION_OUT = 5000;

    /**
     * Current session number, shared by every call. It stays 0 until onCreate loads it from
     * preferences.
     */
    private static int sSession;
    /**
     * Time of the last onPause. It stays 0 until the first pause, so the first resume never starts
     * a new session.
     */
    private static long sPauseTime;

    private static final String GOOGLE_PLAY = "GOOGLE_PLAY";

    @SuppressLint("MissingPermission")
    public static void init(Context context) {
        userLaunchStatistics(context);
    }

    @SuppressLint("MissingPermission")
    public static void onCreate(Context context) {
        // Defaults to true when nothing is stored. The flag is written false before the install
        // event is sent, so every later onCreate reports active instead.
        boolean isFirstOpen = SPUtils.getInstance().getBoolean(IS_FIRST_OPEN, true);
        if (isFirstOpen) {
            SPUtils.getInstance().put(IS_FIRST_OPEN, false);
            userInstallStatistics(context);
        } else {
            userActiveStatistics(context);
        }
        // A stored value of 4 becomes 5 and is written back, so every onCreate counts as a new
        // session.
        sSession = SPUtils.getInstance().getInt(SP_TAG, 0);
        sSession++;
        SPUtils.getInstance().put(SP_TAG, sSession);
    }

    @SuppressLint("MissingPermission")
    public static void onResume(Context context) {
        // Example: a pause at t followed by a resume at t+90 s gives 90000 > 60000, so the session
        // goes up. A 30 s gap keeps it. sPauseTime is not reset here.
        boolean shouldAddSession = sPauseTime != 0 && System.currentTimeMillis() - sPauseTime > SESSION_TIMEOUT;
        if (shouldAddSession) {
            sSession++;
            SPUtils.getInstance().put(SP_TAG, sSession);
        }
        userSessionStatistics(context, true);
    }

    @SuppressLint("MissingPermission")
    public static void onPause(Context context) {
        sPauseTime = System.currentTimeMillis();
        userSessionStatistics(context, false);
    }

    @SuppressLint("MissingPermission")
    public static void onDestroy(Context context) {
        // Sends sessionOut without touching sPauseTime.
        userSessionStatistics(context, false);
    }

    @RequiresPermission(android.Manifest.permission.READ_PHONE_STATE)
    private static void userLaunchStatistics(final Context context) {
        // The Message only carries the tag and the device id. It is passed straight to
        // handleMessage and never goes through a Handler.
        final Message msg = new Message();
        msg.what = TAG_LAUNCH;
        buildRequest(context, msg);
    }

    @RequiresPermission(android.Manifest.permission.READ_PHONE_STATE)
    private static void userInstallStatistics(final Context context) {
        final Message msg = new Message();
        msg.what = TAG_INSTALL;
        buildRequest(context, msg);
    }

    @RequiresPermission(android.Manifest.permission.READ_PHONE_STATE)
    private static void userActiveStatistics(final Context context) {
        final Message msg = new Message();
        msg.what = TAG_ACTIVE;
        buildRequest(context, msg);
    }

    @RequiresPermission(android.Manifest.permission.READ_PHONE_STATE)
    private static void userSessionStatistics(final Context context, final boolean sessionIn) {
        final Message msg = new Message();
        msg.what = sessionIn ? TAG_SESSION_IN : TAG_SESSION_OUT;
        buildRequest(context, msg);
    }

    @RequiresPermission(android.Manifest.permission.READ_PHONE_STATE)
    private static void buildRequest(final Context context, final Message msg) {
        // On the GOOGLE_PLAY channel the id arrives through a callback. If that fails, only an
        // error is logged and the event is dropped.
        if (GOOGLE_PLAY.equals(AppInfoUtils.getFenvabexChannel())) {
            DeviceUtilsGoogle.getDeviceIdByGooglePlay(context, new DeviceUtilsGoogle.Callback() {
                @Override
                public void onSuccess(String deviceId) {
                    msg.obj = deviceId;
                    handleMessage(msg);
                }

                @Override
                public void onFailed(String msg) {
                    LogUtils.E("get gp ID failed. " + msg);
                }
            });
        } else {
            // On every other channel the device id is read directly, and the event is handled
            // right away.
            msg.obj = DeviceUtils.getDeviceIdV2();
            handleMessage(msg);
        }
    }

    /**
     * Launch, install and active send -1 as the session, which StatisticsService treats as having
     * no session when it logs. Session events send sSession as it stands when the message is
     * handled, not when it was built. Unknown tags are ignored.
     */
    private static void handleMessage(Message msg) {
        String deviceId = (String) msg.obj;
        switch (msg.what) {
            case TAG_LAUNCH:
                StatisticsService.userActiveStatistics("launch", deviceId, -1);
                break;
            case TAG_INSTALL:
                StatisticsService.userActiveStatistics("install", deviceId, -1);
                break;
            case TAG_ACTIVE:
                StatisticsService.userActiveStatistics("active", deviceId, -1);
                break;
            case TAG_SESSION_IN:
                StatisticsService.userActiveStatistics("sessionIn", deviceId, sSession);
                break;
            case TAG_SESSION_OUT:
                StatisticsService.userActiveStatistics("sessionOut", deviceId, sSession);
                break;
        }
    }
}
