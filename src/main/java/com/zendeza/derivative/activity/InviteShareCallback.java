/*
 * Stores the "content" field of the share-text reply in the invite activity's shareText. A missing
 * field or invalid JSON leaves shareText unchanged and only prints the stack trace; request
 * failures are ignored.
 */
package com.zendeza.derivative.activity;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

import response.HttpResponse2;
import callback.HttpCallback;

class InviteShareCallback extends HttpCallback<String> {
	final InviteFriendsActivity activity;

	InviteShareCallback(InviteFriendsActivity inviteFriendsActivity) {
		this.activity = inviteFriendsActivity;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
	}

	@Override
	public void onSuccess(HttpResponse2<String> response) {
		try {
			JSONObject object = new JSONObject(response.result);
			activity.shareText = object.getString("content");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
