/*
 * Back-button handler that finishes the refund detail activity.
 */
package com.zendeza.derivative.activity;

import android.view.View;

class RefundDetailBackListener implements View.OnClickListener {
	final RefundDetailActivity activity;
	
	RefundDetailBackListener( RefundDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
