// Stand-in for the mediation ad SDK's configuration: an app id and a debug flag, made with a
// Builder.
package com.we.sdk.core.api;

import android.content.Context;

public class WeSdkConfiguration {
    final String appId;
    final boolean debug;

    private WeSdkConfiguration(String appId, boolean debug) {
        this.appId = appId;
        this.debug = debug;
    }

    public static class Builder {
        private String appId;
        private boolean debug;

        public Builder(Context context) {
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public WeSdkConfiguration build() {
            return new WeSdkConfiguration(appId, debug);
        }
    }
}
