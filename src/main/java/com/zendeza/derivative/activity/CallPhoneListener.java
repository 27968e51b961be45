/*
 * Click handler for a dialog button that calls a stored number with ACTION_CALL and then dismisses
 * the dialog.
 */
package com.zendeza.derivative.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.zendeza.derivative.toolUtil.LogUtil;

class CallPhoneListener implements View.OnClickListener {
	private final String phone;
	final GroupBuyingItemActivity activity;
	private final Dialog dialog;

	CallPhoneListener(GroupBuyingItemActivity groupBuyingItemActivity,
			String phoneStr, Dialog mDialog) {
		this.activity = groupBuyingItemActivity;
		this.phone = phoneStr;
		this.dialog = mDialog;
	}

	@Override
	public void onClick(View view) {
		LogUtil.logInfo("order_call", "点击拨打");
		// With an empty or null number nothing happens, and the dialog stays open.
		if (!TextUtils.isEmpty(phone)) {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ phone));
			activity.startActivity(intent);
			dialog.dismiss();
		}
	}
}
