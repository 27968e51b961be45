/*
 * Handles the server reply to an address delete request for AddressListActivity. The reply must
 * hold a "flag" key; it is then parsed into ResultBean, and the flag picks the outcome. A flag of
 * -1 shows the server message, 0 shows a failure toast, and 1 shows a success toast and removes
 * the row at the position captured when the request was made. When that removal leaves no rows,
 * the empty-list layout replaces the list.
 */
package com.zendeza.derivative.activity;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.exception.HttpException;
import com.zendeza.derivative.info.ResultBean;

import org.json.JSONException;
import org.json.JSONObject;

import callback.HttpCallback;
import app.dialog.ToastUtil;
import response.HttpResponse2;

class AddressDeleteCallback extends HttpCallback<String> {
	final AddressListActivity activity;
	/**
	 * Index into activity.addressRows fixed at construction; it has to still point at the deleted
	 * row when the reply arrives.
	 */
	private final int position;

	AddressDeleteCallback(AddressListActivity activity,
			int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onSuccess(HttpResponse2<String> response) {
		try {
			String json = response.result;
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.has("flag")) {
				Gson gson = new Gson();
				ResultBean result = gson.fromJson(json,
						ResultBean.class);
				if (result.flag == -1) {
					activity.loadingDialog.dismiss();
					ToastUtil.showToast(activity.context,
							result.msg);
				} else if (result.flag == 0) {
					activity.loadingDialog.dismiss();
					ToastUtil.showToast(activity.context,
							"删除失败");
				} else if (result.flag == 1) {
					activity.loadingDialog.dismiss();
					ToastUtil.showToast(activity.context,
							"删除成功");
					activity.addressRows.remove(position);
					activity.addressAdapter
							.notifyDataSetChanged();
					
					// Same visibility set as an empty load: only the no-address layout stays
					// visible.
					if(activity.addressRows.size()==0){
						activity.addNoAddressLayout.setVisibility(View.VISIBLE);
						activity.addressListView.setVisibility(View.GONE);
						activity.newAddressLayout.setVisibility(View.GONE);
						activity.noNetworkView.setVisibility(View.GONE);
					}
				}
			}
		} catch (JsonSyntaxException e1) {
			e1.printStackTrace();
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpException exception, String msg) {
		activity.loadingDialog.dismiss();
		ToastUtil.showToast(activity.context, "删除失败");
	}
}
