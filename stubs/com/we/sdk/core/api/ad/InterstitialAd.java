// Stand-in for the mediation ad SDK's interstitial ad: loads per the shared rule, and show()
// opens a full-screen dialog with a dark blue "Ad" picture and a Close button.
package com.we.sdk.core.api.ad;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;


public class InterstitialAd extends BaseAd {
    private static final int DARK_BLUE = 0xFF0D1B4C;

    private final Context context;
    private final int color;
    private final String word;
    private Dialog dialog;

    public InterstitialAd(Context context) {
        this(context, DARK_BLUE, "Ad");
    }

    InterstitialAd(Context context, int color, String word) {
        this.context = context;
        this.color = color;
        this.word = word;
    }

    public boolean isReady() {
        return ready();
    }

    public void show() {
        if (!ready()) {
            Log.w("WeSdk", getClass().getSimpleName() + ".show() called with no ad ready");
            return;
        }
        markShown();
        View picture = adPicture(context, color, word);
        dialog = fullScreenDialog(context, picture, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        dialog.show();
        report(SHOWN);
        onShown();
    }

    void onShown() {
    }

    void onClosed() {
    }

    private void close() {
        if (dialog == null) {
            return;
        }
        onClosed();
        dialog.dismiss();
        dialog = null;
        report(CLOSED);
    }
}
