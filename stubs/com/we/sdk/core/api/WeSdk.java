// Stand-in for the mediation ad SDK's entry point: a singleton that records the GDPR consent
// flag and the configuration given to initialize(), and logs the app id.
package com.we.sdk.core.api;

import android.content.Context;
import android.util.Log;

public class WeSdk {
    private static final String TAG = "WeSdk";
    private static final WeSdk DEFAULT = new WeSdk();

    private boolean gdprConsent;
    private String appId;
    private boolean debug;

    private WeSdk() {
    }

    public static WeSdk getDefault() {
        return DEFAULT;
    }

    public void setGdprConsent(boolean consent) {
        gdprConsent = consent;
        Log.i(TAG, "setGdprConsent " + consent);
    }

    public void initialize(Context context, WeSdkConfiguration configuration) {
        appId = configuration == null ? null : configuration.appId;
        debug = configuration != null && configuration.debug;
        Log.i(TAG, "initialize appId=" + appId + " debug=" + debug + " gdprConsent=" + gdprConsent);
    }
}
