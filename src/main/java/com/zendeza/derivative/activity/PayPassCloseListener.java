/*
 * Closes InputPayPassActivity when its close control is clicked; no result is set here.
 */
package com.zendeza.derivative.activity;

import android.view.View;

class PayPassCloseListener implements View.OnClickListener {
	final InputPayPassActivity activity;

	PayPassCloseListener(InputPayPassActivity inputPayPassActivity) {
		this.activity = inputPayPassActivity;
	}

	@Override
	public void onClick(View arg0) {
		activity.finish();
	}
}
