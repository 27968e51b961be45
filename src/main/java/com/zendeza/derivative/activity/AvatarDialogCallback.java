/*
 * Session callback for the personal centre screen whose success and failure handlers both do
 * nothing, so passing it runs the session check without any follow-up.
 */
package com.zendeza.derivative.activity;

import app.session.SessionChecker;

class AvatarDialogCallback implements SessionChecker.SessionCallback {
	/*callback that ignores both results*/
	final PersonalCenterActivity activity;

	AvatarDialogCallback(PersonalCenterActivity c) {
		this.activity = c;
	}

	@Override
	public void onSuccess() {

	}

	@Override
	public void onFailure() {

	}
}
