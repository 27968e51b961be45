/*
 * Validates the nickname typed in the dialog. If it passes, the nickname goes to updateUserInfo
 * with an empty gender argument and the dialog closes; otherwise a toast is shown and the dialog
 * stays open.
 */
package com.zendeza.derivative.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.dialog.ToastUtil;

import com.zendeza.derivative.toolUtil.LogUtil;

class NicknameConfirmListener implements View.OnClickListener {
	final PersonalCenterActivity activity;
	private final EditText text;
	
	NicknameConfirmListener( PersonalCenterActivity activity, EditText text) {
		this.activity = activity;
		this.text = text;
	}
	
	@Override
	public void onClick(View v) {
		LogUtil.logInfo("UpdateNickname", "update_confirm");
		
		String str = text.getText().toString();
		// Only ASCII spaces are removed, wherever they appear, so "a b" becomes "ab".
		String trimStr = str.replaceAll(" ", "");

		if (TextUtils.isEmpty(trimStr)) {
			ToastUtil.showToast(activity.context, "昵称不能为空");
			return;
		} 
		String strV = trimStr;
		// The pattern needs a Latin or CJK first character followed by 1 to 15 letters, CJK
		// characters or underscores, which allows 2 to 16 characters in total; digits are
		// rejected.
		if (strV.matches("^[A-Za-z\u4E00-\u9FA5][_A-Za-z\u4E00-\u9FA5]{1,15}$")) {
			activity.updateUserInfo(trimStr, "");
			activity.alertDialog.dismiss();
			
		} else {
			ToastUtil.showToast(activity.context, "昵称只能以中英文开头,2到15个字符之内,不能包含特殊字符");
		}
	}
	
}
