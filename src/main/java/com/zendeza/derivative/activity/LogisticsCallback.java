/*
 * Fills LogisticsActivity from a logistics reply parsed with Gson into LogisticsBean. Flag 1 with
 * a non-empty data list sets a LogisticsAdapter on the tracking list. Flags 1 and 0 both write the
 * tracking number and company name to their views. Unparseable replies and request errors show the
 * same error toast.
 */
package com.zendeza.derivative.activity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lidroid.xutils.exception.HttpException;
import com.zendeza.derivative.adapter.LogisticsAdapter;
import com.zendeza.derivative.info.LogisticsBean;
import com.zendeza.derivative.toolUtil.LogUtil;

import app.dialog.ToastUtil;
import response.HttpResponse2;
import callback.HttpCallback;

import java.util.List;

class LogisticsCallback extends HttpCallback<String> {
	final LogisticsActivity activity;

	LogisticsCallback(LogisticsActivity logisticsActivity) {
		this.activity = logisticsActivity;
	}

	@Override
	public void onFailure(HttpException exception, String msg) {
		ToastUtil.showToast(activity.context, "请求出错");
	}

	@Override
	public void onSuccess(HttpResponse2<String> response) {
		String result = response.result;
		LogUtil.logInfo("LogisticsActivity", result);
		Gson gson = new Gson();
		// Malformed JSON makes Gson throw and an empty body leaves logisticsBean null; both are
		// reported like a failed request.
		LogisticsBean logisticsBean;
		try {
			logisticsBean = gson.fromJson(result, LogisticsBean.class);
		} catch (JsonParseException e) {
			logisticsBean = null;
		}
		if (logisticsBean == null) {
			// Passing nulls is fine here because onFailure reads neither argument.
			onFailure(null, null);
			return;
		}
		if (1 == logisticsBean.flag) {
			if (logisticsBean.data != null) {
				if (logisticsBean.data.size() > 0) {
					List<LogisticsBean.Data> data = logisticsBean.data;
					LogisticsAdapter logisticsAdapter = new LogisticsAdapter(
							activity, data);
					activity.expressInfoList.setAdapter(logisticsAdapter);
				} else {
					// An empty data list shows a no-data toast, while a null list shows the server
					// message instead.
					ToastUtil.showToast(activity.context, "暂无数据信息");
				}
			} else {
				ToastUtil.showToast(activity.context, logisticsBean.message);
			}
			// The number and company are written even when there are no tracking entries to list.
			activity.expressNoView.setText(logisticsBean.codenumber);
			activity.expressNameView.setText(logisticsBean.companyname);
		} else if (0 == logisticsBean.flag) {
			ToastUtil.showToast(activity.context, logisticsBean.message);
			activity.expressNoView.setText(logisticsBean.codenumber);
			activity.expressNameView.setText(logisticsBean.companyname);
		}
	}
}
