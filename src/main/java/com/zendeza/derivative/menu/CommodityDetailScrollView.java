/*
 * Scroll view that keeps touches from its grandparent until a downward drag starts while its
 * content sits at the top, then lets the grandparent take over. onScrollChanged records the offset
 * that onTouchEvent checks.
 */
package com.zendeza.derivative.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CommodityDetailScrollView extends ScrollView{

	private int scrollTop;
	public float downY;
	public CommodityDetailScrollView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public CommodityDetailScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommodityDetailScrollView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Needs two levels of ancestors; the grandparent is told not to intercept for this
			// gesture.
			getParent().getParent().requestDisallowInterceptTouchEvent(true);
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			getParent().getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			float diffY = ev.getY() - downY;
			// For example, down at y 300 and a move to 350 give diffY 50; with scrollTop 0, the
			// grandparent may intercept again.
			if (diffY > 0 && scrollTop == 0) {
				getParent().getParent().requestDisallowInterceptTouchEvent(false);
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
