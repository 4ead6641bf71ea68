// Stand-in for the game's own activity (the host's part), which the splash opens by name: a
// RelativeLayout root for ads, the permissions the libraries asked for, and MLFXUtils started
// through WJUtils with the activity's lifecycle forwarded. The intent extra "nativeIsV2" stands for
// the game's native answer (true when absent).
package com.fenvabex;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenvabex.libmlfx.MLFXUtils;

import java.util.ArrayList;
import java.util.List;

import wj.utils.BaseApplication;
import wj.utils.WJUtils;
import wj.utils.WJUtilsInterface;

public class AppActivity extends Activity implements WJUtilsInterface {
    private RelativeLayout rootLayout;
    private WJUtils wjUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootLayout = new RelativeLayout(this);
        setContentView(rootLayout);
        requestBasicPermissions();

        wjUtils = new MLFXUtils();
        wjUtils.start(this);
        wjUtils.onCreate();
    }

    private void requestBasicPermissions() {
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : BaseApplication.getBasicPermissions()) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            requestPermissions(missing.toArray(new String[0]), 1);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        wjUtils.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        wjUtils.onResume();
    }

    @Override
    protected void onPause() {
        wjUtils.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        wjUtils.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        wjUtils.onDestroy();
        super.onDestroy();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public ViewGroup getAbsLayout() {
        return rootLayout;
    }

    @Override
    public boolean nativeIsV2() {
        return getIntent().getBooleanExtra("nativeIsV2", true);
    }
}
