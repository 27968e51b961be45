/*
 * ViewPager that moves only when code asks it to, through setCurrentPage, because it refuses every
 * touch gesture.
 */
package com.zendeza.derivative.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager of the home screen's tabs: pages change only through setCurrentPage (the bottom bar),
 * never by swiping.
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCurrentPage(int item, boolean smoothScroll) {
		setCurrentItem(item, smoothScroll);
	}

	/**
	 * Returning false here and in onTouchEvent means the pager never claims or handles a gesture,
	 * so swipes cannot turn pages while children still get their touches.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
