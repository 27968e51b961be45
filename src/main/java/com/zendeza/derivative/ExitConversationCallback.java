/*
 * Logs the result of sending a message through RongIMClient. An error is logged with the error
 * code's message; a success goes through onExitSuccess, which logs the Integer passed to
 * onSuccess.
 */
package com.zendeza.derivative;

import com.zendeza.derivative.toolUtil.EventTracker;

import io.rong.imlib.RongIMClient;

/**
 * 结束融云界面回调函数
 */
class ExitConversationCallback extends RongIMClient.SendMessageCallback {
	final MainActivity activity;

	ExitConversationCallback(MainActivity activity) {
	    this.activity = activity;
	}

	@Override
	public void onSuccess(Integer integer) {
	    onExitSuccess(integer);
	}

	@Override
	public void onError(Integer integer, RongIMClient.ErrorCode errorcode) {

	    EventTracker.logInfo("im_xx", "退出会话失败" + errorcode.getMessage());
	}

	public void onExitSuccess(Integer integer) {
	    EventTracker.logInfo("im_xx", "退出会话成功" + integer);
	}
}
