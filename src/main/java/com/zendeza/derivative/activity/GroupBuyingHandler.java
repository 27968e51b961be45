/*
 * Drives GroupBuyingActivity's load sequence on the main thread. Message 1 starts ClassListTask.
 * Message 6 builds the category list and tabs, then starts GroupBuyTask. Message 3 merges the
 * returned rows into the application-wide groupBuyList. Every message first dismisses the loading
 * dialog.
 */
package com.zendeza.derivative.activity;

import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONException;

import app.dialog.ToastUtil;

class GroupBuyingHandler extends Handler {
	final GroupBuyingActivity activity;

	GroupBuyingHandler(GroupBuyingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);

		activity.dismissLoadingDialog();

		switch (msg.what) {

		case 6:
			activity.buildCategoryList();
			// 添加活动专场和分类标签
			activity.addBottomCategoryTabs();
			activity.addTopCategoryTabs();
			// The task takes the page size and then the page index as strings, for example 10 and
			// 1.
			activity.new GroupBuyTask().execute(new String[]{activity.pageSize + "", activity.pageIndex + ""});
			break;

		case 1:
			// 初始化团购数据数据

			activity.new ClassListTask().execute(new String[0]);
			break;
		case -1:
			ToastUtil.showToast(activity.context, "网络出现错误,请检查您的网络");
			break;
		case 3:

			// Page 1 resets the shared list so a new category starts empty; later pages append
			// after its current length.
			if (activity.pageIndex == 1) {
				activity.application.groupBuyList = new JSONArray();
			}

			int current = activity.application.groupBuyList.length();
			for (int i = 0; i < activity.groupBuyRows.length(); i++) {

				try {
					activity.application.groupBuyList.put(current++, activity.groupBuyRows.getJSONObject(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			 // With no adapter yet, setupBanner runs. Otherwise, when loading more, the list
			 // scrolls to the last row before the new ones, for example 30 - 1 - 10 = 19, and the
			 // adapter is then refreshed.
			 if (activity.groupBuyAdapter == null) {
			 activity.setupBanner();
			
			 } else {
			 if (activity.loadingMore == 1) {
			 activity.listView.setSelection(activity.application.groupBuyList.length() - 1 -
			 activity.groupBuyRows.length());
			 }
			 activity.groupBuyAdapter.notifyDataSetChanged();
			 }

			break;

		case 4:
			ToastUtil.showToast(activity.context, "团购商品信息失败,请稍候再试");
			break;
		}

	}
}
