/*
 * Session check callback: when the session is valid it shows the loading dialog and requests the
 * address list with activity.sessionId; an invalid session does nothing.
 */
package com.zendeza.derivative.activity;

import app.session.SessionChecker;

class AddressRefreshCallback implements SessionChecker.SessionCallback {
	final AddressListActivity activity;

	AddressRefreshCallback(AddressListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		activity.showLoadingDialog();
		activity.loadAddressList(activity.sessionId);
	}

	@Override
	public void onFailure() {
		// do nothing
	}
}
