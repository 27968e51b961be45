/*
 * Handles the reply to an address update. A flag of -1 shows the server message, and a flag of 0
 * or a network failure shows "修改失败". A flag of 1 requests the address list again and sets
 * activity.onReload, which AddressLoadCallback reads to show the success toast when the reloaded
 * list is non-empty.
 */
package com.zendeza.derivative.activity;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.zendeza.derivative.info.ResultBean;
import com.zendeza.derivative.toolUtil.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import callback.HttpCallback;
import app.dialog.ToastUtil;
import response.HttpResponse2;

class AddressSaveCallback extends HttpCallback<String> {
	final AddressListActivity activity;

	AddressSaveCallback(AddressListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(HttpResponse2<String> response) {
		String json = response.result;
		LogUtil.logInfo("save_address", json);
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.has("flag")) {
				Gson gson = new Gson();
				ResultBean result = gson.fromJson(json,
						ResultBean.class);
				if (result.flag == -1) {
					ToastUtil.showToast(activity.context, result.msg);
				} else if (result.flag == 0) {
					ToastUtil.showToast(activity.context, "修改失败");
				} else if (result.flag == 1) {
					activity.loadAddressList(activity.sessionId);
					activity.onReload = true;
				}
			}
		} catch (JSONException e2) {
			// A reply that is not a JSON object is only logged; no toast is shown.
			e2.printStackTrace();
		}
	}
	
	@Override
	public void onFailure(HttpException exception, String msg) {
		ToastUtil.showToast(activity.context, "修改失败");
	}
}
