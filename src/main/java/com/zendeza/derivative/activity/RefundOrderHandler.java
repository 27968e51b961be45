/*
 * Handler for the refund order list. Every message first hides the loading indicator. Message what
 * -1 and 0 show error toasts, and 1 appends the activity's latest rows to the application-wide
 * collectList and refreshes the list. Page 1 clears collectList first, so later pages accumulate.
 */
package com.zendeza.derivative.activity;

import android.os.Handler;

import org.json.JSONArray;
import org.json.JSONException;

import app.dialog.ToastUtil;

class RefundOrderHandler extends Handler {
	
	RefundOrderHandler(RefundOrderActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(android.os.Message msg) {
		super.handleMessage(msg);
		activity.hideLoading();
		switch (msg.what) {
			case -1:
				ToastUtil.showToast(activity.context, "数据获取失败，请检查网络连接");
				break;
			case 0:
				ToastUtil.showToast(activity.context, (String) msg.obj);
				break;
			case 1:
				if (activity.pageNo == 1) {
					activity.application.collectList = new JSONArray();
				}
				// Appending starts at the current length, so with 10 stored rows the new rows go
				// to 10, 11 and so on.
				int index = activity.application.collectList.length();
				for (int i = 0; i < activity.rows.length(); i++) {
					try {
						activity.application.collectList.put(index++, activity.rows.getJSONObject(i));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// The first load creates the adapter, and later loads notify the existing one.
				if (activity.adapter == null) {
					activity.initAdapter();
				} else {
					if (activity.firstPage == 1) {
						// With 10 old rows and 5 new ones the list holds 15, so the selection is
						// 15 - 1 - 5 = 9, the last old row.
						activity.listView.setSelection(activity.application.collectList.length() - 1
								- activity.rows.length());
					}
					activity.adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
		}
	}

	final RefundOrderActivity activity;
}
