/*
 * Adds pull-down-to-refresh and load-more-at-bottom behaviour to a ScrollView by inserting an
 * inflated header above, and a footer below, the content of its single child. Touch events drive a
 * small state machine held in the state field, and updateHeader redraws the header for each state.
 * Callers get onRefresh or onLoadMore and must then call refreshComplete or loadMoreComplete,
 * which return the state to done so the next gesture is handled again. The scroll position is also
 * reported to an optional listener, and a back-to-top image is shown once the view has scrolled.
 */
package com.zendeza.derivative.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zendeza.derivative.R;

import java.util.Date;

public class CustomScrollView extends ScrollView
		implements OnScrollListener {

	// ScrollView中唯一的子布局
	private ViewGroup contentView = null;
	// 顶部的包括箭头图标、刷新提示和加载的进度条的顶部区域
	private LinearLayout headerView = null;
	// 顶部区域内的箭头图标ImageView
	private ImageView arrowImage;
	// 顶部区域内的进度条
	private ProgressBar headProgress;
	// 显示刷新提示的TextView
	private TextView tipsText;
	// 显示上次刷新提示时间的TextView
	private TextView lastUpdatedText;

	// 底部区域
	private LinearLayout footerView = null;
	// 底部区域内的进度条
	private ProgressBar footerProgress;
	// 显示加载提示的TextView
	private TextView loadMoreText;

	// 当前这一状态（松开刷新，下拉刷新，正在刷新，刷新完毕，正在加载）
	private int state;

	// 向上翻的动画
	private RotateAnimation flipUpAnimation;
	// 向下翻的动画
	private RotateAnimation flipDownAnimation;

	// 手指下滑时记录的值，以此做为是否发生拖动行为的判断点
	private int startY;
	// 是否需要翻转方向，做为下拉刷新和松开刷新的依据
	private boolean needFlip;
	// 是否已开始记录下拉
	private boolean pullStarted;
	// 是否拦截触摸事件
	private boolean isIntercepting;
	// 本次触摸是否发生过移动
	private boolean hasMoved;

	// 头部顶部区域的高度
	private int headerHeight;

	// 常量
	private static final int STATE_PULL = 1;
	/**
	 * Release means the pull passed the threshold, so lifting the finger starts a refresh; pull
	 * means it has not passed it yet.
	 */
	private static final int STATE_RELEASE = 0;
	private static final int STATE_REFRESHING = 2;
	private static final int STATE_LOADING = 4;
	private static final int STATE_DONE = 3;
	/**
	 * Shares the value 3 with STATE_DONE, so any code testing for done also matches idle.
	 */
	private static final int STATE_IDLE = 3;

	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadListener;

	// 返回顶部
	private ImageView iv_huiding;

	int scrollY;

	OnScrollPositionListener scrollListener;

	 public void setOnScrollListener(OnScrollPositionListener scrollListener) {
		 this.scrollListener = scrollListener;
	 }

	public interface OnScrollPositionListener {

		public void onScrollPosition(int y);

	} 

	/**
	 * The handler is built with this view; onTouchEvent posts a delayed message to it on every
	 * ACTION_UP.
	 */
	Handler handler = new ScrollPositionHandler(this);

	public CustomScrollView(Context context) {
		super(context);
		init(context);
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);

		// Both layouts are inflated without a parent, so they have no LayoutParams until
		// onTouchEvent adds them to the content.
		headerView = (LinearLayout) inflater.inflate(R.layout.header, null);
		footerView = (LinearLayout) inflater.inflate(R.layout.listfooter_more, null);

		arrowImage = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
		arrowImage.setMinimumWidth(70);
		arrowImage.setMinimumHeight(50);

		headProgress = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
		tipsText = (TextView) headerView.findViewById(R.id.head_tipsTextView);

		lastUpdatedText = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);

		footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
		loadMoreText = (TextView) footerView.findViewById(R.id.load_more);

		// The header is measured here, before it is attached, because its height is needed as the
		// hidden offset and as the pull threshold.
		measureHeader(headerView);
		headerHeight = headerView.getMeasuredHeight();

		// Both rotations pivot on the arrow's centre, and fill-after keeps the arrow at its end
		// angle once the animation stops.
		flipUpAnimation = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);

		flipDownAnimation = new RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(200);
		flipDownAnimation.setFillAfter(true);

		state = STATE_IDLE;
		pullStarted = false;
		isIntercepting = false;
		hasMoved = false;
	}

	/**
	 * 测量整个头部的宽高
	 */
	private void measureHeader(View child) {
		// Default params are supplied because a parentless view returns null here; the height is
		// then measured unconstrained unless the layout fixes a positive height.
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * 拦截ScrollView的ontouch事件
	 */

	public boolean onTouchEvent(MotionEvent event) {

		// The current scroll position is reported on every touch event, before the event is
		// handled.
		if (scrollListener != null) {
			scrollY = getScrollY();
			scrollListener.onScrollPosition(scrollY);
		}

		// The header and footer are attached lazily on the first touch, so the single child must
		// be a ViewGroup. A top padding of minus headerHeight pushes the header fully above the
		// visible area.
		if (contentView == null) {
			// 获取ScrollView中的View对象
			contentView = (ViewGroup) getChildAt(0);

			// 将绘制窗口移动到Header的上边位置
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			headerView.invalidate();
			// 向父容器中添加子容器
			contentView.addView(headerView, 0);
			contentView.addView(footerView);

		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The pull origin is recorded only when the view is already at the top.
			if (getScrollY() == 0 && !pullStarted) {
				startY = (int) event.getY();
				pullStarted = true;
			}

			break;
		case MotionEvent.ACTION_UP:
			// A pull that lifted short of the threshold collapses the header. Because that branch
			// sets done, the release branch below cannot also run for the same event.
			if (state == STATE_PULL) {
				state = STATE_DONE;
				updateHeader();
			}
			if (state == STATE_RELEASE) {
				state = STATE_REFRESHING;
				updateHeader();
				notifyRefresh();
			}

			pullStarted = false;
			isIntercepting = false;
			needFlip = false;

			// 滑到底部时加载更多
			if (contentView != null) {
				int cheight = contentView.getHeight();
				// Zero means the view is scrolled exactly to the bottom, for example content 2000,
				// view 800, scrollY 1200. hasMoved requires the touch to have included a move, not
				// just a tap.
				int top = cheight - getScrollY() - getHeight();
				if (top == 0 && hasMoved) {
					if (state != STATE_REFRESHING && state != STATE_LOADING) {
						startLoadMore();
					}
				}
			}
			handler.sendMessageDelayed(handler.obtainMessage(), 5);
			hasMoved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			int y = (int) event.getY();
			if (!hasMoved) {
				hasMoved = true;
			}
			if (!pullStarted) {
				if (getScrollY() == 0) {
					pullStarted = true;
					startY = y;
				}
			}

			// Moving up re-bases the origin, so y - startY is never negative afterwards. The
			// checks against 0 below therefore match only when the finger is back at the origin.
			if ((y - startY) < 0) {
				startY = y;
			}

			if (state != STATE_REFRESHING && state != STATE_LOADING) {
				if (pullStarted) {

					// The drag distance is divided by 3. With headerHeight 60, release is reached
					// at (y - startY) / 3 >= 70, which is a drag of 210 px.
					if (state == STATE_RELEASE) {
						// 判断是否向着超过的方向走
						if (((y - startY) > 0) && (((y - startY) / 3) < (headerHeight + 10))) {
							state = STATE_PULL;
							updateHeader();
						} else if ((y - startY) <= 0) { 
							// 如果刚放 ，但未超过临界值， 已经拉到了负方向,将状态置为 done
							state = STATE_DONE;
							updateHeader();
						}
					}

					if (state == STATE_PULL) {
						// 同理判断是否向着超过的方向走
						if (((y - startY) / 3) >= (headerHeight + 10)) {
							state = STATE_RELEASE;
							needFlip = true;
							updateHeader();
						} else if ((y - startY) <= 0) {
							// 如果刚拉，但未拉过临界值， 已经拉到了负方向， 将状态置位done
							state = STATE_DONE;
							updateHeader();
						}
					}

					// From done, any downward drag starts a new pull and claims the gesture, so
					// ScrollView stops scrolling the content.
					if (state == STATE_DONE && (y - startY) > 0) { // down
						state = STATE_PULL;
						updateHeader();
						isIntercepting = true;
					}

					if (state == STATE_RELEASE) {
						headerView.setPadding(0, (y - startY) / 3 - headerHeight, 0, 0);
						headerView.invalidate();
					} else if (state == STATE_PULL) {
						// The header is revealed by a third of the drag. With headerHeight 60 and
						// a drag of 150, the padding is -60 + 50 = -10.
						headerView.setPadding(0, (-1 * headerHeight) + (y - startY) / 3, 0, 0);
						headerView.invalidate();
					}

				}
			}

			break;
		default:
			break;
		}

		// While a pull is claimed, returning true keeps the event from ScrollView until ACTION_UP
		// clears the flag.
		if (isIntercepting == true) {
			return true;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * 更新头部布局状态
	 * 
	 */
	private void updateHeader() {
		switch (state) {
		case STATE_RELEASE:

			arrowImage.setVisibility(View.VISIBLE);
			headProgress.setVisibility(View.GONE);
			tipsText.setVisibility(View.VISIBLE);
			lastUpdatedText.setVisibility(View.VISIBLE);

			arrowImage.clearAnimation();
			arrowImage.startAnimation(flipUpAnimation);

			tipsText.setText("松开刷新");

			break;
		case STATE_PULL:

			headProgress.setVisibility(View.GONE);
			tipsText.setVisibility(View.VISIBLE);
			lastUpdatedText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE);
			// needFlip is set only on the pull-to-release change, so the arrow turns back down
			// only when returning from release.
			if (needFlip) {
				needFlip = false;
				arrowImage.clearAnimation();
				arrowImage.startAnimation(flipDownAnimation);

			}

			tipsText.setText("下拉刷新");

			break;

		case STATE_REFRESHING:

			// Zero padding holds the whole header in view while the refresh runs.
			headerView.setPadding(0, 0, 0, 0);

			headProgress.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			tipsText.setText("正在刷新...");
			lastUpdatedText.setVisibility(View.VISIBLE);
			break;
		case STATE_DONE:
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			headProgress.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			arrowImage.setImageResource(R.drawable.arrow);
			tipsText.setText("下拉刷新");
			lastUpdatedText.setVisibility(View.VISIBLE);
			// Clearing pullStarted makes the next touch record a fresh origin.
			pullStarted = false;
			break;

		default:
			break;
		}
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	private void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	public void refreshComplete() {
		state = STATE_DONE;
		// The time is stamped before updateHeader, which collapses the header.
		lastUpdatedText.setText("上次刷新:" + new Date().toLocaleString());
		updateHeader();
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		loadListener = listener;
	}

	/**
	 * Without a listener the state stays unchanged, so nothing blocks further pulls.
	 */
	private void startLoadMore() {

		if (loadListener != null) {
			state = STATE_LOADING;
			footerView.setVisibility(View.VISIBLE);
			footerProgress.setVisibility(View.VISIBLE);
			loadListener.onLoadMore();
		}
	}

	public void loadMoreComplete() {
		// Returns to done so that move handling, which is skipped while loading, resumes.
		state = STATE_DONE;

		footerProgress.setVisibility(View.GONE);

		loadMoreText.setText("查看更多");
		footerView.setVisibility(View.INVISIBLE);
	}

	// 定义刷新事件接口
	public interface OnRefreshListener {
		public void onRefresh();
	}

	// 定义加载更多事件接口
	public interface OnLoadMoreListener {
		public void onLoadMore();
	}

	/**
	 * 设置返回顶部按钮
	 */
	public void setIv_huiding(ImageView iv_huiding) {
		this.iv_huiding = iv_huiding;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {

		// Returning 0 stops ScrollView from scrolling automatically to bring a focused or
		// requested child rectangle into view.
		return 0;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// setIv_huiding must be called before any scroll, since this dereferences the image
		// unconditionally.
		if (this.getScrollY() >= 2)
			iv_huiding.setVisibility(View.VISIBLE);
		else {
			iv_huiding.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// These callbacks serve AbsListView. The list is made non-focusable when idle and
		// focusable while it is being touched or flung.
		switch (scrollState) {
		// 当不滚动时
		case OnScrollListener.SCROLL_STATE_IDLE:
			view.setFocusable(false);

			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			view.setFocusable(true);

			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			view.setFocusable(true);

			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Marks the list focusable on every scroll callback, whatever the item positions are.
		view.setFocusable(true);
	}

}
