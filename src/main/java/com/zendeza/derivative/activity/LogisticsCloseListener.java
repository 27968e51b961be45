/*
 * Close-button handler that cancels any toast still shown by ToastUtil before finishing
 * LogisticsActivity, so no message stays on screen after it closes.
 */
package com.zendeza.derivative.activity;

import android.view.View;

import app.dialog.ToastUtil;

class LogisticsCloseListener implements View.OnClickListener {
	final LogisticsActivity activity;

	LogisticsCloseListener(LogisticsActivity logisticsActivity) {
		this.activity = logisticsActivity;
	}

	@Override
	public void onClick(View arg0) {
		ToastUtil.cancelToast();
		activity.finish();
	}
}
