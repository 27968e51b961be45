/*
 * Outer scroll view that stacks two screen-tall pages, a CommodityDetailScrollViewPageOne and a
 * CommodityDetailWebView inside a LinearLayout, and snaps between them when the finger lifts. The
 * inner views release touches to it at their edges; on release it picks a page from the scroll
 * offset and loads the web page when moving to the second one.
 */
package com.zendeza.derivative.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class SlidingMenuScrollView extends ScrollView {

	private boolean initialized = false;
	private int screenHeight;
	private CommodityDetailScrollViewPageOne pageOne;
	CommodityDetailWebView webView;
	private boolean isAtTop = true;

	public SlidingMenuScrollView(Context context) {
		this(context, null);
	}

	public SlidingMenuScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingMenuScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		screenHeight = outMetrics.heightPixels;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Runs only on the first measure: child 0 must be a LinearLayout whose children 0 and 1
		// are the two page types, or the casts throw. Setting both heights to screenHeight before
		// super.onMeasure makes the content two screens tall.
		if (!initialized) {
			LinearLayout contentView = (LinearLayout) getChildAt(0);
			pageOne = (CommodityDetailScrollViewPageOne) contentView.getChildAt(0);
			webView = (CommodityDetailWebView) contentView.getChildAt(1);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebViewClient(new SlidingMenuWebViewClient(this));
			pageOne.getLayoutParams().height = screenHeight;
			webView.getLayoutParams().height = screenHeight;
			initialized = true;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			scrollTo(0, 0);
		}
	}



	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			int scrollY = getScrollY();
			int oneFifthOfHeight = screenHeight / 5;
			// With a 1920 screen, oneFifthOfHeight is 384: from the top, a release at 384 or less
			// snaps back, and beyond that moves to 1920; from the second page, a release at 1536
			// or less returns to the top.
			if (isAtTop) {
				if (scrollY <= oneFifthOfHeight) {
					smoothScrollTo(0, 0);
				} else {
					smoothScrollTo(0, screenHeight);
					
					webView.loadUrl("http://blog.example/article/details");
					setFocusable(false);
					isAtTop = false;
				}
			} else {
				if ((screenHeight - scrollY) >= oneFifthOfHeight) {
					smoothScrollTo(0, 0);
					isAtTop = true;
				} else {
					smoothScrollTo(0, screenHeight);
				}
			}
			// Consuming ACTION_UP skips ScrollView's own release handling, so its fling logic does
			// not run.
			return true;
		}

		return super.onTouchEvent(ev);
	}



	
}
