/*
 * Called by SessionChecker once the user is logged in after a coupon row is clicked. It reads the
 * coupon id from the row's JSON, shows a loading dialog on GetCouponActivity and starts
 * ExchangeCouponTask with that id.
 */
package com.zendeza.derivative.activity;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.LoadingDialogs;
import app.session.SessionChecker;

class CouponGetCallback implements SessionChecker.SessionCallback {
	final CouponItemClickListener clickListener;
	private final JSONObject json;

	CouponGetCallback(CouponItemClickListener couponItemClickListener, JSONObject json) {
		this.clickListener = couponItemClickListener;
		this.json = json;
	}

	@Override
	public void onSuccess() {
		try {

			// A row without an id throws here, before the dialog is created, so nothing is shown
			// or started.
			String tid = json.getString("id");
			clickListener.holder.activity.loadingDialog = LoadingDialogs.createProgressDialog(clickListener.holder.activity.context,
					"数据获取中....");
			clickListener.holder.activity.loadingDialog.show();
			clickListener.holder.activity.new ExchangeCouponTask().execute(new String[]{tid});
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onFailure() {
	}
}
