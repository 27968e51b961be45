/*
 * First step of the IM login from LoginActivity. When a token arrives, it connects through
 * RongConnector with an ImConnectListener that records the outcome in the application. If no token
 * is obtained, imConnected is set to false directly.
 */
package com.zendeza.derivative.activity;

import com.zendeza.derivative.DerivativeApplication;

import app.session.RongConnector;

class ImLoginListener implements RongConnector.TokenListener {
	final LoginActivity activity;

	ImLoginListener(LoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	@Override
	public void onFailure() {
		((DerivativeApplication) activity.getApplication()).imConnected = false;
	}

	@Override
	public void onToken(String imTokenStr) {
		DerivativeApplication application = (DerivativeApplication) activity.getApplication();
		RongConnector.connectWithListener(imTokenStr, activity, application,
				new ImConnectListener(this, application));
	}
}
