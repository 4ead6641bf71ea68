// Stand-in for the game framework's Application (the host's part): runs the main-process start-up
// hook and keeps the permissions that the libraries ask for.
package wj.utils;

import android.app.Application;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends Application {
    private static final List<String> sBasicPermissions = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT < 28 || getPackageName().equals(Application.getProcessName())) {
            onCreateOnlyInMainProcess();
        }
    }

    public void onCreateOnlyInMainProcess() {
    }

    /**
     * Permissions that the game's activity asks for at start.
     */
    protected void addBasicPermission(String[] permissions) {
        for (String permission : permissions) {
            if (!sBasicPermissions.contains(permission)) {
                sBasicPermissions.add(permission);
            }
        }
    }

    public static String[] getBasicPermissions() {
        return sBasicPermissions.toArray(new String[0]);
    }
}
