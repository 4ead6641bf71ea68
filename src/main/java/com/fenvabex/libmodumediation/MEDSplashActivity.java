/*
 * Shows a full-screen splash ad from the meta-data key modu_mediation_splashid inside lin_root,
 * then starts the app's main activity. A 3000 ms timer acts as a fallback in case no load result
 * arrives. gotoNextAct only navigates on its second call since the last onPause. onResume makes
 * one of those calls, and the ad closing or failing, or the timer, makes the other, so the splash
 * never advances while it is in the background. Each ad outcome cancels the pending timer.
 */
package com.fenvabex.libmodumediation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.fenvabex.utils.AppInfoUtils;
import com.fenvabex.utils.BuildConfigUtils;
import com.fenvabex.utils.LogUtils;
import com.we.sdk.core.api.ad.SplashAd;
import com.we.sdk.core.api.listener.AdError;
import com.we.sdk.core.api.listener.SimpleAdListener;

/**
 * Shows a splash ad, then starts com.fenvabex.AppActivity and finishes.
 */
public class MEDSplashActivity extends Activity {
    private SplashAd mSplashAd;
    private ViewGroup container;
    /**
     * Example: onCreate, then onResume sets this true, then onAdClosed navigates. If the ad closes
     * while the activity is paused, onPause has reset it, the close sets it true, and the next
     * onResume navigates.
     */
    private boolean canNext;

    private Handler handler = new Handler();

    /**
     * In milliseconds, so the timeout log prints 3000 / 1000 = 3 sec.
     */
    private long timeOut = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        setRequestedOrientation(BuildConfigUtils.getScreenOrientation());
        container = this.findViewById(R.id.lin_root);
        mSplashAd = new SplashAd(this);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.E("load splash more than " + (timeOut / 1000) + " sec, next(). ");
                gotoNextAct();
            }
        }, timeOut);
        show();
    }

    @Override
    public void onResume() {
        super.onResume();
        gotoNextAct();
    }

    @Override
    public void onPause() {
        super.onPause();
        canNext = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the timeout callback so it cannot fire after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    private void gotoNextAct() {
        if (canNext) {
            try {
                if (isFinishing()) {
                    return;
                }
                // The class is resolved by name at runtime. If it is absent, the exception is
                // printed and the splash stays on screen.
                Class clazz = Class.forName("com.fenvabex.AppActivity");
                Intent intent = new Intent(this, clazz);
                startActivity(intent);
                this.finish();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            canNext = true;
        }
    }

    private void show() {
        String splashId = AppInfoUtils.getMetaDataString("modu_mediation_splashid");
        if (TextUtils.isEmpty(splashId)) {
            LogUtils.E("modu_mediation_splash failed. splashid is null.");
        } else {
            LogUtils.I("modu_mediation_splash>" + splashId);
        }

        mSplashAd.setAdUnitId(splashId);
        mSplashAd.setContainer(container);
        mSplashAd.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mSplashAd.loadAd();
        mSplashAd.setAdListener(new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                // Once an ad has loaded, the timer is cancelled, and only the ad's close or the
                // next onResume decides when to continue.
                handler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                LogUtils.D("onAdFailedToLoad" + adError);

                handler.removeCallbacksAndMessages(null);
                gotoNextAct();
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdShown() {
            }

            @Override
            public void onAdClosed() {
                LogUtils.D("onAdTimeOver");
                handler.removeCallbacksAndMessages(null);
                gotoNextAct();
            }
        });
    }

}
