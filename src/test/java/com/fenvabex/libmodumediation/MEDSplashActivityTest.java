/*
 * Checks how the splash screen hands over to AppActivity in four cases: when the splash ad closes,
 * on resume after a close that came while paused, after three seconds with no ad result, and at
 * once when the load fails. Main-looper time is advanced through idle to reach each point.
 */
package com.fenvabex.libmodumediation;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.fenvabex.AppActivity;
import com.fenvabex.RoboTest;
import com.we.sdk.core.api.ad.SplashAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MEDSplashActivityTest extends RoboTest {

    /**
     * Moving on means AppActivity was started and the splash is finishing.
     */
    private static void assertMovedOn(Activity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashAdThenAppActivityOnClose() {
        Activity splash = Robolectric.buildActivity(MEDSplashActivity.class).setup().get();
        idle(0);
        // The ad view is added to lin_root, and nothing starts until the ad closes within the next
        // two seconds.
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.lin_root)).getChildCount());
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(2000);
        assertMovedOn(splash);
    }

    @Test
    public void closeWhilePausedWaitsForResume() {
        ActivityController<MEDSplashActivity> c = Robolectric.buildActivity(MEDSplashActivity.class).setup();
        c.pause();
        // The close comes within these 2100 ms but is held while paused, and resume alone starts
        // AppActivity.
        idle(2100);
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        c.resume();
        assertMovedOn(c.get());
    }

    @Test
    public void movesOnAfter3sWithoutResult() throws Exception {
        ActivityController<MEDSplashActivity> c = Robolectric.buildActivity(MEDSplashActivity.class).create();
        Field f = MEDSplashActivity.class.getDeclaredField("mSplashAd");
        f.setAccessible(true);
        ((SplashAd) f.get(c.get())).setAdListener(null);
        c.start().resume();
        // 2900 ms is short of the timeout, and 100 more reaches 3000 ms.
        idle(2900);
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        idle(100);
        assertMovedOn(c.get());
    }

    @Test
    public void loadFailureMovesOnAtOnce() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.fenvabex").applicationInfo.metaData.putString("modu_mediation_splashid", "");
        Activity splash = Robolectric.buildActivity(MEDSplashActivity.class).setup().get();
        idle(0);
        assertMovedOn(splash);
    }
}
