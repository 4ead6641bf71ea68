/*
 * Checks the records GameEventStatistics sends through its lifecycle calls. init and onCreate
 * produce launch, install and active records that carry the udid, the TOUTIAO channel and the app
 * id. Pauses of 30000 ms and then 61000 ms are set before each resume, after which sessions 2 and
 * 3 are expected to be reported. When the channel metadata is GOOGLE_PLAY, the udid becomes an
 * advertising UUID and the ANDROID_ID is no longer sent.
 */
package com.fenvabex.statistics.service;

import android.content.Context;
import android.provider.Settings;

import com.fenvabex.RoboTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class GameEventStatisticsTest extends RoboTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setAndroidId() {
        // The ANDROID_ID "aid-1" is the udid that expect() looks for.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "aid-1");
    }

    /** System.currentTimeMillis does not follow the paused looper, so the pause time is set directly. */
    private static void pausedMsAgo(long ms) throws Exception {
        Field f = GameEventStatistics.class.getDeclaredField("sPauseTime");
        f.setAccessible(true);
        f.setLong(null, System.currentTimeMillis() - ms);
    }

    private static void expect(String action, int session) {
        // The comma after sessionFlag keeps an expected 2 from matching a flag such as 20.
        waitFor(() -> got("\"udid\":\"aid-1\"", "\"channel\":\"TOUTIAO\"", "\"appId\":\"com.fenvabex\"",
                "\"actionType\":\"" + action + "\"", "\"sessionFlag\":" + session + ","));
    }

    @Test
    public void launchInstallActiveAndSessionsAfterLongPauses() throws Exception {
        GameEventStatistics.init(context);
        GameEventStatistics.onCreate(context);
        GameEventStatistics.onCreate(context);
        pausedMsAgo(30000);
        GameEventStatistics.onResume(context);
        GameEventStatistics.onPause(context);
        pausedMsAgo(61000);
        GameEventStatistics.onResume(context);
        expect("launch", -1);
        expect("install", -1);
        expect("active", -1);
        expect("sessionIn", 2);
        expect("sessionOut", 2);
        // The sessionIn for session 3 is expected only after the 61000 ms pause.
        expect("sessionIn", 3);
    }

    @Test
    public void googlePlayChannelSendsTheAdvertisingId() {
        // The channel metadata is changed on the package info before init reads it.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo("com.fenvabex")
                .applicationInfo.metaData.putString("FENVABEX_CHANNEL", "GOOGLE_PLAY");
        GameEventStatistics.init(context);
        // The udid must have the 8-4-4-4-12 hex shape of a UUID, not the ANDROID_ID.
        waitFor(() -> server.received().stream().anyMatch(l -> l.contains("\"GOOGLE_PLAY\"")
                && l.matches(".*\"udid\":\"\\p{XDigit}{8}(-\\p{XDigit}{4}){3}-\\p{XDigit}{12}\".*\"launch\".*")));
        assertFalse(got("aid-1"));
    }
}
