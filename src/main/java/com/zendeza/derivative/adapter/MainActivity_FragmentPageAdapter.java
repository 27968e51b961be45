/*
 * Supplies pages to a ViewPager from a fragment list: page n is fragments.get(n) and the page
 * count is the list size.
 */
package com.zendeza.derivative.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MainActivity_FragmentPageAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments = null;
	
	/**
	 * The list is held by reference, not copied.
	 */
	public MainActivity_FragmentPageAdapter(FragmentManager fm,List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}
	
	@Override
	public Fragment getItem(int positon){
		return fragments.get(positon);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
