/*
 * Draws the letters in equal-height cells and maps a touch's y to a cell. It reports a letter only
 * when the finger enters a new cell, and clears the highlight and hides the dialog when the finger
 * is lifted or the gesture is cancelled.
 */
package com.zendeza.derivative.view.sortlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical A to Z (and #) index. Touching or sliding over a letter reports it to the listener and
 * shows it large in the given TextView until the finger is lifted.
 */
public class SideBar extends View {

	public interface SideBarSectionListener {
		void onSectionSelected(String letter);
	}

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private SideBarSectionListener listener;
	private TextView textDialog;
	/**
	 * -1 means no letter is being touched; onDraw paints the chosen one red.
	 */
	private int chosen = -1;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Scaled density, so the letters follow the user's font size setting.
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTextView(TextView textDialog) {
		this.textDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(SideBarSectionListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cell = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == chosen ? Color.RED : Color.parseColor("#666666"));
			// Cells share the height equally: 540 px over 27 letters gives 20 px. Subtracting the
			// mean of ascent and descent centres each letter at the cell's middle, 10 px for A.
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// y 35 of 540 gives 35 / 540 * 27 = 1.75, truncated to 1, which is B.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			chosen = -1;
			if (textDialog != null) {
				textDialog.setVisibility(View.INVISIBLE);
			}
		} else if (index != chosen && index >= 0 && index < LETTERS.length) {
			chosen = index;
			if (listener != null) {
				listener.onSectionSelected(LETTERS[index]);
			}
			if (textDialog != null) {
				textDialog.setText(LETTERS[index]);
				textDialog.setVisibility(View.VISIBLE);
			}
		}
		invalidate();
		// Always true, so the bar receives the rest of the gesture after the DOWN.
		return true;
	}
}
