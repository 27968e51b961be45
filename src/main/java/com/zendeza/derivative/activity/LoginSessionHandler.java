/*
 * Handles a password login result posted in a Message Bundle holding result, sessionId and msg. It
 * closes the progress dialog and re-enables the login button, then shows a toast on timeout (-1)
 * or failure (0). On success (1) it saves the session id and user name and starts
 * UserDetailThread.
 */
package com.zendeza.derivative.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.dialog.ToastUtil;

import com.zendeza.derivative.toolUtil.LogUtil;

class LoginSessionHandler extends Handler {
	final LoginActivity activity;

	LoginSessionHandler(LoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);

		Bundle data = message.getData();
		// A Bundle without "result" yields 0, which is handled like a failure.
		int result = data.getInt("result");
		String sessionId = data.getString("sessionId");
		String msg = data.getString("msg");
		LogUtil.logInfo("oxox", result+msg);
		
		if (activity.progressDialog != null
				&& activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
			activity.loginButton.setEnabled(true);
		}
		
		switch (result) {
		case -1:
			ToastUtil.showToast(activity.context, "网络连接超时，请重试");
			break;
		case 0:
			LogUtil.logInfo("oxox", result+msg);
			ToastUtil.showToast(activity.context, msg);
			break;
		case 1:
			// 保存sessionID
			activity.appDataPrefs.edit().putString("session_Id", sessionId).commit();
			activity.userDataPrefs.edit().putString("user_name", activity.userName).commit();
			
			activity.new UserDetailThread(sessionId).start();
			break;
		}
	}
}
