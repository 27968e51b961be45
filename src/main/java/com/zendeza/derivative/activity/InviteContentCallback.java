/*
 * Stores the "content" field of the server reply in the invite activity's smsText. A reply without
 * that field, or with invalid JSON, leaves smsText unchanged and only prints the stack trace;
 * request failures are ignored.
 */
package com.zendeza.derivative.activity;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

import response.HttpResponse2;
import callback.HttpCallback;

class InviteContentCallback extends HttpCallback<String> {
	final InviteFriendsActivity activity;

	InviteContentCallback(InviteFriendsActivity inviteFriendsActivity) {
		this.activity = inviteFriendsActivity;
	}
	@Override
	public void onFailure(HttpException arg0, String arg1) {
	}

	@Override
	public void onSuccess(HttpResponse2<String> response) {
		try {
			JSONObject object = new JSONObject(response.result);
			activity.smsText = object.getString("content");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
