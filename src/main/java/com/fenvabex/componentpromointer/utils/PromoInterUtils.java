/*
 * Keeps a static list of installed package names that start with one of three fixed prefixes, and
 * opens other apps or links. refreshPackageInfo must run first to fill the list that
 * getPackageInfos and isAppInstalled read; until then isAppInstalled returns false for any name.
 * openLink chooses a route by the link's prefix. Market links go to openMarketLink, which may pin
 * the intent to a store package chosen by the build channel. Web links go to openHttpLink.
 */
package com.fenvabex.componentpromointer.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.fenvabex.componentpromointer.R;
import com.fenvabex.utils.AppInfoUtils;
import com.fenvabex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PromoInterUtils {
    /**
     * Shared mutable list that only refreshPackageInfo fills. getPackageInfos returns this same
     * instance, so callers see later refreshes and can also change it.
     */
    private static List<String> sPackageInfos = new ArrayList<>();


    public static void refreshPackageInfo(Context context) {
        // Flag 0 asks for basic package info only. The list is cleared after the query, so a query
        // that throws leaves the old contents in place.
        List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(0);
        sPackageInfos.clear();
        for (PackageInfo pi : packageInfoList) {
            String packageName = pi.packageName;
            if (packageName.startsWith("com.fenvabex")
                    || packageName.startsWith("com.libiitech")
                    || packageName.startsWith("com.supertapx")) {
                sPackageInfos.add(packageName);
            }
        }
    }

    public static List<String> getPackageInfos() {
        return sPackageInfos;
    }

    /**
     * Matches the exact package name against the cached list. A package installed after the last
     * refresh gives false.
     */
    public static boolean isAppInstalled(String packageName) {
        if (sPackageInfos == null || sPackageInfos.isEmpty()) {
            return false;
        }

        boolean isInstall = false;
        for (String pkg : sPackageInfos) {
            if (pkg.equals(packageName)){
                isInstall = true;
                break;
            }
        }

        return isInstall;
    }


    public static void openAppLuncher(Context context, String componentInfo) {
        // format: "packageName|className"
        String[] componentSplit = componentInfo.split("\\|");
        // Input without a '|' has no componentSplit[1] and throws ArrayIndexOutOfBoundsException.
        ComponentName cmp = new ComponentName(componentSplit[0], componentSplit[1]);
        Intent intent = new Intent();
        intent.setComponent(cmp);
        context.startActivity(intent);
    }


    public static void openLink(Context context, String link) {
        if (link.startsWith("market")) {
            openMarketLink(context, link);
        } else if (link.startsWith("http") || link.startsWith("https")) {
            openHttpLink(context, link);
        } else {
            ToastUtils.show(R.string.faild_parse_link);
        }
    }

    
    /**
     * Opens the URI with ACTION_VIEW and no target package, so the system picks the handler.
     * Unlike the market path, exceptions from startActivity are not caught here.
     */
    private static void openHttpLink(Context context, String link){
        Uri uri = Uri.parse(link);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        context.startActivity(intent);
    }

    
    private static void openMarketLink(Context context, String link) {
        try{
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));

            // The channel picks a store package. Any other channel leaves the intent unpinned, so
            // any app that handles the URI may open it. Any exception, such as no activity for a
            // pinned package, is caught below and shown as a toast.
            String channel = AppInfoUtils.getFenvabexChannel();
            switch (channel){
                case "XIAOMI":
                    intent.setPackage("com.xiaomi.market");
                    break;
                case "VIVO":
                    intent.setPackage("com.bbk.appstore");
                    break;
                case "HUAWEI":
                case "HUAWEI_GAME":
                    intent.setPackage("com.huawei.appmarket");
                    break;
                case "OPPO":
                case "OPPO_APP":
                    intent.setPackage("com.oppo.market");
                    break;
            }
            context.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
            ToastUtils.show(R.string.faild_open_app_store);
        }

    }
}
