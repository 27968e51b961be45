/*
 * Turns a region list reply into a single-choice dialog. The reply is parsed into LocationBean,
 * and the area names are joined with commas and split back into an array. The dialog, titled "选择"
 * plus the title, lists the names with the first one checked. A pick is handled by
 * LocationChoiceListener2, which receives this callback, the target TextView, the names and the
 * rows. An empty row list shows "没有查到数据"; a network failure shows "网络错误".
 */
package com.zendeza.derivative.activity;

import android.app.AlertDialog;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.zendeza.derivative.activity.AppointmnetPurchaseActivity.LocationBean;
import com.zendeza.derivative.activity.AppointmnetPurchaseActivity.LocationBean.Rows;

import java.util.List;

import callback.HttpCallback;
import app.dialog.ToastUtil;
import response.HttpResponse2;

class LocationQueryCallback extends HttpCallback<String> {
	final AppointmnetPurchaseActivity activity;
	private final String title;
	private final TextView textView;

	LocationQueryCallback(AppointmnetPurchaseActivity activity, String title,
			TextView textView) {
		this.activity = activity;
		this.title = title;
		this.textView = textView;
	}

	@Override
	public void onSuccess(HttpResponse2<String> response) {
		Gson gson = new Gson();
		activity.loadingDialog.dismiss();
		String json = response.result;
		LocationBean locationBean = gson.fromJson(
				json, LocationBean.class);
		if (locationBean.rows.size() != 0) {
			List<Rows> list = locationBean.rows;
			StringBuilder sBuilder = new StringBuilder();
			for (Rows rows : list) {
				String areaName = rows.area_name;
				if (sBuilder.length() == 0) {
					sBuilder.append(areaName);
				} else {
					sBuilder.append("," + areaName);
				}
			}
			Log.i("Location", sBuilder.toString());
			// For rows named A and B, the builder holds "A,B" and the split gives {"A", "B"}, one
			// entry per row in the same order.
			String[] areaNames = sBuilder.toString().split(",");
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("选择" + title);
			builder.setSingleChoiceItems(areaNames, 0,
					new LocationChoiceListener2(this,textView,areaNames,list));
			builder.show();
		} else {
			activity.loadingDialog.dismiss();
			ToastUtil.showToast(activity.context, "没有查到数据");
		}
	}

	@Override
	public void onFailure(HttpException exception, String msg) {
		activity.loadingDialog.dismiss();
		ToastUtil.showToast(activity.context, "网络错误");
	}
}
