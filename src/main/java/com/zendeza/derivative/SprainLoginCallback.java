/*
 * Handles the Rong IM token lookup started by the splash screen. A token leads to a connection
 * whose result ImConnectCallback records, and a failed lookup sets imConnected to false.
 */
package com.zendeza.derivative;

import app.session.RongConnector;

class SprainLoginCallback implements RongConnector.TokenListener {
	final SprainActivity activity;

	SprainLoginCallback(SprainActivity listener) {
	    activity = listener;
	}

	@Override
	public void onToken(String token) {
	    DerivativeApplication application = (DerivativeApplication) activity.getApplication();
	    RongConnector.connectWithListener(token, activity, application, new ImConnectCallback(this, application));
	}

	@Override
	public void onFailure() {
	    ((DerivativeApplication) activity.getApplication()).imConnected = false;
	}
}
