package com.fenvabex.componentpromointer.bean;

import com.fenvabex.utils.JacksonUtils;

import java.util.List;

/**
 * The requesting app, its channel and the sibling apps already installed, so the server offers
 * one that isn't.
 */
public class PromoInterRequestBean {
    private String appId;
    private String channel;
    private List<String> installList;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setInstallList(List<String> installList) {
        this.installList = installList;
    }

    public String toJson() {
        return JacksonUtils.beanAsString(this);
    }
}
