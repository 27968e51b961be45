/*
 * Draws a second copy of the tagged view pinned at the top edge whenever the scroll has gone past
 * that view's own place in the content. The tagged view and the top padding are looked up again on
 * every layout. The redraw task is posted on attach and removed on detach, so it never runs for a
 * detached view.
 */
package com.zendeza.derivative.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * ScrollView whose first descendant tagged "sticky" stays drawn at the top once it is scrolled
 * past. StickyRedrawTask repaints that strip every frame while the view is attached.
 */
public class StickyScrollView extends ScrollView {
	/**
	 * Null when no descendant has the tag; dispatchDraw then draws nothing extra.
	 */
	View stickyView;
	/**
	 * The pinned copy is drawn this far below the visible top, so it sits inside the top padding
	 * line.
	 */
	int stickyOffset;
	private final StickyRedrawTask redrawTask = new StickyRedrawTask(this);

	public StickyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		stickyView = findViewWithTag("sticky");
		stickyOffset = getPaddingTop();
	}

	/** Top of the sticky view inside the scrolled content. */
	private int contentTop(View view) {
		int top = 0;
		// Adds up getTop of the view and each ancestor below this ScrollView; a view at top 40
		// inside a child at top 0 gives 40. The walk stops before casting a parent that is not a
		// ViewGroup.
		for (View v = view; v != this && v != null; v = (View) v.getParent()) {
			top += v.getTop();
			if (!(v.getParent() instanceof ViewGroup)) {
				break;
			}
		}
		return top;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// With scrollY 100, offset 0 and content top 80, the test 100 > 80 holds, so the copy is
		// drawn at y 100, the visible top in scrolled coordinates.
		if (stickyView != null && getScrollY() + stickyOffset > contentTop(stickyView)) {
			canvas.save();
			canvas.translate(stickyView.getLeft(), getScrollY() + stickyOffset);
			// Drawn after the children, so the copy covers whatever content has scrolled beneath
			// it.
			stickyView.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		post(redrawTask);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(redrawTask);
		super.onDetachedFromWindow();
	}
}
