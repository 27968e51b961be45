/*
 * Keeps PicActivity's page counter in step with its ViewPager, showing the 1-based selected page
 * over the adapter's page count.
 */
package com.zendeza.derivative.activity;

import android.support.v4.view.ViewPager;

class PicPageChangeListener implements ViewPager.OnPageChangeListener {
	final PicActivity activity;
	
	PicPageChangeListener(PicActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	
	@Override
	public void onPageSelected(int position) {
		if (activity.viewPager.getAdapter() != null) {
			// position is 0-based, so selecting position 2 of 5 pages shows "3/5".
			String info = (position + 1) + "/" + activity.viewPager.getAdapter().getCount();
			activity.pageCountView.setText(info);
		} else {
			// Without an adapter there are no pages to count, so the counter reads "0/0".
			activity.pageCountView.setText("0/0");
		}
	}
	
}
