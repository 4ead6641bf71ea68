// Stand-in for the mediation ad SDK's shared ad plumbing: the load rule all ad types follow
// (answer posted on the main looper; an empty ad unit id fails; ready until shown) and the
// placeholder views the ads draw instead of real creatives.
package com.we.sdk.core.api.ad;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.we.sdk.core.api.listener.AdError;
import com.we.sdk.core.api.listener.SimpleAdListener;

class BaseAd {
    static final int LOADED = 1;
    static final int SHOWN = 2;
    static final int CLICKED = 3;
    static final int CLOSED = 4;

    final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private SimpleAdListener adListener;
    private boolean ready;

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(SimpleAdListener listener) {
        adListener = listener;
    }

    /** The listener at the moment a callback runs; may be null. */
    SimpleAdListener listener() {
        return adListener;
    }

    /** Runs on the main looper after a successful load, just before onAdLoaded. */
    void onLoadSucceeded() {
    }

    boolean ready() {
        return ready;
    }

    /** After a show the ad is spent until the next successful load. */
    void markShown() {
        ready = false;
    }

    public void loadAd() {
        final String id = adUnitId;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(id)) {
                    ready = false;
                    SimpleAdListener l = listener();
                    if (l != null) {
                        l.onAdFailedToLoad(new AdError("ad unit id is empty"));
                    }
                    return;
                }
                ready = true;
                onLoadSucceeded();
                deliver(LOADED);
            }
        });
    }

    /** Posts an event to the listener through the main looper. */
    void report(final int event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(event);
            }
        });
    }

    /** Calls the listener now; only for code already running from a main-looper post. */
    void deliver(int event) {
        SimpleAdListener l = listener();
        if (l == null) {
            return;
        }
        switch (event) {
            case LOADED:
                l.onAdLoaded();
                break;
            case SHOWN:
                l.onAdShown();
                break;
            case CLICKED:
                l.onAdClicked();
                break;
            case CLOSED:
                l.onAdClosed();
                break;
            default:
                break;
        }
    }

    /** A solid-colour box with one centred word, standing in for the ad picture. */
    static FrameLayout placeholder(Context context, int background, String word, int textColor) {
        FrameLayout box = new FrameLayout(context);
        box.setBackgroundColor(background);
        TextView text = new TextView(context);
        text.setText(word);
        text.setTextColor(textColor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        box.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return box;
    }

    /** The placeholder as the ad picture: a tap reports onAdClicked. */
    View adPicture(Context context, int background, String word) {
        View picture = placeholder(context, background, word, 0xFFFFFFFF);
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report(CLICKED);
            }
        });
        return picture;
    }

    /** A full-screen dialog showing the picture with a "Close" button in the top corner. */
    static Dialog fullScreenDialog(Context context, View picture, View.OnClickListener onClose) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        root.addView(picture, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(onClose);
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(root);
        // Only the close button ends the ad, so every close is reported the same way.
        dialog.setCancelable(false);
        return dialog;
    }
}
