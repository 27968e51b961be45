/*
 * Shows the guide's button only while the last page is selected and hides it on every other page.
 */
package com.zendeza.derivative;

import android.support.v4.view.ViewPager;
import android.view.View;

class GuidePageListener implements ViewPager.OnPageChangeListener {
	final GuideActivity guideActivity;

	GuidePageListener(GuideActivity guideActivity) {
	    this.guideActivity = guideActivity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public void onPageSelected(int index) {
		// With three pages, index 2 sets the button VISIBLE, while 0 and 1 set it GONE so it takes
		// no space.
		if (index == guideActivity.pageViews.size() - 1) {
			guideActivity.nextButton.setVisibility(View.VISIBLE);
		} else {
			guideActivity.nextButton.setVisibility(View.GONE);
		}
	}

}
