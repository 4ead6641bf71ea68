/*
 * In the main process only, adds the ad SDK's permissions, reads a manifest meta-data flag for the
 * log SDK, and then initializes the ad mediation. The flag lives in a static field read through
 * isEnableToutiaoLog, so it only means something after onCreateOnlyInMainProcess has run.
 */
package com.fenvabex.libmlfx;

import android.text.TextUtils;

import com.fenvabex.libmodumediation.MEDAds;
import com.fenvabex.libtoutiaolog.LBTouTiaoLog;
import com.fenvabex.utils.AppInfoUtils;
import com.fenvabex.utils.LogUtils;

import wj.utils.BaseApplication;

public class MLFXApplication extends BaseApplication {
    private static boolean enableToutiaoLog;

    public static boolean isEnableToutiaoLog() {
        return enableToutiaoLog;
    }

    @Override
    public void onCreateOnlyInMainProcess() {
        super.onCreateOnlyInMainProcess();
        addBasicPermission(MEDAds.getPermiss());

        String enableLog = AppInfoUtils.getMetaDataString("mlfx_enable_toutiaolog");
        if (TextUtils.isEmpty(enableLog)) {
            enableToutiaoLog = false;
            LogUtils.W("{mlfx_enable_toutiaolog} param isn't configuration. default disable toutiaolog.");
        } else {
            // parseBoolean accepts only "true", in any letter case; text such as "yes" or "1"
            // disables logging.
            enableToutiaoLog = Boolean.parseBoolean(enableLog);
            LogUtils.D("toutiaolog is " + (enableToutiaoLog ? "enable" : "disable"));
        }

        if (enableToutiaoLog) {
            LBTouTiaoLog.init(this);
        }

        MEDAds.init(this);
    }

}
