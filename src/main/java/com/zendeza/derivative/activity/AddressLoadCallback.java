/*
 * Handles the reply to an address list request and switches AddressListActivity between its empty,
 * list and error states. A reply with flag 1 and rows replaces activity.addressRows and builds a
 * fresh AddressAdapter over them. A flag of 0 or an empty row list shows the no-address layout.
 * Any other flag or a parse error goes through onFailure, which dismisses the loading dialog and
 * shows "加载出错".
 */
package com.zendeza.derivative.activity;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.exception.HttpException;
import com.zendeza.derivative.info.AddressBean;
import com.zendeza.derivative.toolUtil.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import callback.HttpCallback;
import app.dialog.ToastUtil;
import response.HttpResponse2;

class AddressLoadCallback extends HttpCallback<String> {
	final AddressListActivity activity;

	AddressLoadCallback(AddressListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(HttpResponse2<String> response) {
		try {
			String json = response.result;
			LogUtil.logInfo("addressResult", json);
			JSONObject jsonObject = new JSONObject(json);
			// Without a "flag" key the loading dialog is dismissed and a load error is shown.
			if (jsonObject.has("flag")) {
				Gson gson = new Gson();
				AddressBean result = gson.fromJson(json,
						AddressBean.class);
				if (result.flag == 0) {
					activity.dismissLoadingDialog();
					activity.addNoAddressLayout.setVisibility(View.VISIBLE);
					activity.addressListView.setVisibility(View.GONE);
					activity.newAddressLayout.setVisibility(View.GONE);
					activity.noNetworkView.setVisibility(View.GONE);
					ToastUtil.showToast(activity.context, "没有查到数据");
				} else if (result.flag == 1) {
					activity.dismissLoadingDialog();
					// The list layout is shown first and switched back below if the server
					// returned zero rows.
					activity.addNoAddressLayout.setVisibility(View.GONE);
					activity.addressListView.setVisibility(View.VISIBLE);
					activity.newAddressLayout.setVisibility(View.VISIBLE);
					activity.noNetworkView.setVisibility(View.GONE);
						activity.addressRows = result.rows.rows;
						if (activity.addressRows.size() == 0) {
							activity.addNoAddressLayout.setVisibility(View.VISIBLE);
							activity.addressListView.setVisibility(View.GONE);
							activity.newAddressLayout.setVisibility(View.GONE);
							activity.noNetworkView.setVisibility(View.GONE);
						} else {
							// onReload is set by the save callback before this reload
							// returns, so "修改成功" appears after an edit. The flag is never cleared
							// here, so every later non-empty reload shows the toast too.
							if (activity.onReload) {
								ToastUtil.showToast(activity.context,
										"修改成功");
							}
							// A new adapter is built on each successful load instead of refreshing
							// the old one, so later deletes notify the adapter built from this
							// list.
							activity.addressAdapter = activity.new AddressAdapter(
									activity, activity.addressRows);
							activity.addressListView.setAdapter(activity.addressAdapter);
						}
				} else {
					// onFailure ignores its arguments, so passing nulls here just reuses its
					// dismiss-and-toast path.
					onFailure(null, null);
				}
			} else {
				onFailure(null, null);
			}

		} catch (JsonSyntaxException e1) {
			e1.printStackTrace();
			onFailure(null, null);
		} catch (JSONException e2) {
			e2.printStackTrace();
			onFailure(null, null);
		}
	}

	@Override
	public void onFailure(HttpException exception, String msg) {
		activity.dismissLoadingDialog();
		ToastUtil.showToast(activity.context, "加载出错");
	}
}
