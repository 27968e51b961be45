/*
 * Pull-to-refresh and load-more list driven from its own onTouchEvent. The header sits in a box
 * whose measured height is the pulled distance; moves grow it and switch the state between PULL
 * and READY. Lifting the finger in READY starts refreshing, and the box animates to the full
 * header height or to zero. The caller ends each phase with stopRefresh or stopLoadMore; loading
 * and refreshing block each other, and pullLoad starts false, so load-more stays off until
 * setPullLoadEnable(true).
 */
package com.zendeza.derivative.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendeza.derivative.R;

/**
 * ListView with pull-down refresh (layout "header") and load-more (layout "listfooter_more"):
 * pulling the header past its height and releasing calls onRefresh; pulling up at the end of the
 * list, or tapping the footer, calls onLoadMore.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** The same listener under its second name. */
	public interface XListViewListener extends IXListViewListener {
	}

	/**
	 * state starts at -1 so that the first updateHeader(PULL) in init is not skipped as a repeat.
	 */
	private static final int PULL = 0, READY = 1, REFRESHING = 2;

	/** Content of the header; its height is read by HeaderHeightListener after layout. */
	View headerView;
	int headerHeight;
	/** Header wrapper, as tall as the part of the header pulled into view. */
	private FrameLayout headerBox;
	private int visibleHeight;
	private ImageView arrowImage;
	private ProgressBar headProgress;
	private TextView tipsText, lastUpdatedText;
	private View footerView;
	private ProgressBar footerProgress;
	private TextView loadMoreText;

	private IXListViewListener listener;
	private boolean pullRefresh = true, pullLoad, refreshing, loading;
	private int state = -1;
	/**
	 * lastY gives the step of each move for pulling the header; downY gives the whole gesture's
	 * length for the swipe-up test.
	 */
	private float lastY, downY;
	private ValueAnimator resetAnimator;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		headerBox = new FrameLayout(context) {
			@Override
			protected void onMeasure(int widthSpec, int heightSpec) {
				// Children are measured with unspecified height so the header keeps its natural
				// size; the box then reports only visibleHeight, and the bottom gravity shows the
				// lower part first as it is pulled.
				super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				setMeasuredDimension(getMeasuredWidth(), visibleHeight);
			}
		};
		headerView = inflater.inflate(R.layout.header, headerBox, false);
		headerBox.addView(headerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		arrowImage = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
		headProgress = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
		tipsText = (TextView) headerView.findViewById(R.id.head_tipsTextView);
		lastUpdatedText = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);
		// Added as a header that cannot be selected, so it is position 0 and the position-0 checks
		// in onTouchEvent refer to it.
		addHeaderView(headerBox, null, false);

		FrameLayout footerBox = new FrameLayout(context);
		footerView = inflater.inflate(R.layout.listfooter_more, footerBox, false);
		footerBox.addView(footerView);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
		loadMoreText = (TextView) footerView.findViewById(R.id.load_more);
		footerView.setOnClickListener(new LoadMoreClickListener(this));
		footerView.setVisibility(View.GONE);
		// The footer is the last position, which is what the swipe-up test compares against
		// getLastVisiblePosition.
		addFooterView(footerBox, null, false);

		updateHeader(PULL);
		updateFooter();
		getViewTreeObserver().addOnGlobalLayoutListener(new HeaderHeightListener(this));
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefresh = enable;
		// INVISIBLE, not GONE, so the header keeps its measured size inside the box.
		headerView.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoad = enable;
		if (!enable) {
			// Clearing loading while disabled resets the footer text so a later enable starts
			// idle.
			loading = false;
		}
		updateFooter();
		footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setRefreshTime(String time) {
		lastUpdatedText.setText("上次刷新:" + time);
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			updateHeader(PULL);
			resetHeader();
		}
	}

	public void stopLoadMore() {
		if (loading) {
			loading = false;
			updateFooter();
		}
	}

	/** Starts loading the next page, from the footer tap or a pull at the end of the list. */
	void loadMore() {
		// No new page is requested while one is loading, while refreshing, or while load-more is
		// disabled.
		if (pullLoad && !loading && !refreshing) {
			loading = true;
			updateFooter();
			if (listener != null) {
				listener.onLoadMore();
			}
		}
	}

	private int fullHeight() {
		// Falls back to the measured height until headerHeight has been set above zero.
		return headerHeight > 0 ? headerHeight : headerView.getMeasuredHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = downY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// A pull counts only at the top of the list and not during a refresh. dy > 0 starts a
			// pull, and visibleHeight > 0 lets an upward move shrink a header already showing.
			if (pullRefresh && !refreshing && getFirstVisiblePosition() == 0 && (visibleHeight > 0 || dy > 0)) {
				// A running slide-back is stopped so the finger takes over the height.
				if (resetAnimator != null) {
					resetAnimator.cancel();
				}
				// The finger's move is damped by 1.8: a 90 px pull adds 50 px, and the height
				// never drops below zero.
				setVisibleHeight((int) Math.max(0, visibleHeight + dy / 1.8f));
				updateHeader(visibleHeight > fullHeight() ? READY : PULL);
				// Keeps the list pinned at its top while the header grows, so the move is not also
				// taken as a scroll.
				setSelection(0);
			}
			break;
		default: // UP, CANCEL
			// Covers both UP and CANCEL: a visible header is always slid back, and only a header
			// released in READY starts a refresh.
			if (getFirstVisiblePosition() == 0 && visibleHeight > 0) {
				if (pullRefresh && !refreshing && state == READY) {
					refreshing = true;
					updateHeader(REFRESHING);
					if (listener != null) {
						listener.onRefresh();
					}
				}
				resetHeader();
			} else if (ev.getAction() == MotionEvent.ACTION_UP && downY - ev.getRawY() > 50
					&& getLastVisiblePosition() == getCount() - 1) {
				// Reached only on UP with the finger more than 50 px above where it went down and
				// the footer row in view.
				loadMore();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setVisibleHeight(int h) {
		visibleHeight = h;
		headerBox.requestLayout();
	}

	/** Slides the header back: fully shown while refreshing, else hidden. */
	private void resetHeader() {
		// While refreshing, a header pulled past its height shrinks back to the full height, and a
		// shorter one keeps its height; otherwise it goes to 0.
		int target = refreshing ? Math.min(visibleHeight, fullHeight()) : 0;
		if (resetAnimator != null) {
			resetAnimator.cancel();
		}
		// Each update sets the height and asks for layout, so the box is measured again on every
		// frame of the 300 ms slide.
		resetAnimator = ValueAnimator.ofInt(visibleHeight, target).setDuration(300);
		resetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				setVisibleHeight((Integer) a.getAnimatedValue());
			}
		});
		resetAnimator.start();
	}

	private void updateHeader(int newState) {
		if (newState == state) {
			return;
		}
		// Clearing the animation drops any kept rotation, so the arrow points back to its start
		// unless a flip is run below.
		arrowImage.clearAnimation();
		if (newState == REFRESHING) {
			arrowImage.setVisibility(View.GONE);
			headProgress.setVisibility(View.VISIBLE);
			tipsText.setText("正在刷新...");
		} else {
			arrowImage.setVisibility(View.VISIBLE);
			headProgress.setVisibility(View.GONE);
			tipsText.setText(newState == READY ? "松开刷新" : "下拉刷新");
			// The arrow flips only into or out of READY; entering PULL from REFRESHING shows it
			// without a flip.
			if (newState != state && (newState == READY || state == READY)) {
				RotateAnimation flip = newState == READY
						? new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
						: new RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				flip.setDuration(200);
				flip.setFillAfter(true);
				arrowImage.startAnimation(flip);
			}
		}
		state = newState;
	}

	private void updateFooter() {
		footerProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
		// The footer shows the progress bar and the loading text while loading, and the idle text
		// otherwise.
		loadMoreText.setText(loading ? "正在加载..." : "查看更多");
	}
}
