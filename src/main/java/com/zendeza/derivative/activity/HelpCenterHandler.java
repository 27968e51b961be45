package com.zendeza.derivative.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONArray;

/**
 * Turns the help-list load result into one of three screens: empty, list, or no network.
 */
class HelpCenterHandler extends Handler {
	final HelpCenterActivity activity;

	HelpCenterHandler(HelpCenterActivity helpCenterActivity) {
		this.activity = helpCenterActivity;
	}

	@Override
	public void handleMessage(Message message) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		// The message object is stored before the switch for every code, including -1 and 0; an object that is not an array is stored as null.
		activity.helpRows = message.obj instanceof JSONArray ? (JSONArray) message.obj : null;
		switch (message.what) {
		// Code 0 means an empty list, 1 means rows to show, and -1 means no network; other codes
		// change no views.
		case 0:
			// 列表为空
			activity.noNetworkView.setVisibility(View.GONE);
			activity.contentLayout.setVisibility(View.GONE);
			activity.emptyText.setVisibility(View.VISIBLE);
			break;
		case 1:
			activity.noNetworkView.setVisibility(View.GONE);
			activity.contentLayout.setVisibility(View.VISIBLE);
			activity.emptyText.setVisibility(View.GONE);
			// Called only after helpRows has been set above, and only after the list is visible.
			activity.showHelpList();
			break;
		case -1:
			// 没有网络
			activity.noNetworkView.setVisibility(View.VISIBLE);
			activity.contentLayout.setVisibility(View.GONE);
			activity.emptyText.setVisibility(View.GONE);
			break;
		}
	}
}
