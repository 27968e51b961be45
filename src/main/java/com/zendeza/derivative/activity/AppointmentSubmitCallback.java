/*
 * Handles the reply to an appointment submission. The body is parsed into ResultBean; flag 1 shows
 * "预约成功" and closes the activity, and any other flag shows the server message. A parse failure or
 * a null result is routed to onFailure. Every path dismisses the loading dialog and re-enables
 * saveButton.
 */
package com.zendeza.derivative.activity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lidroid.xutils.exception.HttpException;
import com.zendeza.derivative.info.ResultBean;
import com.zendeza.derivative.toolUtil.LogUtil;

import callback.HttpCallback;
import app.dialog.ToastUtil;
import response.HttpResponse2;

class AppointmentSubmitCallback extends HttpCallback<String> {
	final AppointmnetPurchaseActivity activity;
	private Gson gson;
	private ResultBean result;

	AppointmentSubmitCallback(AppointmnetPurchaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(HttpResponse2<String> response) {
		String json = response.result;
		LogUtil.logInfo("AddSub", json);
		gson = new Gson();
		try {
			result = gson.fromJson(json, ResultBean.class);
		} catch (JsonParseException e) {
			// Gson returns null for an empty body, so both a malformed reply and an empty reply
			// reach the null check below.
			result = null;
		}
		if (result == null) {
			onFailure(null, null);
			return;
		}
		activity.loadingDialog.dismiss();
		if (1 == result.flag) {

			activity.saveButton.setEnabled(true);

			ToastUtil.showToast(activity.context, "预约成功");

			activity.finish();

		} else {
			activity.saveButton.setEnabled(true);
			ToastUtil.showToast(activity.context,
					result.msg);
		}
	}

	@Override
	public void onFailure(HttpException exception, String msg) {
		activity.loadingDialog.dismiss();
		activity.saveButton.setEnabled(true);
		ToastUtil.showToast(activity.context, "提交失败");
	}
}
