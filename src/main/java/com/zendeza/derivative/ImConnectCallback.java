/*
 * Records the result of the Rong IM connection made from the splash screen. Success sets the
 * application's imConnected to true and failure sets it to false, each with a log line.
 */
package com.zendeza.derivative;

import com.zendeza.derivative.toolUtil.EventTracker;

import app.session.RongConnector;

class ImConnectCallback implements RongConnector.ConnectListener {
	final SprainLoginCallback outer;
	private final DerivativeApplication application;

	ImConnectCallback(SprainLoginCallback outer, DerivativeApplication application) {
		this.outer = outer;
		this.application = application;
	}

	@Override
	public void onSuccess() {
	    EventTracker.logInfo("im_xx", "闪屏界面，融云连接成功");
	    application.imConnected = true;
	}

	@Override
	public void onFailure() {
	    EventTracker.logInfo("im_xx", "闪屏界面，融云连接失败");
	    application.imConnected = false;
	}
}
