/*
 * Payload of a more-games reply: an on/off switch, the banner's rotation interval and two game
 * lists, one for the table and one for the banner.
 */
package com.fenvabex.libmoregame.bean;

import java.util.ArrayList;
import java.util.List;

public class DataBean {
    private boolean ifMoreGameOpen;
    // seconds
    private int bannerRolliInterval;
    /**
     * Starts empty, so a reply without the key leaves an empty list; an explicit JSON null still
     * sets null.
     */
    private List<AppInfoBean> appTableData = new ArrayList<>();
    private List<AppInfoBean> appBannerData = new ArrayList<>();

    public boolean isIfMoreGameOpen() {
        return ifMoreGameOpen;
    }

    public int getBannerRolliInterval() {
        return bannerRolliInterval;
    }

    public List<AppInfoBean> getAppTableData() {
        return appTableData;
    }

    public List<AppInfoBean> getAppBannerData() {
        return appBannerData;
    }
}
