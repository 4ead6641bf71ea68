/*
 * Translates the library's integer event codes into AdEvent values and forwards them to
 * AdEventStatistics.moreGameAdEventStatistics, tagging each report with a more-game type string.
 * Entry reports send an empty package name, PromoForm.NONE and position -1. Promo reports send the
 * caller's package name, form and a one-based position.
 */
package com.fenvabex.libmoregame.stat;

import com.fenvabex.statistics.service.AdEventStatistics;
import com.fenvabex.statistics.service.AdEventStatistics.AdEvent;
import com.fenvabex.statistics.service.AdEventStatistics.PromoForm;

public class MoreGameEventStatisticsImp {
    public static final int EVENT_SHOW = 1;
    public static final int EVENT_CLICK = 2;
    public static final int EVENT_INSTALL = 3;

    public static final String MOREGAME_TYPE_BUTTON = "moregame_butt_main_entry";
    private static final String MOREGAME_TYPE_PROMO = "moregame_promotion";
    public static final String MOREGAME_TYPE_NATIVE = "moregame_butt_game_own";

    /**
     * Only EVENT_SHOW and EVENT_CLICK produce a report; EVENT_INSTALL or any other code is dropped
     * without effect.
     */
    public static void entryEventStatistics(int eventType, String moreGameType) {
        if (eventType == EVENT_SHOW) {
            AdEventStatistics.moreGameAdEventStatistics(AdEvent.EVENT_SHOW, "", PromoForm.NONE, -1, moreGameType);
        } else if (eventType == EVENT_CLICK) {
            AdEventStatistics.moreGameAdEventStatistics(AdEvent.EVENT_CLICK, "", PromoForm.NONE, -1, moreGameType);
        }
    }

    public static void promoEventStatistics(int eventType, int index, String packageName, PromoForm promoForm) {
        AdEvent adEvent;
        // Show events are not reported for promotions, so only click and install reach the call
        // below.
        if (eventType == EVENT_CLICK) {
            adEvent = AdEvent.EVENT_CLICK;
        } else if (eventType == EVENT_INSTALL) {
            adEvent = AdEvent.EVENT_INSTALL;
        } else {
            return;
        }

        // Positions go from zero-based to one-based (index 0 is sent as 1, index 4 as 5), while -1
        // is passed through unchanged so it stays distinct from a real position.
        AdEventStatistics.moreGameAdEventStatistics(adEvent, packageName, promoForm, index == -1 ? -1 : index + 1, MOREGAME_TYPE_PROMO);
    }
}
