/*
 * Feeds a ViewPager from a fixed list of ImageViews. Each page's key object is the ImageView
 * itself. It is added to the pager when the page is created and removed when the page is
 * destroyed, so isViewFromObject needs only an identity check.
 */
package com.zendeza.derivative.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * 用于轮播图
 */
public class ViewPagerAdapter extends PagerAdapter {
	private List<ImageView> imageViews = null;
	
	public ViewPagerAdapter(List<ImageView> imageViews) {
		this.imageViews = imageViews;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		ViewPager viewPager = (ViewPager) container;
		viewPager.removeView(imageViews.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		ViewPager viewpager = (ViewPager) container;
		// An ImageView can have only one parent, so the same view must not be instantiated twice
		// at the same time.
		viewpager.addView(imageViews.get(position),0);
		return imageViews.get(position);
	}

	@Override
	public int getCount() {
	    return imageViews.size() != 0 ? imageViews.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
}
