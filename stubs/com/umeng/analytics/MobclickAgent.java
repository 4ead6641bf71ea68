// Stand-in for the Umeng analytics agent: onEvent only logs the event id and label
// (tag "MobclickAgent"), e.g. "onEvent IPU_Interstitial IPU{0}".
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i("MobclickAgent", "onEvent " + eventId + " " + label);
    }
}
