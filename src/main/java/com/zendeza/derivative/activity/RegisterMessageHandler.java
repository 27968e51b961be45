/*
 * Drives the registration and password-reset screens from background results. Each message carries
 * an int "result" and a "returnMsg" in its Bundle, and the result code picks the step. Codes 1 and
 * 7 move from the phone step to the password step and request an SMS code. Code 4 submits the
 * registration and 3 completes it, while the other codes report errors or reset the code button.
 * Error paths close the loading dialog and re-enable submit only when the dialog is showing.
 */
package com.zendeza.derivative.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.dialog.ToastUtil;

import com.zendeza.derivative.R;
import com.zendeza.derivative.toolUtil.LogUtil;

class RegisterMessageHandler extends Handler {
	final RegisterActivity activity;
	
	RegisterMessageHandler(RegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle data = msg.getData();
		// Bundle.getInt returns 0 when the key is missing, so such a message takes the case 0 path
		// and shows returnMsg.
		int result = data.getInt("result");
		String returnMsg = data.getString("returnMsg");
		// Codes not listed here are ignored.
		switch (result) {
			case -1:
				// submitButton is re-enabled only inside this check, so if the dialog is already
				// closed the button keeps its current state.
				if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
					activity.loadingDialog.dismiss();
					activity.submitButton.setEnabled(true);
				}
				ToastUtil.showToast(activity.context, "网络连接超时，请重试！！");
				break;
			
			case 0:
				if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
					activity.loadingDialog.dismiss();
					activity.submitButton.setEnabled(true);
				}
				ToastUtil.showToast(activity.context, returnMsg);
				break;
			case 1:
				// Cases 1 and 7 make the same step change; case 7 also relabels submit for the
				// reset flow.
				activity.countDownTimer.start();
				activity.firstStepLayout.setVisibility(View.GONE);
				activity.passwordStepLayout.setVisibility(View.VISIBLE);
				activity.titleText.setText("设置登录密码");
				// GetSmsCodeTask is an inner class of RegisterActivity, which is why it is created
				// with activity.new.
				activity.new GetSmsCodeTask().execute(new String[] { activity.phone });
				break;
			case 3:
				if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
					activity.loadingDialog.dismiss();
					activity.submitButton.setEnabled(true);
				}
				ToastUtil.showToast(activity.context, returnMsg);
				LogUtil.logInfo("ResigerTest", "注册成功：" + activity.sessionId);
				
				//注册成功后自动登录
				if (activity.mark == 0) {
					activity.new UserInfoThread(activity.sessionId).start();
				} else {
					activity.finish();
				}
				break;
			
			case 4:
				// Arguments are passed in the order authCode, phone, password, and RegisterTask
				// receives them in that order as its params array.
				activity.new RegisterTask().execute(new String[] { activity.authCode, activity.phone, activity.password });
				break;
			case 8:
				if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
					activity.loadingDialog.dismiss();
					activity.submitButton.setEnabled(true);
				}
				// Resets the code button so the user can request another code.
				activity.codeTextView.setClickable(true);
				activity.codeTextView.setText("重新获取");
				activity.codeTextView.setBackgroundResource(R.drawable.shezhi_yzm);
				activity.codeTextView.setTextColor(Color.WHITE);
				break;
			
			case 6:
				if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
					activity.loadingDialog.dismiss();
					activity.submitButton.setEnabled(true);
				}
				ToastUtil.showToast(activity.context, "手机号未注册,请先注册！！");
				break;
			
			case 2:
				ToastUtil.showToast(activity.context, "验证码已发送，请注意查收");
				break;
			case 7:
				activity.countDownTimer.start();
				activity.firstStepLayout.setVisibility(View.GONE);
				activity.passwordStepLayout.setVisibility(View.VISIBLE);
				activity.submitButton.setText("重置");
				activity.titleText.setText("找回登录密码");
				activity.new GetSmsCodeTask().execute(new String[] { activity.phone });
				break;
		}
	}
	
}
