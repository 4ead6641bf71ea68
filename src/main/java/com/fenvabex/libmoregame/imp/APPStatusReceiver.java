/*
 * Reacts to package install and removal broadcasts by taking the package name from the intent's
 * data URI, refreshing the cached package info and the popup's app status. For an install of a
 * promoted app that still has an EventPool record within its timeout, it also reports an install
 * statistic tagged with the stored position and form. Other actions, including
 * ACTION_PACKAGE_REPLACED, fall to default and do nothing.
 */
package com.fenvabex.libmoregame.imp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.fenvabex.libmoregame.stat.MoreGameEventStatisticsImp;
import com.fenvabex.libmoregame.utils.MoreGameUtils;

public class APPStatusReceiver extends BroadcastReceiver {

    /**
     * The same EventPool instance that MoreGame hands to its popup.
     */
    private EventPool eventPool;

    public APPStatusReceiver(EventPool eventPool) {
        this.eventPool = eventPool;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("moregame appReceiver", "onReceive: ");
        Uri packageUri = intent.getData();
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        String packageName = null;
        if (packageUri != null) {
            // For a package: URI the scheme-specific part is the bare package name.
            packageName = packageUri.getSchemeSpecificPart();
        }
        Log.d("moregame appReceiver", "onReceive. " + packageName);
        switch (action) {
            case Intent.ACTION_PACKAGE_REMOVED:
                MoreGameUtils.refreshPackageInfo(context);
                MoreGame.getInstance().refreshAppStatus(packageName);
                break;
            case Intent.ACTION_PACKAGE_ADDED:
                MoreGameUtils.refreshPackageInfo(context);
                MoreGame.getInstance().refreshAppStatus(packageName);
                // isTimeOut returns false only when a record exists within the timeout, so
                // getEventInfoBean below is non-null.
                if (MoreGame.getInstance().isPromoApp(packageName) && !eventPool.isTimeOut(packageName)) {
                    final EventPool.EventInfoBean eventInfoBean = eventPool.getEventInfoBean(packageName);
                    MoreGameEventStatisticsImp.promoEventStatistics(MoreGameEventStatisticsImp.EVENT_INSTALL, eventInfoBean.eventPosition, packageName, eventInfoBean.form);
                }
                break;
            default:
                break;
        }
    }
}
