/*
 * Main-thread handler that dismisses GetCouponActivity's loading indicator on every message, then
 * switches on msg.what. 0 shows the empty layout, -1 shows the no-network view with a toast, 1
 * shows the coupons, 3 toasts the text in msg.obj and 4 shows a fixed success toast.
 */
package com.zendeza.derivative.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.dialog.ToastUtil;

class GetCouponHandler extends Handler {

	final GetCouponActivity activity;
	GetCouponHandler(GetCouponActivity getCouponActivity) {
		this.activity = getCouponActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.dismissLoading();
		switch (msg.what) {

		case 0:
			activity.couponList.setVisibility(View.GONE);
			activity.couponEmptyLayout.setVisibility(View.VISIBLE);
			activity.noNetworkView.setVisibility(View.GONE);

			break;
		case -1:
			activity.couponList.setVisibility(View.GONE);
			activity.couponEmptyLayout.setVisibility(View.GONE);
			activity.noNetworkView.setVisibility(View.VISIBLE);
			ToastUtil.showToast(activity.context, "网络出现错误,请检查您的网络");
			break;

		case 1:

			activity.showCoupons();

			break;

		case 3:
			// Code 3 requires msg.obj to be a String, otherwise the cast throws.
			String response = (String) msg.obj;
			ToastUtil.showToast(activity.context, response);

			break;
		case 4:
			ToastUtil.showToast(activity.context, "领取成功");
			break;
		default:
			break;
		}

	}

}
