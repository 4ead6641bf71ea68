/*
 * Keeps a static, process-wide map from app id to the time and image of the last ad click, so a
 * later install broadcast can be matched to that click within a timeout.
 */
package com.fenvabex.componentpromointer.imp;

import com.fenvabex.componentpromointer.bean.PromoInterResponseBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 不会回收
 */
public class EventPool {
    private static final Map<String, EventInfoBean> eventQueue = new HashMap<>();
    /**
     * The default window is 600000 ms, that is ten minutes.
     */
    private static long time_out = 600000L;

    EventPool() {
    }

    /**
     * Assigns the static field, so creating any instance changes the window for every lookup.
     */
    public EventPool(long time_out) {
        EventPool.time_out = time_out;
    }

    static void put(String appId, PromoInterResponseBean.AppInfoBean.ImageBean image) {
        // A repeat click on the same app id replaces the entry and restarts its window.
        eventQueue.put(appId, new EventInfoBean(appId, image, System.currentTimeMillis()));
    }

    /**
     * 判断是否已经超时
     */
    static boolean isTimeOut(String appId) {
        EventInfoBean eventInfoBean = eventQueue.get(appId);
        if (eventInfoBean != null) {
            // Example with the default window: a click at time t checked at t plus 600001 ms gives
            // true, while a check at t plus 600000 ms gives false.
            return System.currentTimeMillis() - eventInfoBean.eventTime > time_out;
        }
        return true;
    }


    static EventInfoBean getEventInfoBean(String appId) {
        return eventQueue.get(appId);
    }


    static final class EventInfoBean {
        PromoInterResponseBean.AppInfoBean.ImageBean image;
        String appId;
        long eventTime;

        EventInfoBean(String appId, PromoInterResponseBean.AppInfoBean.ImageBean image, long eventTime) {
            this.image = image;
            this.appId = appId;
            this.eventTime = eventTime;
        }
    }
}
