/*
 * Wraps one mediation banner ad view in a FrameLayout that it adds to the given parent, hidden at
 * first. onCreate must run before load, show, hide, alignTop or the queries, because all of them
 * use views it creates. onDestroy removes the container from the parent. The listener keeps
 * isLoaded in step with load results, and isShow combines that with on-screen visibility.
 */
package com.fenvabex.libmodumediation;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenvabex.utils.AppInfoUtils;
import com.fenvabex.utils.ConvertUtils;
import com.fenvabex.utils.LogUtils;
import com.we.sdk.core.api.ad.BannerAdView;
import com.we.sdk.core.api.listener.AdError;
import com.we.sdk.core.api.listener.SimpleAdListener;

import java.util.Locale;

public class MEDBanner {
    private BannerAdView mBannerAdView;

    // params
    private Activity activity;
    private ViewGroup viewGroup;
    /**
     * The only view this class adds to viewGroup. All changes to visibility and placement act on
     * it, not on the ad view.
     */
    private FrameLayout bannerContainer;

    // status
    private boolean isLoaded;

    // time
    private static final long INTERVAL_TIME = 30 * 1000; // milli

    // handler
    private static final int WHAT_RETRY = 1000;


    public MEDBanner(Activity activity, ViewGroup viewGroup) {
        this.activity = activity;
        this.viewGroup = viewGroup;
    }

    public void onCreate() {
        int width = ConvertUtils.dip2px(320);
        int height = ConvertUtils.dip2px(50);

        String bannerId = AppInfoUtils.getMetaDataString("modu_mediation_bannerid");
        if (TextUtils.isEmpty(bannerId)) {
            LogUtils.E("modu_mediation_banner failed. bannerid is null.");
        } else {
            LogUtils.I("modu_mediation_banner>" + bannerId);
        }

        mBannerAdView = new BannerAdView(activity);
        mBannerAdView.setAdUnitId(bannerId);
        bannerContainer = new FrameLayout(activity);
        // Starts anchored bottom-center and GONE, so it takes no space until show. alignTop later
        // edits whichever params type is set.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerContainer.setLayoutParams(layoutParams);
        bannerContainer.setVisibility(View.GONE);
        bannerContainer.addView(mBannerAdView);
        viewGroup.addView(bannerContainer);

        mBannerAdView.setAdListener(new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                LogUtils.I("onAdLoaded() + 加载成功");
                isLoaded = true;
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                LogUtils.E("load banner error " + adError);
                LogUtils.I("onAdFailedToLoad + 加载失败");
                // After a failure the container is empty until load puts the ad view back.
                bannerContainer.removeAllViews();
                isLoaded = false;
            }

            @Override
            public void onAdShown() {
                LogUtils.I("onAdShown + 显示成功");
            }

            @Override
            public void onAdClicked() {
                LogUtils.I("onAdClicked + 点击");
            }

            @Override
            public void onAdClosed() {
                LogUtils.I("onAdClosed + 关闭");
            }

        });
    }

    public void onDestroy() {
        viewGroup.removeView(bannerContainer);
    }

    public void load() {
        // The parent is null only after a failed load emptied the container, so the ad view is
        // never added twice.
        if (mBannerAdView.getParent() == null) {
            bannerContainer.addView(mBannerAdView);
        }
        mBannerAdView.loadAd();
    }

    public void alignTop(boolean isTop) {
        ViewGroup.LayoutParams p = bannerContainer.getLayoutParams();
        if (p instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) p;
            // Both vertical rules are cleared first, so a second call replaces the old anchor
            // instead of keeping top and bottom together.
            layoutParams.getRules()[RelativeLayout.ALIGN_PARENT_TOP] = 0;
            layoutParams.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM] = 0;
            layoutParams.addRule(
                    isTop ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM
            );
        } else if (p instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) p;
            layoutParams.gravity = (isTop ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL;
        } else if (p instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) p;
            layoutParams.gravity = (isTop ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL;
        }

        // Needed for the changed params to take effect.
        bannerContainer.requestLayout();
    }

    public void show() {
        bannerContainer.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // INVISIBLE keeps the container's space, unlike the GONE state it starts in.
        bannerContainer.setVisibility(View.INVISIBLE);
    }

    public String getSize() {
        // Reports the current size in pixels as "{w,h}", for example "{640,100}". Before the
        // container is laid out, both values are 0.
        return String.format(Locale.CHINA, "{%d,%d}", bannerContainer.getWidth(), bannerContainer.getHeight());
    }

    public boolean isShow() {
        // isShown also needs every ancestor to be visible, so a hidden parent makes this false
        // even after show.
        return isLoaded && bannerContainer.isShown();
    }

    public boolean isLoaded() {
        return isLoaded;
    }
}
