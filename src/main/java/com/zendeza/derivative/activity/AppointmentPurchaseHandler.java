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
			// Fills the form from the first saved address, and only when one exists.
			if (activity.addressList != null && activity.addressList.size() > 0) {
				UserOrderInfo userOrderInfo = activity.addressList.get(0);
				activity.consigneeEdit.setText(userOrderInfo.name);
				activity.phoneEdit.setText(userOrderInfo.phone);
				activity.detailAddressEdit.setText(userOrderInfo.address);
				// area_info must hold at least three space-separated parts (province, city,
				// county); with fewer, strs[1] or strs[2] throws.
				String[] strs = userOrderInfo.area_info.split(" ");
				activity.provinceView.setText(strs[0]);
				activity.cityView.setText(strs[1]);
				activity.countiesView.setText(strs[2]);
			}
			break;
		}
	}
}
