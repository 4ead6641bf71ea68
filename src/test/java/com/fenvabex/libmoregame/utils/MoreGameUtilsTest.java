package com.fenvabex.libmoregame.utils;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;

import com.fenvabex.RoboTest;
import com.fenvabex.libmoregame.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MoreGameUtilsTest extends RoboTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Returns the next activity the link started, or null when openLink started none.
     */
    private Intent opened(String link) {
        MoreGameUtils.openLink(activity, link);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void openLinkByPrefix() {
        for (String link : new String[]{"market://details?id=x", "https://h/x"}) {
            Intent it = opened(link);
            assertEquals(Intent.ACTION_VIEW, it.getAction());
            assertEquals(link, it.getDataString());
        }
        assertNull(opened("ftp://h/x"));
        assertEquals(activity.getString(R.string.faild_parse_link), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void marketLinkGoesToTheStoreOfThePackageSuffix() {
        // Pairs of the caller's package name and the expected store package; "g.demi" ends in the
        // letters "mi" but not in ".mi", and it expects no store package at all.
        String[][] cases = {{"g.huawei", "com.huawei.appmarket"}, {"g.nearme.gamecenter", "com.oppo.market"},
                {"g.mi", "com.xiaomi.market"}, {"g.vivo", "com.bbk.appstore"}, {"g.demi", null}};
        for (String[] c : cases) {
            // Only getPackageName changes; started activities still go to the wrapped activity, so
            // its shadow sees them.
            MoreGameUtils.openLink(new ContextWrapper(activity) {
                @Override
                public String getPackageName() {
                    return c[0];
                }
            }, "market://details?id=x");
            assertEquals(c[1], shadowOf(activity).getNextStartedActivity().getPackage());
        }
    }
}
