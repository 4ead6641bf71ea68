// Stand-in for the mediation ad SDK's banner view: a FrameLayout that loads per the shared rule
// and then shows an orange "Banner" placeholder; a click on it reports onAdClicked.
package com.we.sdk.core.api.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.we.sdk.core.api.listener.SimpleAdListener;

public class BannerAdView extends FrameLayout {
    private static final int ORANGE = 0xFFFF9800;
    private static final int DARK_TEXT = 0xFF212121;

    private View placeholder;

    private final BaseAd ad = new BaseAd() {
        @Override
        void onLoadSucceeded() {
            showPlaceholder();
            // Posted, so it arrives after onAdLoaded.
            report(SHOWN);
        }
    };

    public BannerAdView(Context context) {
        super(context);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (placeholder != null) {
                    ad.report(BaseAd.CLICKED);
                }
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        ad.setAdUnitId(adUnitId);
    }

    public void setAdListener(SimpleAdListener listener) {
        ad.setAdListener(listener);
    }

    public void loadAd() {
        ad.loadAd();
    }

    private void showPlaceholder() {
        if (placeholder != null) {
            removeView(placeholder);
        }
        placeholder = BaseAd.placeholder(getContext(), ORANGE, "Banner", DARK_TEXT);
        addView(placeholder, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
