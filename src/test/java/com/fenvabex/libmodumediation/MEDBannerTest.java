/*
 * Checks that a failed banner load removes the ad view from its container and that a later
 * successful load puts the same view back.
 */
package com.fenvabex.libmodumediation;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenvabex.RoboTest;
import com.we.sdk.core.api.ad.BannerAdView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

public class MEDBannerTest extends RoboTest {

    @Test
    public void loadAfterAFailurePutsTheAdBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout root = new RelativeLayout(activity);
        activity.setContentView(root);
        MEDBanner banner = new MEDBanner(activity, root);
        banner.onCreate();
        ViewGroup container = (ViewGroup) root.getChildAt(0);
        BannerAdView adView = (BannerAdView) container.getChildAt(0);
        // An empty ad unit id makes this load fail.
        adView.setAdUnitId("");
        banner.load();
        idle(0);
        assertEquals(0, container.getChildCount());
        adView.setAdUnitId("banner-1");
        banner.load();
        idle(0);
        assertTrue(banner.isLoaded());
        // assertSame shows that the view is reused, not replaced by a new one.
        assertSame(adView, container.getChildAt(0));
    }
}
