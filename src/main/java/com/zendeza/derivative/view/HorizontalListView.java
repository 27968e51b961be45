package com.zendeza.derivative.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * Horizontally scrolling list. Gestures go through HorizontalGestureListener, which adds to
 * scrollOffset and asks for a layout; onLayout then drops the children that left the view,
 * adds the ones that came in and places them. Children between firstPosition (exclusive) and
 * lastPosition (exclusive) are shown.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	ListAdapter adapter;
	int firstPosition = -1;
	private int lastPosition;
	/** Wanted scroll position; currentX is where the children are now. */
	int scrollOffset;
	private int currentX;
	private int maxX = Integer.MAX_VALUE;
	/** Left edge of the first child, relative to the view. */
	private int firstLeft;
	boolean dataChanged;
	OnItemClickListener onItemClickListener;
	OnItemSelectedListener onItemSelectedListener;
	OnItemLongClickListener onItemLongClickListener;
	private float downX, downY;
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	private final LinkedList<View> recycled = new LinkedList<View>();
	private final DataSetObserver observer = new ListDataObserver(this);

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new HorizontalGestureListener(this));
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		onItemLongClickListener = listener;
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter a) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = a;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		reset();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/** Back to the start with no children; the next layout rebuilds them. */
	synchronized void reset() {
		firstPosition = -1;
		lastPosition = 0;
		firstLeft = 0;
		currentX = 0;
		scrollOffset = 0;
		maxX = Integer.MAX_VALUE;
		scroller.forceFinished(true);
		removeAllViewsInLayout();
		recycled.clear();
		requestLayout();
	}

	boolean handleDown(MotionEvent e) {
		scroller.forceFinished(true);
		return true;
	}

	boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized (this) {
			scroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		}
		requestLayout();
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && getParent() != null
				&& Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
			// A sideways drag stays with this list instead of the scrolling parent.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		boolean handled = super.dispatchTouchEvent(ev);
		return gestureDetector.onTouchEvent(ev) || handled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// A wrap_content height takes the first item's height.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
			View child = adapter.getView(0, recycled.poll(), this);
			measureItem(child);
			recycled.offer(child);
			int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	private void measureItem(View child) {
		LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		int available = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		int heightSpec = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: available > 0 ? MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST)
						: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(widthSpec, heightSpec);
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		if (dataChanged) {
			// Rebuild the children from the same scroll position.
			int keep = currentX;
			removeAllViewsInLayout();
			firstPosition = -1;
			lastPosition = 0;
			firstLeft = 0;
			currentX = 0;
			maxX = Integer.MAX_VALUE;
			scrollOffset = keep;
			dataChanged = false;
		}
		if (scroller.computeScrollOffset()) {
			scrollOffset = scroller.getCurrX();
		}
		if (scrollOffset <= 0) {
			scrollOffset = 0;
			scroller.forceFinished(true);
		}
		if (scrollOffset >= maxX) {
			scrollOffset = maxX;
			scroller.forceFinished(true);
		}
		int dx = currentX - scrollOffset;
		dropHidden(dx);
		fill(dx);
		placeChildren(dx);
		currentX = scrollOffset;
		if (!scroller.isFinished()) {
			post(new LayoutRequester(this));
		}
	}

	private void dropHidden(int dx) {
		View child = getChildAt(0);
		while (child != null && child.getRight() + dx <= 0) {
			firstLeft += child.getMeasuredWidth();
			recycled.offer(child);
			removeViewInLayout(child);
			firstPosition++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			recycled.offer(child);
			removeViewInLayout(child);
			lastPosition--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void fill(int dx) {
		View last = getChildAt(getChildCount() - 1);
		int edge = last == null ? 0 : last.getRight();
		while (edge + dx < getWidth() && lastPosition < adapter.getCount()) {
			View child = addChild(lastPosition, -1);
			edge += child.getMeasuredWidth();
			if (lastPosition == adapter.getCount() - 1) {
				maxX = Math.max(0, currentX + edge - getWidth());
			}
			lastPosition++;
		}
		View first = getChildAt(0);
		int start = first == null ? 0 : first.getLeft();
		while (start + dx > 0 && firstPosition >= 0) {
			View child = addChild(firstPosition, 0);
			start -= child.getMeasuredWidth();
			firstLeft -= child.getMeasuredWidth();
			firstPosition--;
		}
	}

	private View addChild(int position, int index) {
		View child = adapter.getView(position, recycled.poll(), this);
		LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, index, lp, true);
		measureItem(child);
		return child;
	}

	private void placeChildren(int dx) {
		if (getChildCount() == 0) {
			return;
		}
		firstLeft += dx;
		int x = firstLeft;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int width = child.getMeasuredWidth();
			child.layout(x, getPaddingTop(), x + width, getPaddingTop() + child.getMeasuredHeight());
			x += width;
		}
	}
}
