// Stand-in for the mediation ad SDK's splash ad: loads per the shared rule, then puts a purple
// "Splash" placeholder in the container, reports loaded and shown, and closes itself after 2 s.
package com.we.sdk.core.api.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;


public class SplashAd extends BaseAd {
    private static final int PURPLE = 0xFF5E2B97;
    private static final long SHOW_MILLIS = 2000;

    private final Activity activity;
    private ViewGroup container;
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.MATCH_PARENT;
    private View placeholder;

    private final Runnable closeAd = new Runnable() {
        @Override
        public void run() {
            removePlaceholder();
            deliver(CLOSED);
        }
    };

    public SplashAd(Activity activity) {
        this.activity = activity;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    void onLoadSucceeded() {
        handler.removeCallbacks(closeAd);
        removePlaceholder();
        markShown();
        if (container == null) {
            Log.w("WeSdk", "SplashAd has no container; nothing drawn");
        } else {
            placeholder = adPicture(activity, PURPLE, "Splash");
            container.addView(placeholder, new ViewGroup.LayoutParams(width, height));
        }
        // Posted, so it arrives after onAdLoaded; the close comes a few seconds later.
        report(SHOWN);
        handler.postDelayed(closeAd, SHOW_MILLIS);
    }

    private void removePlaceholder() {
        if (placeholder != null && placeholder.getParent() instanceof ViewGroup) {
            ((ViewGroup) placeholder.getParent()).removeView(placeholder);
        }
        placeholder = null;
    }
}
