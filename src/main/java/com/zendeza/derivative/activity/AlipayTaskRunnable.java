/*
 * Runs one Alipay payment for the order string and hands the raw result back to the order payment
 * screen's handler as message 11, where PayHandler parses it.
 */
package com.zendeza.derivative.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayTaskRunnable implements Runnable {
	/**
	 * create Alipay task from payInfo
	 */
	final OrderPayActivity activity;

	private final String payInfo;

	AlipayTaskRunnable(OrderPayActivity activity, String payInfo) {
		this.activity = activity;
		this.payInfo = payInfo;
	}

	@Override
	public void run() {
		PayTask alipay = new PayTask(activity);
		// PayTask.pay blocks until the Alipay flow returns, which is why this runs as a Runnable
		// off the calling thread.
		String result = alipay.pay(payInfo);

		Message msg = new Message();
		msg.what = 11;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}
}
