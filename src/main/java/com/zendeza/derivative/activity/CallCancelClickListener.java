/*
 * Cancel button of a dialog: a click logs the choice and dismisses the dialog given to the
 * constructor, and does nothing else.
 */
package com.zendeza.derivative.activity;

import android.app.Dialog;
import android.view.View;

import com.zendeza.derivative.toolUtil.LogUtil;

class CallCancelClickListener implements android.view.View.OnClickListener {
	final GroupBuyingItemActivity activity;
	private final Dialog dialog;

	CallCancelClickListener(GroupBuyingItemActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		LogUtil.logInfo("order_call", "取消拨打");
		dialog.dismiss();

	}
}
