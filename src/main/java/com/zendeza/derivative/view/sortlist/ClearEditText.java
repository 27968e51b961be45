/*
 * Shows or hides the clear button by swapping the right compound drawable in and out, while the
 * other three drawables stay as set. Text changes and focus changes both decide visibility, and a
 * tap that lands on the drawable's strip empties the text.
 */
package com.zendeza.derivative.view.sortlist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear button at its right end, shown while it has focus and text; a tap on the
 * button empties the field. The button is the layout's drawableRight, else the system's clear
 * icon.
 */
public class ClearEditText extends EditText {
	private Drawable clearDrawable;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Index 2 of the compound drawables is the right one.
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		}
		// A square as wide as the text size plus the drawable padding; setCompoundDrawables uses
		// these bounds as given.
		int size = (int) getTextSize() + getCompoundDrawablePadding();
		clearDrawable.setBounds(0, 0, size, size);
		showClear(false);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Needs focus as well as text, so text set while unfocused does not show the
				// button.
				showClear(hasFocus() && s.length() > 0);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		showClear(focused && length() > 0);
	}

	private void showClear(boolean visible) {
		Drawable[] d = getCompoundDrawables();
		setCompoundDrawables(d[0], d[1], visible ? clearDrawable : null, d[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Counts only taps while the button is shown, landing between the inner edge of the right
		// padding area and the plain right padding: width 300, total right padding 50 and padding
		// 10 give x from 250 to 290.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight()) {
			setText("");
		}
		// The event still goes to EditText, so the tap also moves focus and the cursor as usual.
		return super.onTouchEvent(event);
	}
}
