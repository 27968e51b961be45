/*
 * Click handler that logs the tap and asks the personal center activity to update the gender with
 * code "1".
 */
package com.zendeza.derivative.activity;

import android.view.View;

import com.zendeza.derivative.toolUtil.LogUtil;

class GenderMaleListener implements View.OnClickListener {
	final PersonalCenterActivity activity;
	
	GenderMaleListener( PersonalCenterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		LogUtil.logInfo("UpdateGender", "update_male");
		
		// The first argument is left empty, so only the gender value is supplied.
		activity.updateUserInfo("", "1");
		
		
	}
	
}
