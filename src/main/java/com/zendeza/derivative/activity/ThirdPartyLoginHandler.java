/*
 * Drives the third-party login in LoginActivity through three message codes. Code 10 reports
 * failure, 11 takes the authorised user info and starts UserDetailThread, and 12 completes the
 * login. On 12 the comma-separated obj fills a result intent, preferences, the application and
 * saveUserInfo, then preferences are synced and the activity closes.
 */
package com.zendeza.derivative.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.dialog.ToastUtil;

import com.zendeza.derivative.toolUtil.TimeUtil;

class ThirdPartyLoginHandler extends Handler {
	final LoginActivity activity;

	ThirdPartyLoginHandler(LoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	@Override
	public void handleMessage(Message message) {
		String userInfoStr;
		switch (message.what) {
		case 10:
			if (activity.progressDialog != null
					&& activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			ToastUtil.showToast(activity.context, "第三方登录失败");
			break;
		case 11:
			ToastUtil.showToast(activity.context, "第三方认证成功");
			userInfoStr = (String) message.obj;
			Log.i("third_auth_success", userInfoStr);

			activity.new UserDetailThread(userInfoStr).start();

			break;
		case 12:
			ToastUtil.showToast(activity.context, "登录成功");
			if (activity.progressDialog != null
					&& activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			userInfoStr = (String) message.obj;
			// obj needs at least five comma-separated fields: session id, phone, avatar, then two
			// more passed to saveUserInfo. Fewer fields throw ArrayIndexOutOfBoundsException.
			// String.split drops trailing empty fields, so "s,p,a,x," yields only four. For
			// "s,p,a,x,y", userinfo[0] is "s" and userinfo[4] is "y".
			String[] userinfo = userInfoStr.split(",");

			// 保存用户信息
			activity.intent = new Intent();
			activity.application.locked = true;
			activity.intent.putExtra("phoneStr", userinfo[1]);
			activity.intent.putExtra("sessionId", userinfo[0]);
			activity.intent.putExtra("member_avatar", userinfo[2]);
			// 保存用户信息到偏好
			activity.appDataPrefs.edit()
					.putString("phone_Str", userinfo[1]).commit();
			activity.appDataPrefs.edit()
					.putString("session_Id", userinfo[0]).commit();
			activity.appDataPrefs.edit()
					.putString("member_avatar", userinfo[2]).commit();

			activity.appDataPrefs.edit()
					.putString("invite_login", "0")
					.commit();
			activity.application.extraText = userinfo[0];
			activity.saveUserInfo(userinfo[1], userinfo[3], userinfo[4], userinfo[2],
					userinfo[0], null, null, TimeUtil.getTimestamp());
			activity.syncPreferences(activity.appDataPrefs);
			activity.finish();
			break;
		}
	}
}
