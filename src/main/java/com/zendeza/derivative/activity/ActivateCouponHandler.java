/*
 * Handles the result of a coupon activation sent to this Handler. It first closes the activity's
 * loading dialog, then shows a toast for each result code. On success (1) it also returns result
 * code 33 with an empty Intent and finishes the activity.
 */
package com.zendeza.derivative.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import app.dialog.ToastUtil;

class ActivateCouponHandler extends Handler {
	final ActivateCouponActivity activity;

	ActivateCouponHandler(ActivateCouponActivity activateCouponActivity) {
		this.activity = activateCouponActivity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);

		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
			// The submit button is re-enabled only if the dialog was still showing when the
			// message arrived.
			activity.submitButton.setEnabled(true);
		}
		switch (message.what) {
		case -1:
			ToastUtil.showToast(activity.context, "网络连接超时，请重试！！");
			break;
		case 0:
			ToastUtil.showToast(activity.context, (String) message.obj);// 显示失败消息
			break;
		case 1:
			ToastUtil.showToast(activity.context, (String) message.obj);// 显示成功消息
			Intent intent = new Intent();
			activity.setResult(33, intent);
			activity.finish();
			break;
		}
	}
}
