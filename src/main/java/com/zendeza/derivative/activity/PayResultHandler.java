/*
 * Main-thread handler for the payment result screen, fed by ShareUrlThread. It shows error toasts,
 * and it reveals the share panel once share content has arrived.
 */
package com.zendeza.derivative.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class PayResultHandler extends Handler {
	final PayResultActivity activity;

	PayResultHandler(PayResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			// ShareUrlThread's server-error message leaves what at 0, so its text is also shown
			// here.
			case 0:
				// 非正常返回结果
				String info = (String) msg.obj;
				Toast.makeText(activity.context, info, Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// 返回服务器返回的内容
				if (!"".equals(activity.shareText)) {
					activity.rl_select_platform.setVisibility(View.VISIBLE);
					activity.shared_your_friends.setText(activity.goodsDes);
				}
				break;
			case -1:
				Toast.makeText(activity.context, "出现异常,请稍候", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
		}
	}
}
