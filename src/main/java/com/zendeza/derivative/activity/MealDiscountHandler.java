/*
 * Shows the outcome of a combo-offer query on MealDsicountActivity. Code 0 shows a toast with the
 * failure text from msg.obj, and code 73 hides the content layout and shows a no-combo toast;
 * other codes are ignored.
 */
package com.zendeza.derivative.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class MealDiscountHandler extends Handler {
	final MealDsicountActivity activity;

	MealDiscountHandler(MealDsicountActivity mealDsicountActivity) {
		this.activity = mealDsicountActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			String failMsg = (String) msg.obj;
			Toast.makeText(activity.context2, failMsg, Toast.LENGTH_SHORT).show();
			break;
		case 73:
			// 无优惠套餐
			activity.contentLayout.setVisibility(View.GONE);

			Toast.makeText(activity.context2, "无组合套餐", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
