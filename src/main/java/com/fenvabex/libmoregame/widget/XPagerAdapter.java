package com.fenvabex.libmoregame.widget;

import android.support.v4.view.PagerAdapter;

/**
 * Base of the banners' adapters.
 */
public abstract class XPagerAdapter extends PagerAdapter {
}
