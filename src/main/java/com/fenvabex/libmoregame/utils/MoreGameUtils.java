/*
 * Helpers for a more-games screen. They cache the installed-package list in a static field for
 * install checks and open activities, web pages or app-store pages through intents.
 * refreshPackageInfo must run before isAppInstalled can return true. Until then the list is empty
 * and every check answers false.
 */
package com.fenvabex.libmoregame.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.fenvabex.libmoregame.R;
import com.fenvabex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class MoreGameUtils {
    /**
     * Shared static cache that starts empty and is replaced as a whole on each refresh, never
     * edited in place.
     */
    private static List<PackageInfo> sPackageInfos = new ArrayList<>();

    public static void refreshPackageInfo(Context context) {
        // Flags of 0 ask the package manager for basic package data only, which is enough for name
        // matching.
        sPackageInfos = context.getPackageManager().getInstalledPackages(0);
    }

    public static List<PackageInfo> getPackageInfos() {
        return sPackageInfos;
    }

    public static boolean isAppInstalled(String packageName) {
        // A null or never-refreshed list answers false instead of querying the system.
        if (sPackageInfos == null || sPackageInfos.isEmpty()) {
            return false;
        }
        for (PackageInfo info : sPackageInfos) {
            if (info.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    // componentName is "package|class"
    public static void openAppLuncher(Context context, String componentName) {
        // The pipe is escaped because split takes a regex. For example, "a.b|a.b.Main" gives
        // package "a.b" and class "a.b.Main". Input without a pipe yields one element, and the
        // index 1 access throws ArrayIndexOutOfBoundsException.
        String[] componentSplit = componentName.split("\\|");
        ComponentName component = new ComponentName(componentSplit[0], componentSplit[1]);
        Intent intent = new Intent();
        intent.setComponent(component);
        context.startActivity(intent);
    }

    public static void openLink(Context context, String linkAddress) {
        // The scheme is chosen by string prefix, and the "market" test runs first. Any other
        // prefix only shows a toast and starts nothing.
        if (linkAddress.startsWith("market")) {
            openMarketLink(context, linkAddress);
        } else if (linkAddress.startsWith("http") || linkAddress.startsWith("https")) {
            openHttpLink(context, linkAddress);
        } else {
            ToastUtils.show(R.string.faild_parse_link);
        }
    }

    private static void openHttpLink(Context context, String httpLinkAddress) {
        Uri uri = Uri.parse(httpLinkAddress);
        // Unlike the market path, this path has no try block, so an ActivityNotFoundException from
        // startActivity reaches the caller.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        context.startActivity(intent);
    }

    private static void openMarketLink(Context context, String marketLinkAddress) {
        try {
            String packageName = context.getPackageName();
            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.setData(Uri.parse(marketLinkAddress));

            // Pick the vendor app store from the channel suffix of the package name
            if (packageName.endsWith("huawei")) {
                marketIntent.setPackage("com.huawei.appmarket");
            } else if (packageName.endsWith("nearme.gamecenter")) {
                marketIntent.setPackage("com.oppo.market");
            } else if (packageName.endsWith(".mi")) {
                marketIntent.setPackage("com.xiaomi.market");
            } else if (packageName.endsWith(".vivo")) {
                marketIntent.setPackage("com.bbk.appstore");
            }
            // If no suffix matched, the intent stays implicit and any app that handles the URI may
            // open it. If none can, the exception is caught below and a toast is shown instead.
            context.startActivity(marketIntent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(R.string.faild_open_app_store);
        }
    }

    public static boolean isChinese() {
        String current = Locale.getDefault().getLanguage();
        // Only language codes are compared, so any Chinese locale counts, whatever its region or
        // script.
        String chinese = Locale.CHINESE.getLanguage();
        return current.equals(chinese);
    }
}
