package com.zendeza.derivative.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Photo view: the picture is fitted to the view (centred), can be zoomed up to 4x by pinching or
 * double-tapping and dragged while zoomed.
 */
public class MatrixImageView extends ImageView {
	private static final float MAX_ZOOM = 4f;
	private Matrix matrix;
	private float zoom = 1f;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public MatrixImageView(Context context) {
		this(context, null);
	}

	public MatrixImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		matrix = new Matrix();
		setScaleType(ScaleType.MATRIX);
		getViewTreeObserver().addOnPreDrawListener(new LayoutReadyListener(this));
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				zoomBy(d.getScaleFactor(), d.getFocusX(), d.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (isZoomed()) {
					matrix.postTranslate(-dx, -dy);
					keepInside();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (isZoomed()) {
					onLayoutReady();
				} else {
					zoomBy(2f, e.getX(), e.getY());
				}
				return true;
			}
		});
	}

	/** Fits the picture to the view once the view has its size (and again for a new picture). */
	void onLayoutReady() {
		Drawable d = getDrawable();
		if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		float s = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
		matrix.setScale(s, s);
		matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * s) / 2, (getHeight() - d.getIntrinsicHeight() * s) / 2);
		zoom = 1f;
		setImageMatrix(matrix);
	}

	boolean isZoomed() {
		return zoom > 1.01f;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (matrix != null) {
			onLayoutReady();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		onLayoutReady();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		onLayoutReady();
	}

	private void zoomBy(float factor, float x, float y) {
		float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
		matrix.postScale(target / zoom, target / zoom, x, y);
		zoom = target;
		keepInside();
	}

	/** Keeps the picture over the view: centred where it is smaller, edge to edge where larger. */
	private void keepInside() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(r);
		float dx = r.width() <= getWidth() ? (getWidth() - r.width()) / 2 - r.left
				: r.left > 0 ? -r.left : r.right < getWidth() ? getWidth() - r.right : 0;
		float dy = r.height() <= getHeight() ? (getHeight() - r.height()) / 2 - r.top
				: r.top > 0 ? -r.top : r.bottom < getHeight() ? getHeight() - r.bottom : 0;
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}
}
