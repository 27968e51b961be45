/*
 * Reads the server's payment-status response for the order payment screen and turns it into
 * handler message 12 for success or 13 for failure. PayHandler then opens the result screen from
 * that message.
 */
package com.zendeza.derivative.activity;

import android.os.Message;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.zendeza.derivative.info.ResultBean;
import com.zendeza.derivative.toolUtil.LogUtil;

import callback.HttpCallback;
import response.HttpResponse2;
import app.dialog.ToastUtil;

class PayStatusCallback extends HttpCallback<String> {
	/*
	 * judge status of pay result
	 */
	final OrderPayActivity activity;

	PayStatusCallback(OrderPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(HttpResponse2<String> responseInfo) {
		String result = responseInfo.result;
		LogUtil.logInfo("zhifubao", result);
		/** flag = 1 success*/
		ResultBean resultBean = new Gson().fromJson(
				result, ResultBean.class);
		Message msg = activity.handler.obtainMessage();
		// Only flag 1 counts as paid; 0 and any other value post 13.
		if (0 == resultBean.flag) {
			// 支付失败
			msg.what = 13;
			activity.handler.sendMessage(msg);
		} else if (1 == resultBean.flag) {
			// 支付成功
			msg.what = 12;
			activity.handler.sendMessage(msg);
		} else {
			// 支付失败
			msg.what = 13;
			activity.handler.sendMessage(msg);
		}
	}

	@Override
	public void onFailure(HttpException e, String s) {
		// A request failure also posts 13, and a toast says the merchant server reported a
		// failure.
		Message msg = activity.handler.obtainMessage();
		msg.what = 13;
		activity.handler.sendMessage(msg);
		ToastUtil.showToast(activity.context, "商家服务器通知支付失败");
	}
}
