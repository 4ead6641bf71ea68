/*
 * Builds ad event log records for three ad sources, "inner", "outer" and "moregame", stamps each
 * with the app channel and the event's action string, and hands them to
 * StatisticsService.adEventStatistics for upload. The inner path creates one record per app id and
 * sends the whole batch in one call, while the outer and more-game paths each send a single
 * record. AdEvent supplies the action type, and PromoForm supplies the optional promotion tag on
 * more-game records.
 */
package com.fenvabex.statistics.service;

import com.fenvabex.statistics.bean.AdLogRequestBean;
import com.fenvabex.utils.AppInfoUtils;

public final class AdEventStatistics {
    private static final String INTER = "inter";
    private static final String BANNER = "banner";
    private static final String FLOAT = "float";
    private static final String VIDEO = "video";
    private static final String SPLASH = "splash";
    private static final String MOREGAME_TYPE_ENTRY = "moregame_butt_main_entry";
    private static final String MOREGAME_TYPE_BUTTON = "moregame_butt_game_own";
    private static final String MOREGAME_TYPE_PROMO = "moregame_promotion";

    /**
     * Does nothing when appIds is null or empty. Every record gets the INTER show type and the
     * same joined picture string: for pictureIds {"a","b","c"} each record carries "a++b++c".
     * event must not be null, since its value is read for every record.
     */
    public static void innerAdEventStatistics(final AdEvent event, final String[] appIds, final String[] pictureIds) {
        if (appIds != null && appIds.length > 0) {
            AdLogRequestBean[] requestBeans = new AdLogRequestBean[appIds.length];
            for (int i = 0; i < appIds.length; i++) {
                AdLogRequestBean adLogRequestBean = new AdLogRequestBean();
                adLogRequestBean.setAdSource("inner");
                adLogRequestBean.setAdShowType(INTER);
                adLogRequestBean.setAppId(appIds[i]);
                adLogRequestBean.setChannel(AppInfoUtils.getFenvabexChannel());
                adLogRequestBean.setActionType(event.getValue());
                // A null pictureIds leaves the picture id unset, while an empty array sets it to
                // an empty string.
                if (pictureIds != null) {
                    StringBuilder sb = new StringBuilder();
                    for (String pictureId :
                            pictureIds) {
                        // The separator is added only between entries, so the result has no
                        // leading or trailing "++".
                        if (sb.length() > 0) {
                            sb.append("++");
                        }
                        sb.append(pictureId);
                    }
                    adLogRequestBean.setPictureId(sb.toString());
                }
                requestBeans[i] = adLogRequestBean;
            }

            // The records travel together as one array in a single upload.
            StatisticsService.adEventStatistics(requestBeans);
        }
    }

    /**
     * Unlike the inner path, the show type comes from the caller, and exactly one record is sent.
     */
    public static void outerAdEventStatistics(final AdEvent event, final String moreGameAdId , final String adShowType) {
        AdLogRequestBean adLogRequestBean = new AdLogRequestBean();
        adLogRequestBean.setAdSource("outer");
        adLogRequestBean.setAppId(moreGameAdId);
        adLogRequestBean.setChannel(AppInfoUtils.getFenvabexChannel());
        adLogRequestBean.setActionType(event.getValue());
        adLogRequestBean.setAdShowType(adShowType);
        StatisticsService.adEventStatistics(adLogRequestBean);
    }
    public static void moreGameAdEventStatistics(final AdEvent event, final String moreGameAdId, final PromoForm promoForm, final int position, final String type) {
        AdLogRequestBean adLogRequestBean = new AdLogRequestBean();
        adLogRequestBean.setAdSource("moregame");
        adLogRequestBean.setAppId(moreGameAdId);
        // NONE carries a null value, so this check keeps records without a promotion free of a tag
        // such as "null_3". For TABLE at position 2, V1 becomes "table_2". A null promoForm passes
        // the check and then throws on getValue.
        if (promoForm != PromoForm.NONE)
        {
            adLogRequestBean.setV1(promoForm.getValue() + "_" + position);
        }

        adLogRequestBean.setChannel(AppInfoUtils.getFenvabexChannel());
        adLogRequestBean.setActionType(event.getValue());
        adLogRequestBean.setAdShowType(type);
        StatisticsService.adEventStatistics(adLogRequestBean);
    }

    /**
     * Each constant's string becomes the action type field of the uploaded record.
     */
    public enum AdEvent {
        EVENT_GET("get"),
        EVENT_SHOW("show"),
        EVENT_CLICK("click"),
        EVENT_BUFFER("buffer"),
        EVENT_INSTALL("install"),
        ;

        private String value;

        AdEvent(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum  PromoForm{
        NONE(null),
        BANNER("banner"),
        TABLE("table"),
        ;
        private String value;
        PromoForm(String val) {
            this.value = val;
        }
        public String getValue() {
            return value;
        }
    }
}
