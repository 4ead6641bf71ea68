/*
 * Builds an XBanner from AppInfoBean JSON with a loader that records each displayed app id. The
 * tests check the extra copies at both ends of the adapter and how toRealPosition maps pages back
 * to items. They also check that auto-play can start again after it was switched off or the banner
 * released, and that a single item yields exactly one page.
 */
package com.fenvabex.libmoregame.widget;

import android.content.Context;
import android.widget.ImageView;

import com.fenvabex.RoboTest;
import com.fenvabex.libmoregame.bean.AppInfoBean;
import com.fenvabex.libmoregame.utils.MoreGameUtils;
import com.fenvabex.utils.JacksonUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

public class XBannerTest extends RoboTest {
    private final List<String> shown = new ArrayList<>();

    private XBanner banner(String json) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MoreGameUtils.refreshPackageInfo(context);
        XBanner banner = new XBanner(context);
        banner.setImageLoder(new XImageLoder() {
            public void displayImage(Context context, Object item, ImageView imageView) {
                shown.add(((AppInfoBean) item).getAppId());
            }

            public void cancel() {
            }
        });
        // The JSON array becomes an AppInfoBean[] and then a list, in array order.
        banner.update(asList(JacksonUtils.<AppInfoBean[]>stringAsBean(json, AppInfoBean[].class)));
        return banner;
    }

    @Test
    public void pagesCopyTheItemsAtBothEnds() throws Exception {
        XBanner banner = banner("[{\"appId\":\"A\"},{\"appId\":\"B\"},{\"appId\":\"C\"}]");
        // Three items give seven pages, B C A B C A B: two copies are placed before the real items
        // and two after them.
        assertEquals(asList("B", "C", "A", "B", "C", "A", "B"), shown);
        assertEquals(7, ((XViewPager) banner.getChildAt(0)).getAdapter().getCount());
        // The results fit (page - 2) mod 3, e.g. page 0 gives 1 (B), page 5 gives 0 (A) and page 6
        // gives 1 (B).
        assertEquals(asList(1, 2, 0, 0, 1), asList(banner.toRealPosition(0), banner.toRealPosition(1),
                banner.toRealPosition(2), banner.toRealPosition(5), banner.toRealPosition(6)));
    }

    @Test
    public void autoPlayStartsAgainAfterItsChainEnded() throws Exception {
        XBanner banner = banner("[{\"appId\":\"A\"},{\"appId\":\"B\"},{\"appId\":\"C\"}]");
        XViewPager pager = (XViewPager) banner.getChildAt(0);
        banner.setDelayTime(1000);
        banner.startAutoPlay();
        // Auto-play switched off right after starting is expected not to advance during the next
        // 1000 ms.
        banner.setAutoPlay(false);
        idle(1000);
        banner.setAutoPlay(true);
        banner.startAutoPlay();
        idle(1000);
        // Switching it back on and starting again must give a page turn within the following 1000
        // ms.
        assertEquals(3, pager.getCurrentItem());
        banner.releaseBanner();
        // After releaseBanner a fresh start must still advance the pager, here to page 4.
        banner.startAutoPlay();
        idle(1000);
        assertEquals(4, pager.getCurrentItem());
    }

    @Test
    public void singleItemGivesOnePage() throws Exception {
        XBanner banner = banner("[{\"appId\":\"A\"}]");
        // One item has no copies: it is displayed once and gives one page.
        assertEquals(asList("A"), shown);
        assertEquals(1, ((XViewPager) banner.getChildAt(0)).getAdapter().getCount());
    }
}
