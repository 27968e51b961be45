/*
 * Session check result for the recommend-friend screen. With a valid session it opens the invite
 * screen; otherwise it stores invite_login = "1", the key RegisterResultHandler reads after login.
 */
package com.zendeza.derivative.activity;

import android.content.Intent;

import app.session.SessionChecker;

class InviteCallbackImpl implements SessionChecker.SessionCallback {
	
	final RecommendFriendActivity activity;
	
	InviteCallbackImpl( RecommendFriendActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess() {
		Intent intent = new Intent(activity.context, InviteFriendsActivity.class);
		activity.startActivity(intent);
	}
	
	@Override
	public void onFailure() {
		// commit() writes the preference synchronously before this method returns.
		activity.preferences.edit().putString("invite_login", "1").commit();
	}
	
}
