// Stand-in for the GDT ad SDK's multi-process switch: keeps the flag and logs it.
package com.qq.e.ads.cfg;

import android.util.Log;

public class MultiProcessFlag {
    private static boolean multiProcess;

    private MultiProcessFlag() {
    }

    public static void setMultiProcess(boolean enabled) {
        multiProcess = enabled;
        Log.i("MultiProcessFlag", "setMultiProcess " + multiProcess);
    }
}
