/*
 * Reports the result of an invite request. A reply whose flag is 1 gives a fixed success toast,
 * and any other flag shows the server's msg; request failures are ignored.
 */
package com.zendeza.derivative.activity;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.zendeza.derivative.info.ResultBean;
import com.zendeza.derivative.toolUtil.LogUtil;

import app.dialog.ToastUtil;
import response.HttpResponse2;
import callback.HttpCallback;

class InviteResultCallback extends HttpCallback<String> {
	final InviteFriendsActivity activity;

	InviteResultCallback(InviteFriendsActivity inviteFriendsActivity) {
		this.activity = inviteFriendsActivity;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
	}

	@Override
	public void onSuccess(HttpResponse2<String> response) {
		LogUtil.logInfo("xx", response.result);
		ResultBean bean = new Gson().fromJson(response.result, ResultBean.class);
		// Every flag other than 1, including 0, falls through to the server message.
		if (1 == bean.flag) {
			ToastUtil.showToast(activity, "邀请成功");
		} else {
			ToastUtil.showToast(activity, bean.msg);
		}
	}
}
