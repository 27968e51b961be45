/*
 * Main-thread handler for GoodsCategoryActivity. It takes its code from the result int in the
 * message Bundle, not from msg.what, and its text from the msg entry.
 */
package com.zendeza.derivative.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.dialog.ToastUtil;

class GoodsCategoryHandler extends Handler {
	final GoodsCategoryActivity activity;

	GoodsCategoryHandler(GoodsCategoryActivity activity) {

		this.activity = activity;

	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle data = msg.getData();
		// A Bundle without a result entry reads as 0 and takes the toast branch.
		int what = data.getInt("result");
		String content = data.getString("msg");// 通过bundle来传内容
		switch (what) {
			case 0: {
				ToastUtil.showToast(activity.context, content);
				break;

			}

			// 显示连接出现错误是的提示
			case -1: {
				if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
					activity.loadingDialog.dismiss();
				}

				ToastUtil.showToast(activity.context, "网络连接超时,请重试");
				break;

			}

			// 成功添加调用初始化函数
			case 1: {
				// Code 1 starts GetGoodsCategoryTask with the msg text as its argument. The
				// loading dialog stays open until a code 2 or -1 message arrives.
				activity.new GetGoodsCategoryTask().execute(new String[]{content});

				break;
			}

			case 2:

				if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
					activity.loadingDialog.dismiss();
				}

				// The first code 2 message builds the list; later ones only refresh the existing
				// adapter.
				if (activity.adapter == null) {
					activity.showCategoryList();
				} else {
					activity.adapter.notifyDataSetChanged();
				}

				break;

			default:
				break;
		}

	}
}
