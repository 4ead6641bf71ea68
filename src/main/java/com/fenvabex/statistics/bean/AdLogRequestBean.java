/*
 * One ad-event record for the statistics server: the ad's source and show type, the app and
 * channel, the action and the picture. JacksonUtils writes it through the fields, so it has only
 * setters.
 */
package com.fenvabex.statistics.bean;

/**
 * One ad event record; unset fields are left out of the JSON.
 */
public class AdLogRequestBean {
    private String adSource;
    private String adShowType;
    private String appId;
    private String channel;
    private String actionType;
    private String pictureId;
    private String v1;

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setAdShowType(String adShowType) {
        this.adShowType = adShowType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public void setV1(String v1) {
        this.v1 = v1;
    }
}
