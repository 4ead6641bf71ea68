/*
 * Strips installed apps out of a banner list in place, checking each app id with
 * MoreGameUtils.isAppInstalled, but always leaves at least two entries.
 */
package com.fenvabex.libmoregame.filter;

import com.fenvabex.libmoregame.bean.AppInfoBean;
import com.fenvabex.libmoregame.utils.MoreGameUtils;

import java.util.Collection;
import java.util.Iterator;

/**
 * Banner表格过滤 剔除已安装应用 至少保留2个应用位
 */
public class BannerDataFilter implements IDataFilter<AppInfoBean> {
    @Override
    public void filter(Collection<AppInfoBean> dataList) {
        int remaining = dataList.size();
        // The loop ends once two entries remain, so later entries stay even if installed; with
        // three installed apps only the first is removed.
        for (final Iterator<AppInfoBean> iterator = dataList.iterator(); iterator.hasNext() && remaining > 2; ) {
            final AppInfoBean appInfoBean = iterator.next();
            if (MoreGameUtils.isAppInstalled(appInfoBean.getAppId())) {
                iterator.remove();
                remaining--;
            }
        }
    }
}
