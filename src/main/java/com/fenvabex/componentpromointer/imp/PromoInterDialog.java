/*
 * A dialog that shows a promotional image. The Builder collects theme, cancel flags, layout and a
 * click listener, and build() applies them. onCreate runs on the first show: it finds the views,
 * wires the close and ad-click handlers, sizes the ad area to the screen and hides the navigation
 * bar. The ad image view is therefore only available after that first show.
 */
package com.fenvabex.componentpromointer.imp;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvabex.componentpromointer.R;

public class PromoInterDialog extends Dialog {
    private View.OnClickListener onAdClickListener;

    private PromoInterDialog(Context context, int style) {
        super(context, style);
    }

    /**
     * Builder values stay false, 0 and null until set; a theme of 0 makes the Dialog constructor
     * fall back to its default theme.
     */
    public static final class Builder {
        private Context context;
        private boolean cancelOutside;
        private boolean cancelable;
        private int contentView;
        private int themeId;
        private View.OnClickListener onAdClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder withCancelOutside(boolean cancel) {
            cancelOutside = cancel;
            return this;
        }

        public Builder withCancelable(boolean cancel) {
            cancelable = cancel;
            return this;
        }

        public Builder withStyle(int resid) {
            themeId = resid;
            return this;
        }

        public Builder withContentView(int layoutResID) {
            contentView = layoutResID;
            return this;
        }

        public Builder withOnAdClickListener(View.OnClickListener onAdClickListener) {
            this.onAdClickListener = onAdClickListener;
            return this;
        }


        public PromoInterDialog build() {
            PromoInterDialog promoInterDialog = new PromoInterDialog(context, themeId);
            promoInterDialog.setCancelable(cancelable);
            promoInterDialog.setCanceledOnTouchOutside(cancelOutside);
            promoInterDialog.setContentView(contentView);
            // The listener is only stored here, because the clickable views are looked up in
            // onCreate, which runs later when the dialog is first shown.
            promoInterDialog.onAdClickListener = onAdClickListener;
            return promoInterDialog;
        }

        public PromoInterDialog show() {
            PromoInterDialog promoInterDialog = build();
            promoInterDialog.show();
            return promoInterDialog;
        }
    }

    private ImageView imageBg;

    ImageView getImageBg() {
        return imageBg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView's lookups run against this layout regardless of the layout passed to the
        // Builder.
        setContentView(R.layout.layout_dialog_promo_inter);
        final Window window = getWindow();
        final View decorView = window.getDecorView();
        // onCreate runs only once, so this listener reapplies the flags each time the dialog is
        // shown again after a dismissal.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                hideNavigation(decorView);
            }
        });
        initView();
        resetSize(window);
        hideNavigation(decorView);
    }

    private void initView() {
        imageBg = findViewById(R.id.im_bg);
        findViewById(R.id.ib_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Three views share the ad-click listener, so tapping the image area, the root or the
        // download button all count as an ad click; only ib_close dismisses.
        findViewById(R.id.fm_ad).setOnClickListener(onAdClickListener);
        findViewById(R.id.lin_root).setOnClickListener(onAdClickListener);
        findViewById(R.id.ib_dowload).setOnClickListener(onAdClickListener);
    }

    //隐藏虚拟导航栏
    private void hideNavigation(View decorView) {
        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists from API 19 on, so older devices keep their
        // navigation bar.
        if (Build.VERSION.SDK_INT >= 19) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * 重制广告区域尺寸
     */
    private void resetSize(Window window) {
        Display display = window.getWindowManager().getDefaultDisplay();
        Point pt = new Point();
        display.getSize(pt);
        int width = 0;
        int height = 0;
        int screenOrientation = getContext().getResources().getConfiguration().orientation;
        // Example: a 1080x1920 portrait screen gives height 1920*5/8 = 1200 and width 1200/1.8 =
        // 666 after truncation.
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏按屏幕高度的5/8计算
            height = pt.y * 5 / 8;
            width = (int) (height / 1.8f);
        } else if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏按屏幕宽度的5/8计算
            // Example: a 1920x1080 landscape screen gives width 1200 and height 666, the same card
            // turned sideways.
            width = pt.x * 5 / 8;
            height = (int) (width / 1.8f);
        }
        // Any other orientation value leaves both sizes at 0, and the ad area keeps the size given
        // in its layout.
        if (width != 0 && height != 0) {
            findViewById(R.id.fm_ad).setLayoutParams(new LinearLayout.LayoutParams(width, height));
        } else {
            Log.w("promo_inter", "resetSize failed. ");
        }
    }
}
