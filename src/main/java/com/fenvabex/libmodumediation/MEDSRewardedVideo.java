/*
 * Wraps a single SDK rewarded video whose unit id comes from the meta-data key
 * modu_mediation_videoid, reporting to LBTTUmeng and passing show, close and reward on to an
 * optional OnAdListener. onCreate must run before load or show. Calling show while no ad is ready
 * sets immShow and starts a load, and the onAdLoaded callback then shows the ad without another
 * call. The isLoading flag keeps at most one loadAd request pending.
 */
package com.fenvabex.libmodumediation;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.fenvabex.utils.AppInfoUtils;
import com.fenvabex.utils.DeviceUtils;
import com.fenvabex.utils.LogUtils;
import com.fenvabex.utils.ToastUtils;
import com.we.sdk.core.api.ad.RewardedVideoAd;
import com.we.sdk.core.api.listener.AdError;
import com.we.sdk.core.api.listener.SimpleRewardedVideoAdListener;

public class MEDSRewardedVideo {

    private Activity activity;
    private RewardedVideoAd mRewardedVideoAd;
    private OnAdListener adListener;

    private Handler handler = new Handler();
    /**
     * Cleared when it is consumed in onAdLoaded and also on a failed load, so a later unrelated
     * load does not pop up an ad nobody asked for.
     */
    private boolean immShow;
    /**
     * True from loadAd until either load callback fires.
     */
    private boolean isLoading;

    public MEDSRewardedVideo(Activity activity) {
        this.activity = activity;
    }

    public void setOnAdListener(OnAdListener listener){
        adListener = listener;
    }

    public void onCreate() {
        // The same TYPE_VIDEO tags init, impression and show events for this class.
        LBTTUmeng.onInitEvent(activity, LBTTUmeng.TYPE_VIDEO);
        String videoId = AppInfoUtils.getMetaDataString("modu_mediation_videoid");
        if (TextUtils.isEmpty(videoId)){
            LogUtils.E("modu_mediation_video failed. videoid is null.");
        }else{
            LogUtils.I("modu_mediation_video>" + videoId);
        }

        mRewardedVideoAd = new RewardedVideoAd(activity);
        mRewardedVideoAd.setAdUnitId(videoId);
        mRewardedVideoAd.setAdListener(new SimpleRewardedVideoAdListener() {
            @Override
            public void onAdLoaded() {
                isLoading = false;
                // A show() that found no ad asked for this one.
                if (immShow) {
                    immShow = false;
                    mRewardedVideoAd.show();
                }
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                LogUtils.E("load rewarded video error "+adError);
                isLoading = false;
                immShow = false;
            }

            @Override
            public void onAdShown() {
                // Unlike the rest of the file, the listener is optional here, and every callback
                // checks it for null.
                if (adListener != null) {
                    adListener.onShow();
                }
                LBTTUmeng.impression(activity, LBTTUmeng.TYPE_VIDEO);
                LBTTUmeng.onShowEvent(activity, LBTTUmeng.TYPE_VIDEO);
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
                // Reloading on close readies the next video before the listener hears of the
                // close.
                load();

                if (adListener != null) {
                    adListener.onClose();
                }
            }

            @Override
            public void onRewarded(RewardedVideoAd.RewardItem rewardItem) {
                if (adListener != null) {
                    adListener.onRewarded();
                }
            }

            @Override
            public void onRewardFailed() {
            }

            @Override
            public void onVideoStarted() {
            }

            @Override
            public void onVideoCompleted() {
            }

        });
    }

    public void onDestroy() {

    }

    public void load() {
        LogUtils.D("load video.");
        // A load that is already running is reused. loadAndShow has still set immShow, so that
        // load's ad is shown once it arrives.
        if (isLoading) {
            LogUtils.D("is loading.");
            return;
        }
        isLoading = true;

        mRewardedVideoAd.loadAd();
    }

    private void loadAndShow() {
        immShow = true;
        load();
    }

    public void show() {
        if (mRewardedVideoAd.isReady()) {
            mRewardedVideoAd.show();
        } else {
            // When no ad is ready, this call starts a load, whose ad is shown once it arrives, and
            // shows a toast.
            loadAndShow();
            // The load has already started in either case. Only the toast text depends on whether
            // the device reports a network connection.
            if (DeviceUtils.isNetworkConnected()){
                ToastUtils.show("正在获取...");
            }else{
                ToastUtils.show("网络错误，请连接网络后重试。");
            }

        }
    }

    public boolean isLoaded() {
        if (mRewardedVideoAd == null){
            return false;
        }
        // Starting a load here means the readiness check below usually returns false until a later
        // call.
        if (!mRewardedVideoAd.isReady()){
            load();
        }

        return mRewardedVideoAd.isReady();
    }
}
