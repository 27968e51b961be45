/*
 * Main-thread handler for BackGoodsActivity: what 0 toasts the String in msg.obj, and what 1
 * toasts it and then closes the activity with result code 101.
 */
package com.zendeza.derivative.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import app.dialog.ToastUtil;

class BackGoodsHandler extends Handler {
	final BackGoodsActivity activity;

	BackGoodsHandler(BackGoodsActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("ShowToast")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			String info = (String) msg.obj;
			ToastUtil.showToast(activity, info);
			break;
		case 1:
			String message = (String) msg.obj;
			ToastUtil.showToast(activity, message);
			Intent data = new Intent(activity, OrderDetailActivity.class);
			// Result code 101 is delivered to whichever activity started this one for a result.
			activity.setResult(101, data);
			activity.finish();
			break;
		}
	}
}
