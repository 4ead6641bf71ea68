/*
 * Checks how the more-game filters treat installed apps: the table filter removes every installed
 * app, while the banner filter removes them only until two apps remain. Apps i1 to i3 are
 * installed and the cached package list is refreshed before each test.
 */
package com.fenvabex.libmoregame.filter;

import com.fenvabex.RoboTest;
import com.fenvabex.libmoregame.bean.AppInfoBean;
import com.fenvabex.libmoregame.utils.MoreGameUtils;
import com.fenvabex.utils.JacksonUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class DataFilterTest extends RoboTest {

    @Before
    public void installSome() {
        install("i1");
        install("i2");
        install("i3");
        MoreGameUtils.refreshPackageInfo(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds beans from minimal JSON holding only appId, filters the list in place and returns the
     * remaining ids in order.
     */
    private static List<String> filtered(IDataFilter<AppInfoBean> filter, String... ids) throws Exception {
        List<AppInfoBean> apps = new ArrayList<>();
        for (String id : ids) {
            apps.add(JacksonUtils.stringAsBean("{\"appId\":\"" + id + "\"}", AppInfoBean.class));
        }
        filter.filter(apps);
        List<String> left = new ArrayList<>();
        apps.forEach(app -> left.add(app.getAppId()));
        return left;
    }

    @Test
    public void tableFilterRemovesEveryInstalledApp() throws Exception {
        assertEquals(List.of("a"), filtered(new TableDataFilter(), "i1", "a", "i2", "i3"));
    }

    @Test
    public void bannerFilterRemovesInstalledAppsButKeepsTwo() throws Exception {
        // i1 and i2 are removed, leaving a and b.
        assertEquals(List.of("a", "b"), filtered(new BannerDataFilter(), "i1", "a", "b", "i2"));
        // All three are installed: dropping i1 leaves two, so i2 and i3 stay.
        assertEquals(List.of("i2", "i3"), filtered(new BannerDataFilter(), "i1", "i2", "i3"));
    }
}
