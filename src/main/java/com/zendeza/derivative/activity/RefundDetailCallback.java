/*
 * Handles the refund detail response. Every success path first hides the loading indicator. When
 * the JSON has flag "1" and a row object, that row is parsed into a RefundDetailBean and bound to
 * the screen.
 */
package com.zendeza.derivative.activity;

import com.lidroid.xutils.exception.HttpException;
import com.zendeza.derivative.info.RefundDetailBean;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.ToastUtil;

import response.HttpResponse2;
import callback.HttpCallback;

import com.zendeza.derivative.toolUtil.LogUtil;

class RefundDetailCallback extends HttpCallback<String> {
	final RefundDetailActivity activity;
	
	RefundDetailCallback( RefundDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(HttpResponse2<String> info) {
		try {
			activity.hideLoading();
			String resultStr = info.result;
			LogUtil.logInfo("RefundDetail", "" + resultStr);
			JSONObject objectResult = new JSONObject(resultStr);
			// Missing keys show a data-format toast, while a present flag other than "1" shows
			// nothing.
			if (objectResult.has("flag") && objectResult.has("row")) {
				// getString in org.json converts a numeric flag to text, so a JSON 1 also equals
				// "1".
				String flagStr = objectResult.getString("flag");
				if ("1".equals(flagStr)) {
					JSONObject detailObject = objectResult.getJSONObject("row");
					RefundDetailBean bean = activity.parseBean(detailObject);
					activity.bindDetail(bean);
				}
			} else {
				ToastUtil.showToast(activity, "数据格式错误");
			}
		} catch (JSONException e) {
			// Parse errors are only printed to the stack trace; no toast is shown.
			activity.hideLoading();
			e.printStackTrace();
		}
	}
	
	@Override
	public void onFailure(HttpException e, String msg) {
		activity.hideLoading();
	}
	
}
