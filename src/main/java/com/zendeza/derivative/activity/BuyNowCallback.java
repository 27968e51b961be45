/*
 * Handles the server reply to a buy-now request from GroupBuyingItemActivity. A flag of 1 opens
 * BalanceActivity with "is_buy_now" set to "1". Any other flag that comes with a msg resets the
 * quantity field to 1 and shows that message. Request failures are ignored.
 */
package com.zendeza.derivative.activity;

import android.content.Intent;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.ToastUtil;
import response.HttpResponse2;
import callback.HttpCallback;

import com.zendeza.derivative.toolUtil.LogUtil;

class BuyNowCallback extends HttpCallback<String> {
	final GroupBuyingItemActivity activity;

	BuyNowCallback(GroupBuyingItemActivity groupBuyingItemActivity) {
		this.activity = groupBuyingItemActivity;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
	}

	@Override
	public void onSuccess(HttpResponse2<String> response) {
		try {
			JSONObject object = new JSONObject(response.result);
			LogUtil.logInfo("result", response.result + "");
			// A reply without "flag" changes nothing, and a parse error is only printed.
			if (object.has("flag")) {
				if (1 == object.getLong("flag")) {
					// resumePending keeps repeated flag-1 replies from opening BalanceActivity
					// again while it stays true.
					if (!activity.resumePending) {
						Intent intent = new Intent(activity,
								BalanceActivity.class);
						intent.putExtra("is_buy_now", "1");
						activity.startActivity(intent);
						activity.resumePending = true;
					}
				} else {
					if (object.has("msg")) {
						activity.numInput.setText("1");
						// Selection 1 places the cursor after the single character "1".
						activity.numInput.setSelection(1);
						ToastUtil.showToast(activity,
								object.getString("msg"));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
