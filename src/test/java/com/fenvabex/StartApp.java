/*
 * Runs the app as a script rather than a check: it builds the launcher splash, lets its timers
 * run, follows the activity it starts into AppActivity, then reads ad states through the native
 * bridge and shows the banner. Each result is printed to standard output. It asserts nothing and
 * fails only if a step throws.
 */
package com.fenvabex;

import android.app.Activity;
import android.content.Intent;

import com.fenvabex.libmodumediation.MEDSplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import wj.utils.WJUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the app from its manifest, the splash, then the game's activity with
 * MLFXUtils, printing what happens.
 */
public class StartApp extends RoboTest {

    @Test
    public void start() {
        // Sends Robolectric's log lines to standard output, so SDK logs appear among the ==
        // markers.
        ShadowLog.stream = System.out;
        System.out.println("== launcher: MEDSplashActivity");
        Activity splash = Robolectric.buildActivity(MEDSplashActivity.class).setup().get();
        // Three seconds of looper time lets the splash finish and start its next activity.
        idle(3000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("== splash finished: " + splash.isFinishing() + ", next: " + next.getComponent().getClassName());

        Robolectric.buildActivity(AppActivity.class, next).setup();
        idle(1000);
        System.out.println("== interstitial loaded (118): " + WJUtils.nativeGetRetString(118, ""));
        System.out.println("== rewarded video loaded (52): " + WJUtils.nativeGetRetString(52, ""));
        WJUtils.nativeSendMessage(12, "");
        idle(0);
        System.out.println("== banner shown (36): " + WJUtils.nativeGetRetString(36, ""));
    }
}
