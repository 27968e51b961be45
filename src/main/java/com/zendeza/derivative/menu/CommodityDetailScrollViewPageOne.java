/*
 * Scroll view that keeps touches from its grandparent until an upward drag is seen at the bottom
 * of its content, then lets the grandparent intercept. The constructor caches the display height,
 * and onScrollChanged tracks the offset read in onTouchEvent.
 */
package com.zendeza.derivative.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ScrollView;

public class CommodityDetailScrollViewPageOne extends ScrollView{

	private int scrollTop;
	public float downY;
	private int screenHeight;
	
	public CommodityDetailScrollViewPageOne(Context context) {
		// Both shorter constructors chain to the three-argument one, so screenHeight is always
		// set.
		this(context, null);
	}

	public CommodityDetailScrollViewPageOne(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CommodityDetailScrollViewPageOne(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		screenHeight = outMetrics.heightPixels;
	}


	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			getParent().getParent().requestDisallowInterceptTouchEvent(true);
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			getParent().getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			float diffY = ev.getY() - downY;
			// Content height left from the current offset down. For example, with a child 2400
			// tall and scrollTop 480, this gives 1920, which matches a 1920 screen.
			int scrolledLen = getChildAt(0).getMeasuredHeight() - scrollTop;
			if (diffY<0) {
                // Exact equality, so an offset one pixel short keeps interception blocked.
                if (scrolledLen==screenHeight) {
                	getParent().getParent().requestDisallowInterceptTouchEvent(false);
                }
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		scrollTop = t;
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
