/*
 * Runs once SessionChecker reports a valid session. Goods whose is_need_bind_phone is "1" first
 * ask the server whether a phone is bound, and BindPhoneCheckCallback handles the reply; all other
 * goods call buyNow directly.
 */
package com.zendeza.derivative.activity;

import com.zendeza.derivative.toolUtil.LogUtil;

import app.session.SessionChecker;
import request.Request;

class BindPhoneLoginCallback implements SessionChecker.SessionCallback {
	final GroupBuyingItemActivity activity;

	BindPhoneLoginCallback(GroupBuyingItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {

		// 如果是需要绑定手机的商品，就先看是否已经绑定，
		// 如果没有绑定则弹出绑定界面，
		// 如果已经绑定则直接跳转到订单确认界面，

		LogUtil.logInfo("is_need_bind", "need:" + activity.tuanInfo.is_need_bind_phone);

		// 需要绑定手机的商品
		if ("1".equals(activity.tuanInfo.is_need_bind_phone)) {

			String ischeckUrl = "http://mapi.mall.example/user/home/isHasBindMobile.do?app_sessionid="
					+ activity.userStore.getSession();
			// The session id goes in the query string, and the callback reaches the activity back
			// through this object.
			activity.requester.send(Request.HttpMethod.GET, ischeckUrl, new BindPhoneCheckCallback(this));

			// 不需要绑定手机的商品
		} else {
			activity.buyNow();
		}

	}

	@Override
	public void onFailure() {
	}
}
