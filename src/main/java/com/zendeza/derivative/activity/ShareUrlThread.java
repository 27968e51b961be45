/*
 * Fetches share content for a paid order on a background thread and posts the outcome to
 * PayResultActivity's handler. It sends order_id and the session id as form fields and parses a
 * JSON reply. On flag "1" it stores content and tips on the activity before posting message 1.
 * Otherwise it posts the server's msg, or a network-error text when the reply is null.
 */
package com.zendeza.derivative.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import app.http.HttpUtil;

class ShareUrlThread extends Thread {
	/**
	 * url info of share
	 */
	final PayResultActivity activity;

	ShareUrlThread(PayResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		List<NameValuePair> plist = new ArrayList<NameValuePair>();
		JSONObject jsonObject = null;
		StringBuffer sb = new StringBuffer();
		try {
			// 设置参数
			plist.add(new BasicNameValuePair("order_id", activity.orderId));
			String sessionId = "";
			// The session comes from userStore; when that is empty it falls back to "session_Id"
			// in the "app_data_store" preferences, or "" when that is missing too.
			if (!"".equals(activity.application.userStore.getSession())) {
				sessionId = activity.application.userStore.getSession();
			} else {

				SharedPreferences preferences = activity.getSharedPreferences("app_data_store", Activity.MODE_PRIVATE);
				sessionId = preferences.getString("session_Id", "");
			}
			plist.add(new BasicNameValuePair("app_sessionid", sessionId));
			// 设置URL
			sb.append("https://mapi.store.example/");
			sb.append("trade/order/shareUrl.do");
			// 执行请求
			String result = HttpUtil.postForm(sb.toString(), plist);
			System.out.println("强制分享内容"+result);
			// A null reply is treated as no network and posted as message 0.
			if (result != null) {
				jsonObject = new JSONObject(result);
				if ("1".equals(jsonObject.getString("flag"))) {
					// 获取图片和文字
					activity.shareText=jsonObject.getString("content");
					activity.goodsDes=jsonObject.getString("tips");
					// 通知handler处理
					Message msg = Message.obtain();
					msg.what = 1;
					activity.handler.sendMessage(msg);
				} else {
					// 获取其他错误信息
					Message msg = Message.obtain();
					msg.obj = jsonObject.getString("msg");
					activity.handler.sendMessage(msg);
				}
			} else {
				// 返回无网络
				Message msg = Message.obtain();
				msg.what = 0;
				msg.obj = "网络异常！";
				activity.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.getLocalizedMessage();
		}
	}
}
