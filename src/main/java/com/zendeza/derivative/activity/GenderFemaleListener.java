/*
 * Click handler that logs the tap and asks the personal center activity to update the gender with
 * code "2".
 */
package com.zendeza.derivative.activity;

import android.view.View;

import com.zendeza.derivative.toolUtil.LogUtil;

class GenderFemaleListener implements View.OnClickListener {
	final PersonalCenterActivity activity;
	
	GenderFemaleListener(PersonalCenterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		LogUtil.logInfo("UpdateGender", "update_female");
		
		// The first argument is left empty, so only the gender value is supplied.
		activity.updateUserInfo("", "2");
	}
	
}
