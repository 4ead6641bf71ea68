/*
 * Checks how openLink picks a handler: a market link goes to the store package chosen by the
 * FENVABEX_CHANNEL meta-data. With no channel, or with an unsupported scheme, nothing is started
 * and a toast names the error.
 */
package com.fenvabex.componentpromointer.utils;

import android.app.Activity;
import android.os.Bundle;

import com.fenvabex.RoboTest;
import com.fenvabex.componentpromointer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PromoInterUtilsTest extends RoboTest {

    @Test
    public void marketLinkStoreFollowsChannel() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Editing the installed package's meta-data changes what the app reads at run time, so one
        // test can try several channels.
        Bundle meta = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo("com.fenvabex").applicationInfo.metaData;
        meta.putString("FENVABEX_CHANNEL", "XIAOMI");
        PromoInterUtils.openLink(activity, "market://details?id=x");
        assertEquals("com.xiaomi.market", shadowOf(activity).getNextStartedActivity().getPackage());

        meta.remove("FENVABEX_CHANNEL");
        PromoInterUtils.openLink(activity, "market://details?id=x");
        // With no channel there is no store to target, so no activity starts and the store error
        // is toasted.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.faild_open_app_store), ShadowToast.getTextOfLatestToast());

        // The ftp scheme is not handled, so the parse error is toasted instead.
        PromoInterUtils.openLink(activity, "ftp://h/x");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.faild_parse_link), ShadowToast.getTextOfLatestToast());
    }
}
