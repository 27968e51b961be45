/*
 * WebView with the same touch rule as CommodityDetailScrollView: it stops its grandparent from
 * intercepting until a downward drag begins while the page is at the top, then hands the gesture
 * over.
 */
package com.zendeza.derivative.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class CommodityDetailWebView extends WebView{

	private int scrollTop;
	public float downY;
	public CommodityDetailWebView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public CommodityDetailWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommodityDetailWebView(Context context) {
		super(context);
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			getParent().getParent().requestDisallowInterceptTouchEvent(true);
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			// Blocks interception again on release; ACTION_DOWN also sets it at the start of the
			// next gesture.
			getParent().getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			float diffY = ev.getY() - downY;
			// scrollTop comes from onScrollChanged, so it is 0 until the page has been scrolled.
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
