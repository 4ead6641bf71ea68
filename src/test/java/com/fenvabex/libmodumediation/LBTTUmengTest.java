/*
 * Checks the analytics events: the init event is sent once a day, labels carry the whole days
 * since install, and nothing is logged when the channel is not Toutiao.
 */
package com.fenvabex.libmodumediation;

import android.app.Application;
import android.content.Context;

import com.fenvabex.RoboTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LBTTUmengTest extends RoboTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void oneInitEventADayAndTheDayCountInLabels() {
        // An install time two days back makes the label count 2, as in INIT{2}.
        app.getSharedPreferences("umeng", Context.MODE_PRIVATE).edit()
                .putLong("install_time", System.currentTimeMillis() - 2 * 86400000L).apply();
        LBTTUmeng.onInitEvent(app, LBTTUmeng.TYPE_VIDEO);
        // The second init on the same day is dropped, so only one INIT line appears before the IPU
        // line.
        LBTTUmeng.onInitEvent(app, LBTTUmeng.TYPE_VIDEO);
        LBTTUmeng.onShowEvent(app, LBTTUmeng.TYPE_VIDEO);
        assertEquals("[onEvent IPU_RewardVideo INIT{2}, onEvent IPU_RewardVideo IPU{2}]",
                ShadowLog.getLogsForTag("MobclickAgent").stream().map(l -> l.msg).toList().toString());
    }

    @Test
    public void silentOffTheToutiaoChannel() {
        // On the GOOGLE_PLAY channel, init, show and impression all reach MobclickAgent with no
        // log line.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("FENVABEX_CHANNEL", "GOOGLE_PLAY");
        LBTTUmeng.recordInstallTime();
        LBTTUmeng.onInitEvent(app, LBTTUmeng.TYPE_INTER);
        LBTTUmeng.onShowEvent(app, LBTTUmeng.TYPE_INTER);
        LBTTUmeng.impression(app, LBTTUmeng.TYPE_INTER);
        assertEquals(0, ShadowLog.getLogsForTag("MobclickAgent").size());
    }
}
