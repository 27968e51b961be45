/*
 * Swipes between MatrixImageViews, one per URL, made by the inner adapter. The adapter's
 * setPrimaryItem records the page on screen in current. Touch interception is skipped while that
 * page is zoomed, and pointer errors thrown by the pager are swallowed.
 */
package com.zendeza.derivative.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import imageloader.ImageLoader;

/**
 * Full-screen photo pager. Pages are MatrixImageViews; while the current photo is zoomed, drags
 * move the photo instead of turning the page.
 */
public class AlbumViewPager extends ViewPager {
	/**
	 * Set by the adapter for the page on screen; null until a page is first made primary.
	 */
	private MatrixImageView current;

	public AlbumViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (current != null && current.isZoomed()) {
			// Not intercepting leaves the whole gesture to the image view, so dragging pans the
			// photo.
			return false;
		}
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Pointer index errors of the pager during a pinch.
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Same pointer errors as in interception; the event then counts as not handled.
			return false;
		}
	}

	/** One page per image URL. */
	public class ViewPagerAdapter extends PagerAdapter {
		private final List<String> imageUrls;
		private final ImageLoader imageLoader;

		/**
		 * An inner class so it can reach the pager's context and set current; one ImageLoader
		 * serves all pages.
		 */
		public ViewPagerAdapter(List<String> imageUrls) {
			this.imageUrls = imageUrls;
			imageLoader = new ImageLoader(getContext());
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so the key and the view are the same
			// object.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			MatrixImageView image = new MatrixImageView(getContext());
			container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			imageLoader.display(image, imageUrls.get(position));
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			// The pager calls this with the page it shows, so current follows the page on screen.
			current = (MatrixImageView) object;
		}
	}
}
