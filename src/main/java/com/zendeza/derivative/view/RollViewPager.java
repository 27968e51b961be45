/*
 * Shows one full-size image per url and rolls on its own while rolling is on, by keeping one
 * delayed message (what 100) queued on its handler. startRoll sets the rolling flag and queues
 * that message. Touches, attaching and detaching cancel it or queue it again. The handler and the
 * page-change listener are both given this pager.
 */
package com.zendeza.derivative.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import imageloader.ImageLoader;

/**
 * Image banner that turns to the next page every 10 s (AutoScrollHandler) and moves its dots
 * (DotPageChangeListener). A touch pauses the rolling until the finger is lifted.
 */
public class RollViewPager extends ViewPager {

	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	/**
	 * Set by startRoll and never cleared here, so once rolling has started, lifting a finger or
	 * reattaching starts it again.
	 */
	boolean autoScrolling;
	PagerAdapter pagerAdapter;
	/**
	 * Receives the what-100 messages; every queue and cancel in this class goes through it.
	 */
	Handler handler = new AutoScrollHandler(this);
	List<ImageView> dots = new ArrayList<ImageView>();
	int currentIndex;
	private List<String> imageUrls = new ArrayList<String>();
	private OnItemClickListener itemClickListener;
	private final ImageLoader imageLoader;

	public RollViewPager(Context context) {
		super(context);
		imageLoader = new ImageLoader(context);
		setOnPageChangeListener(new DotPageChangeListener(this));
	}

	public void setImageUrls(List<String> urls) {
		imageUrls = urls;
		pagerAdapter = new ImagePagerAdapter();
		setAdapter(pagerAdapter);
	}

	/**
	 * Replaces the dot list and starts counting from the first dot again, so call it along with
	 * setImageUrls when the images change.
	 */
	public void setPointList(List<ImageView> points) {
		dots = points;
		currentIndex = 0;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		itemClickListener = l;
	}

	public void startRoll() {
		autoScrolling = true;
		// Any pending message is removed first, so repeated calls leave exactly one pending and
		// the 10 000 ms wait starts over each time.
		handler.removeMessages(100);
		handler.sendEmptyMessageDelayed(100, 10000);
	}

	public void startRolling() {
		startRoll();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A finger going down cancels the pending message. UP or CANCEL queues a fresh full 10 s
		// wait, but only if rolling had been started.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			handler.removeMessages(100);
		} else if (autoScrolling && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)) {
			startRoll();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Rolling resumes on reattach because onDetachedFromWindow removed the pending message.
		if (autoScrolling) {
			startRoll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing the message on detach leaves nothing pending on the handler once the view is
		// gone.
		handler.removeMessages(100);
		super.onDetachedFromWindow();
	}

	private class ImagePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// A new ImageView is built for every instantiated page, and destroyItem removes it, so
			// no page view is reused.
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			// The listener gets the position this page was created for, not the pager's current
			// item.
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onItemClick(position);
					}
				}
			});
			imageLoader.display(image, imageUrls.get(position));
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
