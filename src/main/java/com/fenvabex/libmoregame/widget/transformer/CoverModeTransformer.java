package com.fenvabex.libmoregame.widget.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks the pages beside the current one and lets the nearer page cover the farther one, for
 * pagers that show their neighbours.
 */
public class CoverModeTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    private final ViewPager pager;

    public CoverModeTransformer(ViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void transformPage(View page, float position) {
        // ViewPager measures position from its left edge, padding included; the page in the middle
        // of a padded pager is at 0 once the padding is taken off.
        int clientWidth = pager.getMeasuredWidth() - pager.getPaddingLeft() - pager.getPaddingRight();
        if (clientWidth > 0) {
            position -= (float) pager.getPaddingLeft() / clientWidth;
        }
        float offset = Math.min(1f, Math.abs(position));
        float scale = 1f - offset * (1f - MIN_SCALE);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setTranslationZ(-offset);
    }
}
