/*
 * Wraps a single SDK interstitial ad whose unit id comes from the app meta-data key
 * modu_mediation_interid, reporting init and show events through LBTTUmeng and passing show, click
 * and close on to an OnAdListener. onCreate must run before load or show, because it creates
 * mInterstitialAd; only isLoaded copes with that field still being null.
 */
package com.fenvabex.libmodumediation;

import android.app.Activity;
import android.text.TextUtils;

import com.fenvabex.utils.AppInfoUtils;
import com.fenvabex.utils.LogUtils;
import com.we.sdk.core.api.ad.InterstitialAd;
import com.we.sdk.core.api.listener.AdError;
import com.we.sdk.core.api.listener.SimpleAdListener;

public class MEDInterstitial {

    private Activity activity;
    private InterstitialAd mInterstitialAd;
    /**
     * Set by load and cleared by either onAdLoaded or onAdFailedToLoad, so repeated load calls
     * while a request is pending do nothing.
     */
    private boolean isLoading;
    /**
     * Called without a null check on click, close and show, so setOnAdListener must be called
     * before any of those can happen.
     */
    private OnAdListener onAdListener;

    public MEDInterstitial(Activity activity) {
        this.activity = activity;
    }

    public void onCreate(){

        LBTTUmeng.onInitEvent(activity, LBTTUmeng.TYPE_INTER);
        String interId = AppInfoUtils.getMetaDataString("modu_mediation_interid");
        if (TextUtils.isEmpty(interId)){
            LogUtils.E("modu_mediation_inter failed. interid is null.");
        }else{
            LogUtils.I("modu_mediation_inter>" + interId);
        }

        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(interId);
        mInterstitialAd.setAdListener(new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                isLoading = false;
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                LogUtils.E("load interaction error "+adError);
                isLoading = false;
            }

            @Override
            public void onAdShown() {
                LBTTUmeng.impression(activity, LBTTUmeng.TYPE_INTER);
                LBTTUmeng.onShowEvent(activity, LBTTUmeng.TYPE_INTER);
            }

            @Override
            public void onAdClicked() {
                onAdListener.onClick();
            }

            @Override
            public void onAdClosed() {
                // Reloading on close prepares the next ad before the listener runs.
                load();
                onAdListener.onClose();
            }
        });

    }

    public void onDestroy(){

    }

    public void load(){
        if (isLoading) return;
        isLoading = true;
        mInterstitialAd.loadAd();
    }

    public void show(){
        if (mInterstitialAd.isReady()){
            // onShow fires before the SDK is asked to show. When no ad is ready, nothing is shown
            // and a load is started instead.
            onAdListener.onShow();
            mInterstitialAd.show();
        }else {
            load();
        }
    }

    public boolean isLoaded(){
        if (mInterstitialAd == null){
            return false;
        }
        // Readiness is read again right after starting a load, so this call usually returns false
        // and a later call reports the result.
        if (!mInterstitialAd.isReady()){
            load();
        }
        return mInterstitialAd.isReady();
    }

    public void setOnAdListener(OnAdListener adListener) {
        onAdListener = adListener;
    }
}
