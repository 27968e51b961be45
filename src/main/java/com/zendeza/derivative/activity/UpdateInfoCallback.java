/*
 * Handles the server reply to a user-info update on the personal centre screen.
 */
package com.zendeza.derivative.activity;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.zendeza.derivative.info.ResultBean;
import com.zendeza.derivative.toolUtil.LogUtil;

import callback.HttpCallback;
import response.HttpResponse2;
import app.dialog.ToastUtil;

class UpdateInfoCallback extends HttpCallback<String> {
	/*callback for updating the user's info*/
	final PersonalCenterActivity activity;

	UpdateInfoCallback(PersonalCenterActivity c) {
		this.activity = c;
	}

	@Override
	public void onSuccess(HttpResponse2<String> responseInfo) {
		String s = responseInfo.result;
		LogUtil.logInfo("Result", s);
		ResultBean resultBean = new Gson().fromJson(s, ResultBean.class);
		// Both outcomes close the edit dialog and reload the user info. Flag 1 shows a fixed
		// success text, and any other flag shows the server's msg.
		if (1 == resultBean.flag) {
			activity.alertDialog.dismiss();
			ToastUtil.showToast(activity.context, "修改成功");
			// 重新加载用户基本信息
			activity.loadUserInfo();

		} else {
			activity.alertDialog.dismiss();
			ToastUtil.showToast(activity.context, resultBean.msg);
			activity.loadUserInfo();
		}
	}

	@Override
	public void onFailure(HttpException e, String s) {
		// A request failure closes the dialog and shows a failure toast without reloading the user
		// info.
		activity.alertDialog.dismiss();
		ToastUtil.showToast(activity.context, "修改失败");
	}
}
