/*
 * Wraps a list or other scrolling view as its first child and adds a loading footer below it.
 * dispatchTouchEvent watches every gesture. An upward drag past the touch slop while contentAtEnd
 * holds shows the footer and calls the listener once. The loading flag then blocks further calls
 * until the caller ends the load with onFooterLoadFinish, which hides the footer again.
 */
package com.zendeza.derivative.pullrefreshview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Vertical container around a list or grid (its first child). Pulling up at the end of the
 * content shows the loading footer and calls onFooterLoad; onFooterLoadFinish hides it again.
 */
public class AbPullToRefreshView extends LinearLayout {

	public interface OnFooterLoadListener {
		void onFooterLoad(AbPullToRefreshView view);
	}

	/** "Loading" row at the bottom of the container. */
	public static class FooterView extends LinearLayout {
		private final ProgressBar progressBar;

		FooterView(Context context) {
			super(context);
			setGravity(Gravity.CENTER);
			// Sizes are given in dp and converted to pixels; at density 2 the padding is 20 px and
			// the spinner 48 px square.
			int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
			setPadding(0, padding, 0, padding);
			progressBar = new ProgressBar(context);
			int size = (int) (24 * context.getResources().getDisplayMetrics().density);
			addView(progressBar, new LayoutParams(size, size));
			TextView text = new TextView(context);
			text.setText("正在加载...");
			text.setPadding(padding, 0, 0, 0);
			addView(text);
		}

		public void setFooterProgressBarDrawable(Drawable drawable) {
			progressBar.setIndeterminateDrawable(drawable);
		}
	}

	private final FooterView footerView;
	private OnFooterLoadListener footerLoadListener;
	private boolean pullRefreshEnable = true;
	private boolean loading;
	private float downY;
	private final int touchSlop;

	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		footerView = new FooterView(context);
		// The footer starts hidden so it takes no room until a load begins.
		footerView.setVisibility(View.GONE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The content takes the room the footer leaves.
		View content = getChildAt(0);
		if (content != null) {
			// The cast holds because children inflated into a LinearLayout get
			// LinearLayout.LayoutParams; height 0 with weight 1 makes the content shrink when the
			// footer becomes visible.
			LayoutParams lp = (LayoutParams) content.getLayoutParams();
			lp.height = 0;
			lp.weight = 1;
		}
		// Added after inflation so it is always the last child, and child 0 stays the content view
		// that contentAtEnd inspects.
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public FooterView getFooterView() {
		return footerView;
	}

	/** This container has no pull-down header; the flag is kept for callers that switch it off. */
	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener listener) {
		footerLoadListener = listener;
	}

	/**
	 * Must be called after each load, or the loading flag keeps every later pull from triggering
	 * onFooterLoad.
	 */
	public void onFooterLoadFinish() {
		loading = false;
		footerView.setVisibility(View.GONE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Start of each gesture; later MOVE events measure the upward distance from this
			// point.
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !loading && footerLoadListener != null
				&& downY - ev.getY() > touchSlop && contentAtEnd()) {
			// Set before calling the listener, so the moves that follow in the same drag don't
			// start a second load.
			loading = true;
			footerView.setVisibility(View.VISIBLE);
			footerLoadListener.onFooterLoad(this);
		}
		// The event always continues to the children, so the list keeps scrolling while the footer
		// shows.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * For an AdapterView this is true only when the list is non-empty, its last item is visible
	 * and that item's bottom lies within the bottom padding. For example: 20 items, last visible
	 * position 19, last child bottom 800, and height 810 with padding 10. Any other view counts as
	 * at the end when it can't scroll further down.
	 */
	private boolean contentAtEnd() {
		View content = getChildAt(0);
		if (content instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) content;
			int count = list.getCount();
			View last = list.getChildAt(list.getChildCount() - 1);
			return count > 0 && list.getLastVisiblePosition() == count - 1 && last != null
					&& last.getBottom() <= list.getHeight() - list.getPaddingBottom();
		}
		return content != null && !content.canScrollVertically(1);
	}
}
