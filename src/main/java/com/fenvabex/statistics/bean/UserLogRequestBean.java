/*
 * One user-event record for the statistics server, keyed by device id, app and channel.
 * JacksonUtils writes it through the fields, so it needs only setters.
 */
package com.fenvabex.statistics.bean;

/**
 * One user event record: launch, install, active, sessionIn or sessionOut.
 */
public class UserLogRequestBean {
    private String udid;
    private String appId;
    private String channel;
    private String actionType;
    /**
     * As a primitive it is never null, so NON_NULL doesn't drop it; an unset flag is written as 0.
     */
    private int sessionFlag;
    private String deviceModel;

    public void setUdid(String udid) {
        this.udid = udid;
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

    public void setSessionFlag(int sessionFlag) {
        this.sessionFlag = sessionFlag;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }
}
