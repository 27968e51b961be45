/*
 * Handles the server's reply to the phone-binding check sent by BindPhoneLoginCallback. It reads
 * the numeric flag from the JSON body, then either opens AddPhoneActivity or goes straight to
 * buying through the shared GroupBuyingItemActivity.
 */
package com.zendeza.derivative.activity;

import android.content.Intent;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

import response.HttpResponse2;
import callback.HttpCallback;

class BindPhoneCheckCallback extends HttpCallback<String> {
	/**
	 * Owning login callback; its activity field is the screen used to start intents and to call
	 * buyNow.
	 */
	final BindPhoneLoginCallback loginCallback;

	BindPhoneCheckCallback(BindPhoneLoginCallback bindPhoneLoginCallback) {
		this.loginCallback = bindPhoneLoginCallback;
	}

	@Override
	public void onSuccess(HttpResponse2<String> response) {
		try {

			String res = response.result;
			JSONObject json = new JSONObject(res);
			// A body without flag, or with a flag other than 0 or 1, changes nothing; malformed
			// JSON is only printed.
			if (json.has("flag")) {
				long flag = json.getLong("flag");
				// 没有绑定手机，进入绑定页面
				if (0 == flag) {
					Intent intent = new Intent(loginCallback.activity, AddPhoneActivity.class);
					intent.putExtra("mark", "1");
					loginCallback.activity.startActivity(intent);

					// 已经绑定了手机，进入购买
				} else if (1 == flag) {

					loginCallback.activity.buyNow();
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpException exception, String msg) {

	}

}
