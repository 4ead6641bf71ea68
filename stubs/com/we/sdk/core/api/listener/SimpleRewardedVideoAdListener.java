// Stand-in for the mediation ad SDK's rewarded video listener: SimpleAdListener plus empty
// reward and video progress callbacks.
package com.we.sdk.core.api.listener;

import com.we.sdk.core.api.ad.RewardedVideoAd;

public class SimpleRewardedVideoAdListener extends SimpleAdListener {
    public void onRewarded(RewardedVideoAd.RewardItem rewardItem) {
    }

    public void onRewardFailed() {
    }

    public void onVideoStarted() {
    }

    public void onVideoCompleted() {
    }
}
