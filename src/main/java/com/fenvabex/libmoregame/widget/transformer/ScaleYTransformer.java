package com.fenvabex.libmoregame.widget.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScaleYTransformer implements ViewPager.PageTransformer {
	private static final float MIN_SCALE = 0.9f;

	@Override
	public void transformPage(View page, float position) {

		if (position < -1) { // [-Infinity,-1)
			// This page is way off-screen to the left.
			page.setScaleY(MIN_SCALE);

		} else if (position <= 1) { // [-1,1]
			// Modify the default slide transition to shrink the page as well
			page.setScaleY(Math.max(MIN_SCALE, 1 - Math.abs(position)));

		} else { // (1,+Infinity]
			// This page is way off-screen to the right.
			page.setScaleY(MIN_SCALE);
		}
	}

}
