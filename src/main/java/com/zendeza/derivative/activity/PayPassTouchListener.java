/*
 * Shows the custom password keyboard on any touch; returning false lets the touched view still
 * handle the event itself.
 */
package com.zendeza.derivative.activity;

import android.view.MotionEvent;
import android.view.View;

class PayPassTouchListener implements View.OnTouchListener {
	final InputPayPassActivity activity;

	PayPassTouchListener(InputPayPassActivity inputPayPassActivity) {
		this.activity = inputPayPassActivity;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		activity.passwordKeyboard.showKeyboard();
		return false;
	}
}
