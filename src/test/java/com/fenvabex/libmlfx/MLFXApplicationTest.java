/*
 * Checks the Application's start-up as set by the manifest meta-data: the analytics log switch and
 * its TeaAgent init, the basic permissions, the WeSdk init and the recorded install time. It then
 * reruns the main-process start with the meta-data emptied.
 */
package com.fenvabex.libmlfx;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;

import com.fenvabex.RoboTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import wj.utils.BaseApplication;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MLFXApplicationTest extends RoboTest {
    /**
     * Robolectric creates the manifest's Application before each test, so onCreate has already run
     * when a test begins.
     */
    private final MLFXApplication app = (MLFXApplication) RuntimeEnvironment.getApplication();

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void startsFromTheManifest() {
        assertTrue(MLFXApplication.isEnableToutiaoLog());
        assertEquals(Arrays.asList("init TeaConfig{appName=mlfx, channel=TOUTIAO, aid=164872}"), logs("TeaAgent"));
        assertTrue(Arrays.asList(BaseApplication.getBasicPermissions()).contains(Manifest.permission.ACCESS_COARSE_LOCATION));
        assertTrue(logs("WeSdk").contains("initialize appId=mlfx_app_demo debug=false gdprConsent=true"));
        long installed = app.getSharedPreferences("umeng", Context.MODE_PRIVATE).getLong("install_time", -1);
        // Start-up writes the install time, so it lies within a minute of now.
        assertTrue(System.currentTimeMillis() - installed < 60000);
    }

    @Test
    public void emptiedMetaDataTurnsTheLogOffAndOnlyLogsTheEmptyAppId() {
        // Changes to this Bundle are what the app sees when it reads its meta-data again.
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.remove("mlfx_enable_toutiaolog");
        meta.putString("modu_mediation_appid", "");
        ShadowLog.clear();
        // Calling the main-process start again repeats init with the changed values, and the
        // earlier clear leaves only its log lines.
        app.onCreateOnlyInMainProcess();
        assertFalse(MLFXApplication.isEnableToutiaoLog());
        assertTrue(logs("TeaAgent").isEmpty());
        // An empty app id makes the mediation init log an error, yet WeSdk still initializes with
        // an empty appId.
        assertTrue(logs("fenvabex").contains("modu_mediation_sdk init error. appid is null."));
        assertTrue(logs("WeSdk").contains("initialize appId= debug=false gdprConsent=true"));
    }
}
