/*
 * Copies the selected position into the activity's pageIndex whenever a page becomes selected;
 * scroll progress and scroll-state changes are ignored.
 */
package com.zendeza.derivative.activity;

import android.support.v4.view.ViewPager;

/**
 * Remembers which bundle page is shown.
 */
class MealPageChangeListener implements ViewPager.OnPageChangeListener {
	final MealDsicountActivity activity;

	MealPageChangeListener(MealDsicountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.pageIndex = position;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
