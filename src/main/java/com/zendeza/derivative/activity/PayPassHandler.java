/*
 * Routes the outcome of the payment thread in InputPayPassActivity. Code 27 returns 102 with
 * totalMoney to the caller, and codes 28 and 0 show msg.obj and return 104. Code 29 finishes the
 * tracked current activity, opens PayResultActivity with flag "1" and the order id, and closes
 * this screen.
 */
package com.zendeza.derivative.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import app.dialog.ToastUtil;

class PayPassHandler extends Handler {
	final InputPayPassActivity activity;

	PayPassHandler(InputPayPassActivity inputPayPassActivity) {
		this.activity = inputPayPassActivity;
	}

	@Override
	public void handleMessage(Message message) {
		Intent intent;
		switch (message.what) {
		case 27:
			intent = new Intent(activity, OrderPayActivity.class);
			intent.putExtra("totalMoney", activity.totalMoney);
			activity.setResult(102, intent);
			activity.finish();
			break;
		case 28:
			String obj1 = (String) message.obj;
			ToastUtil.showToast(activity, obj1);
			intent = new Intent(activity, OrderPayActivity.class);
			activity.setResult(104, intent);
			activity.finish();
			break;
		case 29:
			activity.application.toolManager.getCurrentActivity().finish();

			intent = new Intent(activity, PayResultActivity.class);
			intent.putExtra("flag", "1");
			intent.putExtra("order_id", activity.orderId);
			activity.startActivity(intent);

			activity.finish();
			break;
		// Handled the same way as code 28.
		case 0:
			String obj0 = (String) message.obj;
			ToastUtil.showToast(activity, obj0);

			intent = new Intent(activity, OrderPayActivity.class);
			activity.setResult(104, intent);
			activity.finish();
			break;
		}
	}
}
