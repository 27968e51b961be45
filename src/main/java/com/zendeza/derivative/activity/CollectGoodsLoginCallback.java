/*
 * After the session check succeeds, marks the collect button as collected at once and sends a GET
 * request to add goodsId to the user's favourites. It passes itself to CollectGoodsCallback for
 * the reply.
 */
package com.zendeza.derivative.activity;

import com.zendeza.derivative.R;

import app.session.SessionChecker;
import request.Request;

class CollectGoodsLoginCallback implements SessionChecker.SessionCallback {
	final GroupBuyingItemActivity activity;
	private final String goodsId;

	CollectGoodsLoginCallback(GroupBuyingItemActivity activity, String goodsId) {
		this.activity = activity;
		this.goodsId = goodsId;
	}

	@Override
	public void onSuccess() {

		activity.collectButton.setBackgroundResource(R.drawable.tuan_yishoucang);

		String sessionid = "";
		// Without a user store, the request is still sent, but with no session id value.
		if (activity.userStore != null) {
			sessionid = activity.userStore.getSession();// 获取当前用户的sessionid
		}

		String collecturl = "http://mapi.mall.example/goods/goodsCollect/add.do?goodsid=" + goodsId + "&app_sessionid="
				+ sessionid;

		activity.requester.send(Request.HttpMethod.GET, collecturl, new CollectGoodsCallback(this));

	}

	@Override
	public void onFailure() {
	}
}
