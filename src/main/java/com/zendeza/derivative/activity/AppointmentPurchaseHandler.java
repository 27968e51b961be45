/*
 * Main-thread message handler for AppointmnetPurchaseActivity. A message with what 0 shows the
 * String carried in msg.obj as a toast. A message with what 1 fills the consignee, phone, address
 * and region fields from the first entry of activity.addressList, and does nothing when that list
 * is null or empty. Other what values are ignored.
 */
package com.zendeza.derivative.activity;

import android.os.Handler;
import android.os.Message;

import com.zendeza.derivative.info.UserOrderInfo;

import app.dialog.ToastUtil;

class AppointmentPurchaseHandler extends Handler {
	final AppointmnetPurchaseActivity activity;

	AppointmentPurchaseHandler(AppointmnetPurchaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			String info = (String) msg.obj;
			ToastUtil.showToast(activity.context, info);
			break;
		case 1:
			if (activity.addressList != null && activity.addressList.size() > 0) {
				// Only the first entry is used, even when the list holds several.
				UserOrderInfo userOrderInfo = activity.addressList.get(0);
				activity.consigneeEdit.setText(userOrderInfo.name);
				activity.phoneEdit.setText(userOrderInfo.phone);
				activity.detailAddressEdit.setText(userOrderInfo.address);
				// area_info holds up to three space-separated parts (province, city,
				// county); any missing part is shown as empty text.
				String[] strs = userOrderInfo.area_info.split(" ");
				activity.provinceView.setText(strs.length > 0 ? strs[0] : "");
				activity.cityView.setText(strs.length > 1 ? strs[1] : "");
				activity.countiesView.setText(strs.length > 2 ? strs[2] : "");
			}
			break;
		}
	}
}
