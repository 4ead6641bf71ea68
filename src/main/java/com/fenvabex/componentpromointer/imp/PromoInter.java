/*
 * Drives one promotional interstitial for an Activity. load() sends the installed-package list
 * through DataCenter, and the onSuccess and onFailure callbacks set the ad data and flags; show()
 * opens a PromoInterDialog with the ad image, or starts a load if no ad is ready. Every dismissal
 * clears the loaded state and requests a fresh ad, so ads cycle without the caller reloading.
 * Clicks are recorded in EventPool, which the APPStatusReceiver registered here reads to report
 * installs. destory must be called when the Activity goes away, to unregister the receiver and
 * stop the reloads.
 */
package com.fenvabex.componentpromointer.imp;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.View;

import com.fenvabex.componentpromointer.R;
import com.fenvabex.componentpromointer.bean.PromoInterRequestBean;
import com.fenvabex.componentpromointer.bean.PromoInterResponseBean;
import com.fenvabex.componentpromointer.utils.PromoInterUtils;
import com.fenvabex.statistics.service.AdEventStatistics;
import com.fenvabex.utils.AppInfoUtils;
import com.fenvabex.utils.ScreenUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

public class PromoInter implements DataCenter.IDataListener {
    /**
     * isShow, isLoaded and isLoading change only in show, load, the dismiss listener and the
     * DataCenter callbacks; isLoading blocks overlapping requests.
     */
    private boolean isShow;
    private boolean isLoaded;
    private boolean isLoading;
    private Transformation roundTransformation;
    private Activity activity;
    private PromoInterRequestBean promoInterRequestBean;
    private PromoInterDialog promoInterDialog;
    private PromoInterResponseBean.AppInfoBean adData;
    private IPromoInterListener promoInterListener;
    private APPStatusReceiver appStatusReceiver;

    public void setPromoInterListener(IPromoInterListener promoInterListener) {
        this.promoInterListener = promoInterListener;
    }

    public PromoInter(final Activity activity) {
        this.activity = activity;
        roundTransformation = new RoundBitmapTransform();
        PromoInterUtils.refreshPackageInfo(activity);
        promoInterRequestBean = new PromoInterRequestBean();
        promoInterRequestBean.setAppId(activity.getPackageName());
        promoInterRequestBean.setChannel(AppInfoUtils.getFenvabexChannel());
        // Package broadcasts carry a "package:" URI, so the filter needs that data scheme to match
        // them at all.
        IntentFilter appStatusFilter = new IntentFilter();
        appStatusFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        appStatusFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        appStatusFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        appStatusFilter.addDataScheme("package");
        appStatusReceiver = new APPStatusReceiver();
        this.activity.registerReceiver(appStatusReceiver, appStatusFilter);
        promoInterDialog = new PromoInterDialog.Builder(activity)
                .withCancelable(false)
                .withCancelOutside(false)
                .withContentView(R.layout.layout_dialog_promo_inter)
                .withStyle(R.style.PromoInterDialogTheme)
                .withOnAdClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adData != null) {
                            // The click is recorded before the store or app is opened, so an
                            // install broadcast arriving within EventPool's timeout can be
                            // attributed to it.
                            EventPool.put(adData.getAppId(), adData.getImage());
                            AdEventStatistics.innerAdEventStatistics(AdEventStatistics.AdEvent.EVENT_CLICK,
                                    new String[]{adData.getAppId()},
                                    new String[]{adData.getImage().getLandscapeUrl(), adData.getImage().getPortraitUrl()}
                            );
                            // An installed app is opened through its launch URL; otherwise the app
                            // link is opened.
                            if (PromoInterUtils.isAppInstalled(adData.getAppId())) {
                                PromoInterUtils.openAppLuncher(activity, adData.getAppLaunchUrl());
                            } else {
                                PromoInterUtils.openLink(activity, adData.getAppLink());
                            }
                        }
                    }
                })
                .build();
        promoInterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Resetting isLoaded before load() means show() cannot reuse the ad just
                // displayed; the next show waits for the new response.
                isShow = false;
                isLoaded = false;
                load();
                if (promoInterListener != null) {
                    promoInterListener.onDismiss();
                }
            }
        });
    }

    public boolean isShow() {
        return isShow;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void show() {
        // When no ad is loaded, show() only starts a request; the caller has to call show() again
        // after onSuccess.
        if (isLoaded) {
            isShow = true;
            // The dialog must be shown first: its onCreate runs on the first show and is what sets
            // the ImageView returned by getImageBg.
            promoInterDialog.show();
            PromoInterResponseBean.AppInfoBean.ImageBean imageBean = adData.getImage();
            String url;
            // Only an exact landscape match picks the landscape URL; every other orientation value
            // uses the portrait one.
            if (ScreenUtils.getActivityScreenOrientation(activity) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                url = imageBean.getLandscapeUrl();
            } else {
                url = imageBean.getPortraitUrl();
            }
            // fit() sizes the image to the ImageView's measured size, and the tag groups this
            // instance's requests. If the image fails to load, the dialog is dismissed, and the
            // dismiss listener then triggers a reload.
            Picasso.get().load(url).tag(this).fit().transform(roundTransformation).into(promoInterDialog.getImageBg(), new Callback.EmptyCallback() {
                @Override
                public void onError(Exception e) {
                    super.onError(e);
                    Log.e("promo_inter", "get image error:" + e.getMessage());
                    promoInterDialog.dismiss();
                }
            });
            if (promoInterListener != null) {
                promoInterListener.onShow();
            }
            AdEventStatistics.innerAdEventStatistics(AdEventStatistics.AdEvent.EVENT_SHOW,
                    new String[]{adData.getAppId()},
                    new String[]{adData.getImage().getLandscapeUrl(), adData.getImage().getPortraitUrl()}
            );
        } else {
            load();
        }
    }

    public void load() {
        if (!isLoading) {
            isLoading = true;
            // The install list is read fresh on each load, so the request reflects packages added
            // or removed since the previous one.
            promoInterRequestBean.setInstallList(PromoInterUtils.getPackageInfos());
            DataCenter.load(promoInterRequestBean.toJson(), PromoInter.this);
        } else {
            Log.w("promo_inter", "is already load.");
        }
    }

    public void destory() {
        // No reload once the owner is gone.
        promoInterDialog.setOnDismissListener(null);
        if (promoInterDialog.isShowing()) {
            promoInterDialog.dismiss();
        }
        promoInterDialog = null;
        try {
            // unregisterReceiver throws when the receiver is not registered; the exception is
            // printed rather than propagated.
            activity.unregisterReceiver(appStatusReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity = null;
        adData = null;
    }

    @Override
    public void onSuccess(PromoInterResponseBean bean) {
        isLoading = false;
        adData = bean.getData();
        // A response with the ad switched off leaves isLoaded false and notifies no listener, so
        // the next show() simply loads again.
        if (adData.isIfAdOpen()) {
            isLoaded = true;
            AdEventStatistics.innerAdEventStatistics(AdEventStatistics.AdEvent.EVENT_GET,
                    new String[]{adData.getAppId()},
                    new String[]{}
            );
            if (promoInterListener != null) {
                promoInterListener.onSuccess();
            }
        } else {
            isLoaded = false;
            Log.w("promo_inter", "ad is closed.");
        }
    }

    @Override
    public void onFailure(Throwable e) {
        Log.e("promo_inter", "load failed. ");
        isLoaded = false;
        isLoading = false;
        // adData is null after a failure, and the click handler checks for that before using it.
        adData = null;
        if (promoInterListener != null) {
            promoInterListener.onFailed();
        }
    }

    public interface IPromoInterListener {
        /**
         * 请求成功
         */
        void onSuccess();

        void onShow();

        void onDismiss();

        /**
         * 请求失败
         */
        void onFailed();
    }
}
