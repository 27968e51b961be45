/*
 * Second step of the messaging login on the registration screen. Once a token arrives, it opens
 * the connection through RongConnector and passes an ImConnectListener2 that records the outcome.
 * If no token is obtained, it marks the application as not connected.
 */
package com.zendeza.derivative.activity;

import app.session.RongConnector;

import com.zendeza.derivative.DerivativeApplication;

class ImLoginListener2 implements RongConnector.TokenListener {
	final RegisterActivity activity;
	
	ImLoginListener2( RegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onToken(String token) {
		final DerivativeApplication application = (DerivativeApplication) activity.getApplication();
		RongConnector.ConnectListener listener = new ImConnectListener2(this, application);
		// The registration activity and the application are both passed along with the token, and
		// the connection result comes back through the listener.
		RongConnector.connectWithListener(token, activity, application, listener);
	}
	
	@Override
	public void onFailure() {
		DerivativeApplication application = (DerivativeApplication) activity.getApplication();
		application.imConnected = false;
	}
	
}
