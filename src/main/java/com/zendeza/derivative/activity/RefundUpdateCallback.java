/*
 * Handles the refund update response. With flag "1" it hides the content, shows an update toast
 * and reloads the detail through loadDetail. Any other flag shows the server's msg. Responses
 * without flag, and failures, are ignored.
 */
package com.zendeza.derivative.activity;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.ToastUtil;

import response.HttpResponse2;
import callback.HttpCallback;

class RefundUpdateCallback extends HttpCallback<String> {
	final RefundDetailActivity activity;
	
	RefundUpdateCallback( RefundDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(HttpResponse2<String> info) {
		try {
			String resultStr = info.result;
			JSONObject objectResult = new JSONObject(resultStr);
			if (objectResult.has("flag")) {
				String flagStr = objectResult.getString("flag");
				if ("1".equals(flagStr)) {
					// The content is hidden before loadDetail starts the reload.
					activity.contentScroll.setVisibility(View.GONE);
					ToastUtil.showToast(activity, "更新数据");
					activity.loadDetail();
				} else {
					// If msg is absent, getString throws JSONException, which is caught below, so
					// no toast appears.
					ToastUtil.showToast(activity, "" + objectResult.getString("msg"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onFailure(HttpException e, String msg) {
	}
	
}
