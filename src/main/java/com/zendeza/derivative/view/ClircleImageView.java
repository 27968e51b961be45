/*
 * Clips drawing to a circle centred in the view whose radius is half the shorter side; a 200 x 100
 * view gets centre (100, 50) and radius 50.
 */
package com.zendeza.derivative.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round (avatar) image: the picture is clipped to the largest circle that fits the view.
 */
public class ClircleImageView extends ImageView {
	private final Path clip = new Path();

	public ClircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Rebuilt on every draw, so the circle follows size changes.
		clip.reset();
		clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// save and restore keep the clip from reaching later drawing on the same canvas.
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
