// Stand-in for the mediation ad SDK's rewarded video ad: loads per the shared rule; show() opens
// a full-screen dark green "Video" dialog whose 3 s "video" ends with a reward unless closed first.
package com.we.sdk.core.api.ad;

import android.content.Context;

import com.we.sdk.core.api.listener.SimpleRewardedVideoAdListener;

public class RewardedVideoAd extends InterstitialAd {
    private static final int DARK_GREEN = 0xFF0B4D1E;
    private static final long VIDEO_MILLIS = 3000;
    private static final int VIDEO_STARTED = 101;
    private static final int VIDEO_COMPLETED = 102;
    private static final int REWARDED = 103;

    private final Runnable videoEnd = new Runnable() {
        @Override
        public void run() {
            deliver(VIDEO_COMPLETED);
            deliver(REWARDED);
        }
    };

    public RewardedVideoAd(Context context) {
        super(context, DARK_GREEN, "Video");
    }

    public void setAdListener(SimpleRewardedVideoAdListener listener) {
        super.setAdListener(listener);
    }

    @Override
    void onShown() {
        report(VIDEO_STARTED);
        handler.postDelayed(videoEnd, VIDEO_MILLIS);
    }

    @Override
    void onClosed() {
        handler.removeCallbacks(videoEnd);
    }

    @Override
    void deliver(int event) {
        if (!(listener() instanceof SimpleRewardedVideoAdListener)) {
            super.deliver(event);
            return;
        }
        SimpleRewardedVideoAdListener l = (SimpleRewardedVideoAdListener) listener();
        switch (event) {
            case VIDEO_STARTED:
                l.onVideoStarted();
                break;
            case VIDEO_COMPLETED:
                l.onVideoCompleted();
                break;
            case REWARDED:
                l.onRewarded(new RewardItem("reward", 1));
                break;
            default:
                super.deliver(event);
                break;
        }
    }

    /** What the user earned by watching the video to the end. */
    public static class RewardItem {
        private final String name;
        private final int amount;

        public RewardItem(String name, int amount) {
            this.name = name;
            this.amount = amount;
        }

        @Override
        public String toString() {
            return "RewardItem{" + name + ", " + amount + "}";
        }
    }
}
