/*
 * Closes the nickname dialog on the personal center screen without changing anything, after
 * logging the cancel.
 */
package com.zendeza.derivative.activity;

import android.view.View;

import com.zendeza.derivative.toolUtil.LogUtil;

class NicknameCancelListener implements View.OnClickListener {
	final PersonalCenterActivity activity;
	
	NicknameCancelListener( PersonalCenterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		LogUtil.logInfo("UpdateNickname", "update_cancel");
		
		activity.alertDialog.dismiss();
		
	}
	
}
