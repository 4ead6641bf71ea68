/*
 * Sends Umeng analytics events for ad init, show and impression, but only when the channel flag is
 * set. recordInstallTime must run first: it sets that flag and stores the first-run time in shared
 * preferences. getDayNum uses that time to label events with the number of days since install.
 * onInitEvent sends at most one event per ad type per calendar day, remembered by a timestamp for
 * each type; show and impression events have no such limit.
 */
package com.fenvabex.libmodumediation;

import android.content.Context;
import android.util.Log;

import com.fenvabex.utils.AppInfoUtils;
import com.fenvabex.utils.SPUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

class LBTTUmeng {
    private static final String IPU_INTER = "IPU_Interstitial";
    private static final String IPU_VIDEO = "IPU_RewardVideo";
    private static final String IMP_INTER = "Impression_Inter";
    private static final String IMP_VIDEO = "Impression_Video";

    private static final String SP_TAG = "umeng";
    private static final String SP_INSTALL_TIME = "install_time";
    private static final String SP_VIDEO_EVENT_TIME = "video_event_time";
    private static final String SP_INTER_EVENT_TIME = "inter_event_time";
    static final int TYPE_VIDEO = 1;
    static final int TYPE_INTER = 2;

    /**
     * Stays false until recordInstallTime runs, so onEvent drops every event sent before that.
     */
    private static boolean isToutiaoChannel;

    static void recordInstallTime() {
        isToutiaoChannel = "TOUTIAO".equals(AppInfoUtils.getFenvabexChannel());

        long installTime = SPUtils.getInstance(SP_TAG).getLong(SP_INSTALL_TIME);
        // -1 is treated as no stored time, so only the first run writes and later runs keep the
        // original install time.
        if (installTime == -1) {
            SPUtils.getInstance(SP_TAG).put(SP_INSTALL_TIME, System.currentTimeMillis());
        }
    }

    private static void recordEventTime(int type) {
        final String key;
        if (type == TYPE_VIDEO) {
            key = SP_VIDEO_EVENT_TIME;
        } else if (type == TYPE_INTER) {
            key = SP_INTER_EVENT_TIME;
        } else {
            key = null;
        }

        if (key == null) throw new IllegalArgumentException("ad type is invalid.");

        SPUtils.getInstance(SP_TAG).put(key, System.currentTimeMillis());
    }

    /**
     * Compares year and day of year in the default time zone. An event stored at 23:50 and checked
     * at 00:10 the next day counts as not sent. An invalid type throws.
     */
    private static boolean isAlreadySend(int type) {
        final String key;
        if (type == TYPE_VIDEO) {
            key = SP_VIDEO_EVENT_TIME;
        } else if (type == TYPE_INTER) {
            key = SP_INTER_EVENT_TIME;
        } else {
            key = null;
        }

        if (key == null) throw new IllegalArgumentException("ad type is invalid.");

        long eventTime = SPUtils.getInstance(SP_TAG).getLong(key);
        if (eventTime == -1) return false;

        Calendar eventCalendar = Calendar.getInstance(TimeZone.getDefault());
        eventCalendar.setTimeInMillis(eventTime);

        Calendar nowCalendar = Calendar.getInstance(TimeZone.getDefault());
        nowCalendar.setTimeInMillis(System.currentTimeMillis());

        if (eventCalendar.get(Calendar.YEAR) != nowCalendar.get(Calendar.YEAR)) {
            return false;
        } else if (eventCalendar.get(Calendar.DAY_OF_YEAR) != nowCalendar.get(Calendar.DAY_OF_YEAR)) {
            return false;
        }

        return true;
    }

    /**
     * Counts the days from the install date's midnight to today's midnight. An install at 22:00
     * yesterday checked at 08:00 today gives 1, not 0. A missing install time gives 0.
     */
    private static int getDayNum() {
        long installTime = SPUtils.getInstance(SP_TAG).getLong(SP_INSTALL_TIME);
        Log.i("umeng-lbtt", "install time: " + installTime);
        if (installTime == -1) {
            Log.w("umeng-lbtt", "install time is -1.");
            return 0;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(installTime);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        long installDate = calendar.getTimeInMillis();

        calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long nowDate = calendar.getTimeInMillis();

        long interval = nowDate - installDate;
        long milliSec = 1000 * 60 * 60 * 24;

        // Rounded, as a day across a daylight-saving change is an hour shorter or longer.
        return (int) Math.round((double) interval / milliSec);
    }

    /**
     * Every event method passes through here, so this channel check covers all of them.
     */
    private static void onEvent(Context context, String id, String label) {
        if (!isToutiaoChannel) {
            Log.w("umeng-lbtt", "channel is not toutiao. cancel umeng event.");
            return;
        }
        MobclickAgent.onEvent(context, id, label);
    }

    static void onInitEvent(Context context, int type) {
        // An invalid type throws from isAlreadySend before anything is sent.
        if (isAlreadySend(type)) {
            Log.i("umeng-lbtt", "onInitEvent event is already send");
            return;
        }

        String initId = null;
        if (type == TYPE_VIDEO) {
            initId = IPU_VIDEO;
        } else if (type == TYPE_INTER) {
            initId = IPU_INTER;
        }

        int num = getDayNum();
        // The label carries the day count, for example "INIT{3}" three days after install. The
        // time is recorded even when onEvent dropped the event for the channel, and that still
        // stops further tries the same day.
        onEvent(context, initId, String.format(Locale.getDefault(), "INIT{%d}", num));
        recordEventTime(type);
    }

    /**
     * Unlike onInitEvent, sends on every call with an "IPU{n}" label and records no time.
     */
    static void onShowEvent(Context context, int type) {
        final String showId;
        if (type == TYPE_VIDEO) {
            showId = IPU_VIDEO;
        } else if (type == TYPE_INTER) {
            showId = IPU_INTER;
        } else {
            showId = null;
        }

        int num = getDayNum();
        onEvent(context, showId, String.format(Locale.getDefault(), "IPU{%d}", num));
    }

    static void impression(Context context, int type) {
        final String impressionId;
        if (type == TYPE_VIDEO) {
            impressionId = IMP_VIDEO;
        } else if (type == TYPE_INTER) {
            impressionId = IMP_INTER;
        } else {
            impressionId = null;
        }

        // Both ad types use the same fixed label.
        onEvent(context, impressionId, "chuanshanjia");
    }


}
