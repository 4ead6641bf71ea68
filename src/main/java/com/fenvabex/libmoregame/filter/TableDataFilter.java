/*
 * Removes every app that is already installed from a table list in place, checking each app id
 * with MoreGameUtils.isAppInstalled.
 */
package com.fenvabex.libmoregame.filter;

import com.fenvabex.libmoregame.bean.AppInfoBean;
import com.fenvabex.libmoregame.utils.MoreGameUtils;

import java.util.Collection;
import java.util.Iterator;

/**
 * 表格过滤 剔除已安装应用
 */
public class TableDataFilter implements IDataFilter<AppInfoBean> {
    @Override
    public void filter(Collection<AppInfoBean> dataList) {
        for (final Iterator<AppInfoBean> iterator = dataList.iterator(); iterator.hasNext(); ) {
            final AppInfoBean appInfoBean = iterator.next();
            if (MoreGameUtils.isAppInstalled(appInfoBean.getAppId())) {
                // Removing through the iterator lets the collection shrink during the walk without
                // a ConcurrentModificationException.
                iterator.remove();
            }
        }
    }
}
