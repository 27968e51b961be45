/*
 * Receives the result of the messaging connection started from the registration screen, logs it,
 * and records success or failure in the application's imConnected flag.
 */
package com.zendeza.derivative.activity;

import app.session.RongConnector;

import com.zendeza.derivative.DerivativeApplication;
import com.zendeza.derivative.toolUtil.LogUtil;

class ImConnectListener2 implements RongConnector.ConnectListener {
	final ImLoginListener2 outer;
	private final DerivativeApplication application;
	
	ImConnectListener2(ImLoginListener2 outer, DerivativeApplication application) {
		this.outer = outer;
		this.application = application;
	}
	
	@Override
	public void onSuccess() {
		LogUtil.logInfo("im_xx", "注册界面，融云连接成功");
		// The flag is stored on the application object, so it outlives this screen and other code
		// can read it.
		application.imConnected = true;
	}
	
	@Override
	public void onFailure() {
		LogUtil.logInfo("im_xx", "注册界面，融云连接失败");
		application.imConnected = false;
	}
	
}
