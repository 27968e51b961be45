/*
 * Main-thread handler for WebViewGroundActivity: what 1 passes the String in msg.obj to
 * ShareHelper.showShare, and what -1 shows a network error toast.
 */
package com.zendeza.derivative.activity;

import android.os.Handler;
import android.os.Message;

import com.zendeza.derivative.toolUtil.ShareHelper;

import app.dialog.ToastUtil;

class WebViewGroundHandler extends Handler {
	final WebViewGroundActivity activity;

	WebViewGroundHandler(WebViewGroundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// msg.obj is cast before the switch, so every message sent here has to carry a String or
		// null.
		String json = (String) msg.obj;
		switch (msg.what) {
		case 1:
			ShareHelper
			.showShare(activity.context,json);
			break;
		case -1:
			ToastUtil.showToast(activity.context, "网络异常,请稍候再试！！");
			break;
		}
	}
}
