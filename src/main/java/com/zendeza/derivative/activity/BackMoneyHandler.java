/*
 * Turns messages posted from BackMoneyActivity's work into UI changes on this handler's thread. A
 * what of 0 shows the String in obj as a toast. A what of 1 shows the toast, hands result code 100
 * back to the caller and closes the activity. Any other code is ignored.
 */
package com.zendeza.derivative.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import app.dialog.ToastUtil;

class BackMoneyHandler extends Handler {
	final BackMoneyActivity activity;

	BackMoneyHandler(BackMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			String message0 = (String) msg.obj;
			ToastUtil.showToast(activity, message0);
			break;
		case 1:
			String message1 = (String) msg.obj;
			ToastUtil.showToast(activity, message1);
			Intent intent2 = new Intent(activity, OrderDetailActivity.class);
			// Result code 100 goes with an intent naming OrderDetailActivity, so the caller's
			// onActivityResult sees the refund as submitted before finish closes this screen.
			activity.setResult(100, intent2);
			activity.finish();
			break;
		}

	}

}
