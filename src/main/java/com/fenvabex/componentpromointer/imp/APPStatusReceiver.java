/*
 * Listens for package install and removal broadcasts and refreshes the cached installed-package
 * list through PromoInterUtils for both. On an install, it also reports an install event when
 * EventPool holds a recent ad click for that package.
 */
package com.fenvabex.componentpromointer.imp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.fenvabex.componentpromointer.utils.PromoInterUtils;
import com.fenvabex.statistics.service.AdEventStatistics;

public class APPStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("promo_inter appReceiver", "onReceive: ");
        Uri uri = intent.getData();
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        String packageName = null;
        if (uri != null) {
            // For a "package:" data URI the scheme-specific part is the bare package name, which
            // is the key EventPool stores click records under.
            packageName = uri.getSchemeSpecificPart();
        }
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            PromoInterUtils.refreshPackageInfo(context);
            // A null package name, or one that was never clicked, finds no entry, so isTimeOut
            // returns true and nothing is reported; this also guarantees eventInfoBean below is
            // non-null.
            if (EventPool.isTimeOut(packageName)) {
                return;
            }
            EventPool.EventInfoBean eventInfoBean = EventPool.getEventInfoBean(packageName);
            AdEventStatistics.innerAdEventStatistics(AdEventStatistics.AdEvent.EVENT_INSTALL,
                    new String[]{eventInfoBean.appId},
                    new String[]{eventInfoBean.image.getLandscapeUrl(), eventInfoBean.image.getPortraitUrl()}
            );
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            PromoInterUtils.refreshPackageInfo(context);
        }
    }
}
