// Stand-in for the mediation ad SDK's ad listener: a class with empty callbacks that apps
// override as needed.
package com.we.sdk.core.api.listener;

public class SimpleAdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(AdError adError) {
    }

    public void onAdShown() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}
