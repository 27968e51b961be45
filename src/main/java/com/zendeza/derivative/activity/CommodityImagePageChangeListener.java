/*
 * Keeps the photo counter text in step with the commodity image pager. On each page selection it
 * shows the one-based page over the photo count, or 0/0 when there are no photos. Scroll events
 * are ignored.
 */
package com.zendeza.derivative.activity;

import android.support.v4.view.ViewPager;

class CommodityImagePageChangeListener implements ViewPager.OnPageChangeListener {
    final CommodityDetialActivity activity;

    CommodityImagePageChangeListener(CommodityDetialActivity commodityDetialActivity) {
        this.activity = commodityDetialActivity;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        if (this.activity.photoUrls.size() > 0) {
            // Pages are zero-based, so selecting index 2 of 5 photos shows 3/5.
            this.activity.photoCountText.setText((i + 1) + "/" + this.activity.photoUrls.size());
        } else {
            this.activity.photoCountText.setText("0/0");
        }
    }
}
