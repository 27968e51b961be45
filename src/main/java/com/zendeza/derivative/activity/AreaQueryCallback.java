/*
 * Turns a server area-query response into a single-choice dialog listing area names, with a toast
 * when nothing is found or the request fails. It closes the activity's progress dialog in every
 * path. Choosing an entry is handled by LocationChoiceListener, which receives both the shown
 * names and the parsed rows so it can map a picked index back to its row and write into the target
 * view.
 */
package com.zendeza.derivative.activity;

import android.app.AlertDialog;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;

import callback.HttpCallback;
import response.HttpResponse2;
import app.dialog.ToastUtil;

import java.util.List;

class AreaQueryCallback extends HttpCallback<String> {
	/*shows the queried areas in a choice dialog*/
	final AddSubscibeActivity activity;

	private final String title;

	private final TextView targetView;

	AreaQueryCallback(AddSubscibeActivity activity, String title, TextView targetView) {
		this.activity = activity;
		this.title = title;
		this.targetView = targetView;
	}

	@Override
	public void onSuccess(HttpResponse2<String> responseInfo) {
		// The progress dialog is closed before parsing, so it is gone whether the list or the
		// empty-data toast follows.
		activity.dialog.dismiss();
		String result = responseInfo.result;

		// 解析json格式数据
		AddSubscibeActivity.LocationBean locationBean = new Gson()
				.fromJson(result, AddSubscibeActivity.LocationBean.class);
		// A null parse result, a null rows list or an empty list reaches the
		// toast.
		if (locationBean != null && locationBean.rows != null && locationBean.rows.size() != 0) {
			List<AddSubscibeActivity.LocationBean.Rows> rows = locationBean.rows;
			// The names are joined with commas and split back into an array; for rows "A", "B"
			// this gives "A,B" and then {"A", "B"}.
			StringBuilder stringBuffer = new StringBuilder();
			for (AddSubscibeActivity.LocationBean.Rows area : rows) {
				String areaName = area.area_name;
				if (stringBuffer.length() == 0) {
					stringBuffer.append(areaName);
				} else {
					stringBuffer.append("," + areaName);
				}
			}
			Log.i("Location", stringBuffer.toString());
			final String[] strings = stringBuffer.toString().split(",");
			// The dialog title is the caller's title prefixed with a "choose" label.
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("选择" + title);
			// Index 0 is preselected, so the first area shows as checked when the dialog opens.
			builder.setSingleChoiceItems(strings, 0, new LocationChoiceListener(this, targetView, strings, rows));
			builder.show();
		} else {
			activity.dialog.dismiss();
			ToastUtil.showToast(activity.context, "没有查到数据");
		}
	}

	@Override
	public void onFailure(HttpException e, String s) {
		// Network errors close the progress dialog and show a network-error toast instead of any
		// list.
		activity.dialog.dismiss();
		ToastUtil.showToast(activity.context, "网络出错");
	}
}
