/*
 * Records in the shared DerivativeApplication whether the RongConnector connection started from
 * the login screen succeeded, by setting imConnected to true or false. Both outcomes are also
 * logged.
 */
package com.zendeza.derivative.activity;

import com.zendeza.derivative.DerivativeApplication;
import com.zendeza.derivative.toolUtil.LogUtil;

import app.session.RongConnector;

class ImConnectListener implements RongConnector.ConnectListener {
	final ImLoginListener listener;
	private final DerivativeApplication application;

	ImConnectListener(ImLoginListener imLoginListener,
			DerivativeApplication application) {
		this.listener = imLoginListener;
		this.application = application;
	}

	@Override
	public void onFailure() {
		LogUtil.logInfo("im_xx", "登录界面，融云连接失败");
		application.imConnected = false;
	}

	@Override
	public void onSuccess() {
		LogUtil.logInfo("im_xx", "登录界面，融云连接成功");
		application.imConnected = true;
	}
}
