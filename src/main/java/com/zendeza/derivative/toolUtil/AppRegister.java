/*
 * Registers the app with WeChat through WechatApiFactory each time this receiver gets any
 * broadcast, whatever its action.
 */
package com.zendeza.derivative.toolUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import wechat.WechatApiFactory;

public class AppRegister extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// 将该app注册到微信
		WechatApiFactory.createApi(context, null).registerApp("YOUR_WECHAT_APP_ID");
	}
}
