/*
 * Click handler for one coupon row. It holds the row's JSON and the adapter, and defers the
 * exchange to CouponGetCallback until SessionChecker confirms a session.
 */
package com.zendeza.derivative.activity;

import android.view.View;

import org.json.JSONObject;

import app.session.SessionChecker;

class CouponItemClickListener implements View.OnClickListener {
	private final JSONObject json;
	final GetCouponActivity.CouponAdapter holder;

	CouponItemClickListener(GetCouponActivity.CouponAdapter couponAdapter, JSONObject json) {
		this.holder = couponAdapter;
		this.json = json;
	}

	@Override
	public void onClick(View v) {

		SessionChecker.checkSession(holder.activity.context, new CouponGetCallback(this, json));

	}
}
