/*
 * Remembers, per package name, when an ad for that app was clicked and with which position and
 * form. A later install broadcast can then be tied back to the click if it arrives within the
 * timeout, which is ten minutes unless the public constructor sets another.
 */
package com.fenvabex.libmoregame.imp;

import com.fenvabex.statistics.service.AdEventStatistics;

import java.util.HashMap;
import java.util.Map;

/**
 * 点击广告后，安装了次数据上报，关联更多游戏入口id，点击事件，应用id; 下载包名和点击事件关联起来;
 */
public class EventPool {
    //默认清除时间 10分钟
    private long time_out = 10 * 60 * 1000L;
    /**
     * Keyed by package name; a second put for the same package replaces the earlier record and
     * restarts its timer.
     */
    private Map<String, EventInfoBean> eventQueue = new HashMap<>();

    EventPool() {
    }

    /**
     * @param timeOut 事件清除时间 毫秒
     */
    public EventPool(long timeOut) {
        time_out = timeOut;
    }

    void put(String packageName, int position, AdEventStatistics.PromoForm form) {
        eventQueue.put(packageName, new EventInfoBean(packageName, System.currentTimeMillis(), position, form));
    }

    /**
     * 清除时间内的事件return false
     */
    boolean isTimeOut(String packageName) {
        EventInfoBean eventInfoBean = eventQueue.get(packageName);
        if (eventInfoBean != null) {
            // With a 600000 ms timeout, an install 600001 ms after the click is timed out, while
            // exactly 600000 ms still counts as within.
            return System.currentTimeMillis() - eventInfoBean.eventTime > time_out;
        }
        return true;
    }

    EventInfoBean getEventInfoBean(String packageName) {
        return eventQueue.get(packageName);
    }

    class EventInfoBean {
        String appId;
        long eventTime;
        int eventPosition;
        AdEventStatistics.PromoForm form;

        public EventInfoBean(String appId, long eventTime, int eventPosition, AdEventStatistics.PromoForm form) {
            this.appId = appId;
            this.eventTime = eventTime;
            this.eventPosition = eventPosition;
            this.form = form;
        }
    }
}
