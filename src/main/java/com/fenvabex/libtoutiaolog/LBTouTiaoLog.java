/*
 * Starts a TeaAgent tracking session and reports Activity lifecycle events to it. init reads the
 * app name, numeric app id and channel from manifest metadata through AppInfoUtils, logs them, and
 * passes them to TeaAgent.init. onResume and onPause write a debug log, then forward the Activity
 * to TeaAgent.
 */
package com.fenvabex.libtoutiaolog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.fenvabex.utils.AppInfoUtils;
import com.fenvabex.utils.LogUtils;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;

/**
 * des:今日头条.
 */
public final class LBTouTiaoLog {
    public static void init(Context context) {
        String appName = AppInfoUtils.getMetaDataString("toutiao_log_appname");
        String appId = AppInfoUtils.getMetaDataString("toutiao_log_appid");
        String channel = AppInfoUtils.getMetaDataString("toutiao_log_channel");
        // An empty or absent toutiao_log_channel entry falls back to the channel from
        // getFenvabexChannel.
        if (TextUtils.isEmpty(channel)) {
            channel = AppInfoUtils.getFenvabexChannel();
        }
        LogUtils.I("toutiao_logsdk init " + appName + "|" + appId + "|" + channel);
        // parseInt throws NumberFormatException for an id that is not a decimal int, such as
        // "12a", so TeaAgent.init is never reached.
        TeaAgent.init(TeaConfigBuilder.create(context).setAppName(appName).setChannel(channel)
                .setAid(Integer.parseInt(appId)).createTeaConfig());
    }

    //Activity的onResume中调用
    public static void onResume(Activity activity) {
        LogUtils.D("toutiao_log event onResume.");
        TeaAgent.onResume(activity);
    }

    //Activity的onPause中调用
    public static void onPause(Activity activity) {
        LogUtils.D("toutiao_log event onPause.");
        TeaAgent.onPause(activity);
    }
}
