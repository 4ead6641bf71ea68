/*
 * Static setup for the mediation ad SDK. getPermiss lists the permission that the host application
 * adds. init prepares the analytics install state, turns off multi-process mode through
 * MultiProcessFlag, sets GDPR consent and starts the SDK with the app id taken from manifest
 * meta-data.
 */
package com.fenvabex.libmodumediation;

import android.Manifest;
import android.content.Context;

import com.fenvabex.utils.AppInfoUtils;
import com.fenvabex.utils.LogUtils;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.we.sdk.core.api.WeSdk;
import com.we.sdk.core.api.WeSdkConfiguration;

public final class MEDAds {

    /**
     * <per>
     *     <uses-permission android:name="android.permission.ACCESS_COARSE_LOCATION" />
     * </per>
     */
    public static String[] getPermiss() {
        return new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
        };
    }

    public static void init(Context context) {
        // Must come before any LBTTUmeng event call, since it sets the channel flag and install
        // time those calls read.
        LBTTUmeng.recordInstallTime();

        // Disable default cross process mode
        MultiProcessFlag.setMultiProcess(false);

        // Consent is set to true unconditionally, before initialize runs.
        WeSdk.getDefault().setGdprConsent(true);

        String appId = AppInfoUtils.getMetaDataString("modu_mediation_appid");
        // An empty id is only logged; initialization still goes ahead with it.
        if (appId.isEmpty()) {
            LogUtils.E("modu_mediation_sdk init error. appid is null.");
        } else {
            LogUtils.I("modu_mediation_sdk appid>" + appId);
        }

        WeSdkConfiguration configuration = new WeSdkConfiguration.Builder(context)
                .appId(appId)
                .debug(false)
                .build();
        WeSdk.getDefault().initialize(context, configuration);
    }

}
