// Stand-in for the game framework's bridge between native code and Java (the host's part): it
// keeps the game's interface, forwards the activity's lifecycle, delivers native messages and
// ret-string requests, and logs what goes back to native code.
package wj.utils;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;

public abstract class WJUtils {
    private static final String TAG = "WJUtils";
    private static WJUtils sInstance;

    private WJUtilsInterface wjUtilsInterface;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (!onHandleMessage(msg)) {
                Log.w(TAG, "message " + msg.what + " is not handled.");
            }
        }
    };

    public void start(WJUtilsInterface wjUtilsInterface) {
        this.wjUtilsInterface = wjUtilsInterface;
        sInstance = this;
    }

    public Activity getActivity() {
        return wjUtilsInterface.getActivity();
    }

    public ViewGroup getAbsLayout() {
        return wjUtilsInterface.getAbsLayout();
    }

    protected boolean nativeIsV2() {
        return wjUtilsInterface.nativeIsV2();
    }

    // The activity's lifecycle, forwarded by the game's activity.
    public void onCreate() {
        onActivityCreate();
    }

    public void onStart() {
        onActivityStart();
    }

    public void onResume() {
        onActivityResume();
    }

    public void onPause() {
        onActivityPause();
    }

    public void onStop() {
        onActivityStop();
    }

    public void onDestroy() {
        if (sInstance == this) {
            sInstance = null;
        }
    }

    protected abstract void onActivityCreate();

    protected abstract void onActivityStart();

    protected abstract void onActivityResume();

    protected abstract void onActivityPause();

    protected abstract void onActivityStop();

    /**
     * True when handled. The framework itself handles none of the library's ids.
     */
    public boolean onHandleMessage(Message msg) {
        return false;
    }

    /**
     * The framework's answer for ids nobody handles.
     */
    protected String onHandleRetStringMessage(int id, String param) {
        return "";
    }

    public abstract void registerIap();

    protected abstract void requestIap(String param);

    public abstract void registerNotification();

    public abstract void unRegisterIap();

    protected abstract String getPlatformMoreGameUrl();

    public abstract String getPlatformName();

    public abstract String getStoreName();

    public abstract void extractObbFile();

    /**
     * Native code sends a message with an id and a param; it is handled on the main thread.
     */
    public static void nativeSendMessage(int id, String param) {
        if (sInstance == null) {
            Log.e(TAG, "no WJUtils is started.");
            return;
        }
        Message msg = sInstance.handler.obtainMessage(id);
        Bundle data = new Bundle();
        data.putString("param", param);
        msg.setData(data);
        msg.sendToTarget();
    }

    /**
     * Native code asks for a string answer; it is answered in the caller's thread.
     */
    public static String nativeGetRetString(int id, String param) {
        if (sInstance == null) {
            Log.e(TAG, "no WJUtils is started.");
            return "";
        }
        return sInstance.onHandleRetStringMessage(id, param);
    }

    /**
     * Java's answers to native code; here they are only logged.
     */
    public static void call_cpp_back(int code, String param, int id) {
        Log.i(TAG, "call_cpp_back code=" + code + " param=" + param + " id=" + id);
    }
}
