/*
 * One promoted game from the more-games reply. It holds a cn and an en name, description and
 * banner picture, plus an icon, a store link and a launch target. It offers only getters, since
 * JacksonUtils fills the fields directly.
 */
package com.fenvabex.libmoregame.bean;

/**
 * One promoted game; the appId is its package name.
 */
public class AppInfoBean {
    private String appId;
    private String icon;
    private String cnAppName;
    private String enAppName;
    private String cnDesc;
    private String enDesc;
    private String cnBanPic;
    private String enBanPic;
    private String androidLink;
    // format: "packageName|className"
    private String androidLaunchUrl;

    public String getAppId() {
        return appId;
    }

    public String getIcon() {
        return icon;
    }

    public String getCnAppName() {
        return cnAppName;
    }

    public String getEnAppName() {
        return enAppName;
    }

    public String getCnDesc() {
        return cnDesc;
    }

    public String getEnDesc() {
        return enDesc;
    }

    public String getCnBanPic() {
        return cnBanPic;
    }

    public String getEnBanPic() {
        return enBanPic;
    }

    public String getAndroidLink() {
        return androidLink;
    }

    public String getAndroidLaunchUrl() {
        return androidLaunchUrl;
    }
}
