/*
 * Builds one centred tab per adapter page and keeps the tab strip, the underline and the pager's
 * page in step. setViewPager makes this indicator the pager's page-change listener, so every page
 * change, by tap, by code or by the pager, goes through onPageSelected to select. select recolours
 * the tabs, scrolls the chosen one to the centre and redraws, and dispatchDraw paints the
 * underline under the tab at selectedIndex.
 */
package com.zendeza.derivative.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs, one per page of a ViewPager (the adapter's page titles). A tap selects the page;
 * the selected tab is red and underlined and is scrolled into view. Page changes of the pager
 * are passed on to the listener set with setOnPageChangeListener.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	private static final int SELECTED = Color.parseColor("#FF0000"), NORMAL = Color.parseColor("#333333");
	private final LinearLayout tabLayout;
	private final Paint linePaint = new Paint();
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	/**
	 * Read by dispatchDraw; an index with no tab draws no underline.
	 */
	private int selectedIndex;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		linePaint.setColor(SELECTED);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// This replaces any listener already set on the pager, so other code must listen through
		// setOnPageChangeListener here instead.
		pager.setOnPageChangeListener(this);
		tabLayout.removeAllViews();
		// The adapter must already be set on the pager; its count and titles are read once, so
		// call this again if they change.
		PagerAdapter adapter = pager.getAdapter();
		int padding = dp(12);
		for (int i = 0; i < adapter.getCount(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setPadding(padding, padding, padding, padding);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the pager is told here; the tab is selected when the pager calls
					// onPageSelected.
					viewPager.setCurrentItem(index);
				}
			});
			// Weight 1 together with fillViewport spreads a few tabs across the width; with more
			// tabs the row grows wider and scrolls.
			tabLayout.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
		}
		select(pager.getCurrentItem());
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener l) {
		listener = l;
	}

	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);
		// Selects directly as well, since setting the page the pager already shows may not call
		// onPageSelected; select can safely run twice.
		select(item);
	}

	private void select(int index) {
		selectedIndex = index;
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			((TextView) tabLayout.getChildAt(i)).setTextColor(i == index ? SELECTED : NORMAL);
		}
		final View tab = tabLayout.getChildAt(index);
		if (tab != null) {
			// Posted so the tab's left and width are read after layout. Width 400, tab left 500
			// and tab width 100 give 500 - 150 = 350, centring the tab.
			post(new Runnable() {
				@Override
				public void run() {
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
		invalidate();
	}

	private int dp(int value) {
		// Truncates; 2 dp at density 1.5 gives 3 px.
		return (int) (value * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The underline is painted after the children, so it lies on top of the tab text and
		// background.
		super.dispatchDraw(canvas);
		View tab = tabLayout.getChildAt(selectedIndex);
		if (tab != null) {
			// 2 dp tall along the bottom edge, spanning the selected tab's left and right edges.
			canvas.drawRect(tab.getLeft(), getHeight() - dp(2), tab.getRight(), getHeight(), linePaint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		select(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
