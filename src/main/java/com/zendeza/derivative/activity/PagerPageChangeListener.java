/*
 * Keeps the image pager's page counter text in step with the selected page.
 */
package com.zendeza.derivative.activity;

import android.support.v4.view.ViewPager;

class PagerPageChangeListener implements ViewPager.OnPageChangeListener {
	final PagerImageActivity activity;

	PagerPageChangeListener(PagerImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

		if (activity.viewPager.getAdapter() != null) {
			// Position is 0-based, so selecting position 2 in a 5-page adapter shows "3/5".
			String s = (position + 1) + "/" + activity.viewPager.getAdapter().getCount();
			activity.pageCountView.setText(s);
		} else {
			// Without an adapter the counter shows "0/0".
			activity.pageCountView.setText("0/0");
		}
	}
}
