/*
 * Checks the statistics records sent for ad events. For outer ad events, EventEnum maps to an
 * action (LOAD to get, LOAD_SUCCESS to buffer, EXPOSURE to show, CLICK to click), the position is
 * sent in lower case with the TOUTIAO channel, and the sending uses TLS to the stats host. The
 * tests also cover the joined picture ids on inner events and the rules for more-game promo and
 * entry events.
 */
package com.fenvabex.statistics.service;

import com.fenvabex.RoboTest;
import com.fenvabex.fm.ads.common.EventStatisticsImp;
import com.fenvabex.fm.ads.common.IStatistics;
import com.fenvabex.fm.ads.enums.EventEnum;
import com.fenvabex.fm.ads.enums.PositionEnum;
import com.fenvabex.libmoregame.stat.MoreGameEventStatisticsImp;

import org.junit.Test;

import static com.fenvabex.statistics.service.AdEventStatistics.PromoForm.BANNER;
import static com.fenvabex.statistics.service.AdEventStatistics.PromoForm.TABLE;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AdEventStatisticsTest extends RoboTest {

    @Test
    public void outerAdEventsAreSentAsGetBufferShowClick() {
        // Outer ad events go through the IStatistics interface, implemented by EventStatisticsImp.
        IStatistics statistics = new EventStatisticsImp();
        statistics.startStatistics(EventEnum.LOAD, "e1", PositionEnum.BANNER);
        statistics.startStatistics(EventEnum.LOAD_SUCCESS, "e2", PositionEnum.INTER);
        statistics.startStatistics(EventEnum.EXPOSURE, "e3", PositionEnum.VIDEO);
        statistics.startStatistics(EventEnum.CLICK, "e4", PositionEnum.SPLASH);
        waitFor(() -> got("\"outer\"", "\"e1\"", "\"get\"", "\"banner\"", "\"TOUTIAO\"")
                && got("\"outer\"", "\"e2\"", "\"buffer\"", "\"inter\"")
                && got("\"outer\"", "\"e3\"", "\"show\"", "\"video\"")
                && got("\"outer\"", "\"e4\"", "\"click\"", "\"splash\""));
        assertTrue(got("tls stats.example:443"));
    }

    @Test
    public void innerRecordsCarryTheJoinedPictureIds() {
        AdEventStatistics.innerAdEventStatistics(AdEventStatistics.AdEvent.EVENT_SHOW,
                new String[]{"i1", "i2"}, new String[]{"a", "b"});
        // Each id gets its own record, and both records carry the picture ids joined with "++",
        // here "a++b".
        waitFor(() -> got("\"inner\"", "\"i1\"", "\"pictureId\":\"a++b\"")
                && got("\"inner\"", "\"i2\"", "\"pictureId\":\"a++b\""));
    }

    @Test
    public void moreGamePositionsAreOneBasedAndPromoShowsDropped() {
        // A TABLE show at position 0 is expected never to be sent.
        MoreGameEventStatisticsImp.promoEventStatistics(MoreGameEventStatisticsImp.EVENT_SHOW, 0, "m0", TABLE);
        // Position 0 goes out one-based, as "table_1".
        MoreGameEventStatisticsImp.promoEventStatistics(MoreGameEventStatisticsImp.EVENT_CLICK, 0, "m1", TABLE);
        // A negative position is sent as it is, "banner_-1", and not shifted to banner_0.
        MoreGameEventStatisticsImp.promoEventStatistics(MoreGameEventStatisticsImp.EVENT_INSTALL, -1, "m2", BANNER);
        MoreGameEventStatisticsImp.entryEventStatistics(MoreGameEventStatisticsImp.EVENT_SHOW, "own");
        waitFor(() -> got("\"m1\"", "\"click\"", "\"v1\":\"table_1\"")
                && got("\"m2\"", "\"install\"", "\"v1\":\"banner_-1\"")
                && got("\"own\"", "\"show\"", "\"moregame\""));
        assertFalse(got("\"m0\""));
        // Entry events carry the "moregame" tag but no v1 field.
        assertFalse(got("\"own\"", "v1"));
    }
}
