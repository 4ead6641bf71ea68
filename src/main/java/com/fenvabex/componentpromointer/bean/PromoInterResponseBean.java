/*
 * Holds the promotion server's reply, filled by JacksonUtils through the fields, so getters are
 * the only access. The top level carries the status code and message. AppInfoBean carries the
 * promoted app with its link and launch target, and ImageBean one picture URL per orientation.
 */
package com.fenvabex.componentpromointer.bean;

/**
 * act 0 is success; data is the app to promote, shown only while ifAdOpen is true.
 */
public class PromoInterResponseBean {
    private int act;
    private String msg;
    private AppInfoBean data;

    public int getAct() {
        return act;
    }

    public String getMsg() {
        return msg;
    }

    public AppInfoBean getData() {
        return data;
    }

    public static class AppInfoBean {
        /**
         * JacksonUtils turns off getter detection and reads fields, so the JSON key must be
         * "ifAdOpen" exactly, not "adOpen".
         */
        private boolean ifAdOpen;
        private String appId;
        private String appLink;
        // format: "packageName|className"
        private String appLaunchUrl;
        private ImageBean image;

        public boolean isIfAdOpen() {
            return ifAdOpen;
        }

        public String getAppId() {
            return appId;
        }

        public String getAppLink() {
            return appLink;
        }

        public String getAppLaunchUrl() {
            return appLaunchUrl;
        }

        public ImageBean getImage() {
            return image;
        }

        public static class ImageBean {
            private String landscapeUrl;
            private String portraitUrl;

            public String getLandscapeUrl() {
                return landscapeUrl;
            }

            public String getPortraitUrl() {
                return portraitUrl;
            }
        }
    }
}
