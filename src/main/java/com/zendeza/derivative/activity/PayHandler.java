/*
 * Main-thread message handler for the order payment screen. Background work posts numbered
 * messages here: 0 for info, 1 for order details, 7 for WeChat, 11 for the raw Alipay result, 12
 * and 13 for the server's verdict, 23 for the balance breakdown, 27 and 28 for the outcome of the
 * password check. It updates the screen's views from fields the activity has already filled, and
 * it moves to PayResultActivity with flag "1" for success or "0" for failure, then finishes the
 * activity. Every message first closes the loading dialog if it is showing.
 */
package com.zendeza.derivative.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import crypto.AlipayResultParser;
import com.zendeza.derivative.toolUtil.TimeUtil;
import app.dialog.ToastUtil;

class PayHandler extends Handler {
	/**
	 * pay handler
	 */
	final OrderPayActivity activity;

	PayHandler(OrderPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.loadingDialog.isShowing() && activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		switch (msg.what) {
			// Shows the message text, then closes the screen with no transition animation.
			case 0:
				/**info*/
				String info = (String) msg.obj;
				ToastUtil.showToast(activity, info);
				activity.finish();
				activity.overridePendingTransition(0, 0);
				break;
			case 1:
				/** pay from balance*/
				if ("balance".equals(activity.balance)) {
					activity.orderNumText.setText(activity.orderSn);
					activity.confirmMoneyText.setText("¥" + activity.totalMoney);
					// The balance-payment row is visible only when the balance parses above zero;
					// a non-numeric balance throws NumberFormatException.
					if (Double.parseDouble(activity.accountBalance) > 0) {
						activity.balancePayView.setVisibility(View.VISIBLE);
					} else {
						activity.balancePayView.setVisibility(View.INVISIBLE);
					}
					activity.usableMoneyText.setText("可用金额:" + activity.accountBalance);
				}
				/** pay from fragment*/
				else if ("fragment".equals(activity.fragment)) {
					activity.loadingDialog.dismiss();
					activity.orderNumText.setText(activity.orderInfo.data.order_sn);
					activity.confirmMoneyText.setText("¥" + activity.orderInfo.data.order_amount);
					if (Double.parseDouble(activity.accountBalance) > 0) {
						activity.balancePayView.setVisibility(View.VISIBLE);
					} else {
						activity.balancePayView.setVisibility(View.INVISIBLE);
					}
					activity.usableMoneyText.setText("可用金额:" + activity.accountBalance);
					// Appending "000" turns addTime from seconds into milliseconds before it is
					// subtracted from the current time.
					long s = System.currentTimeMillis() - Long.parseLong(activity.addTime + "000");

					// s is in milliseconds and is divided by 60000 to give elapsed minutes; the
					// notice appears only while this quotient is
					// below 30.
					if ((s / 60000) < 30) {
						// Remaining minutes of the 30-minute window; with s = 600000 (10 minutes)
						// the notice says 20.
						long time = 30 - s / 60000;
						activity.timerText.setText("注:请在" + time + "分钟内完成支付,否则系统将自动取消该订单！");
					}
				}
				break;
			case 7:
				// The WeChat payment request is sent before the WeChat pay thread starts.
				activity.sendWxPay();
				activity.new WxPayThread().start();
				break;
			case 11:
				/**alipay*/
				AlipayResultParser srp = new AlipayResultParser((String) msg.obj);
				srp.parse();
				String resultStatus = srp.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// On "9000" the result is confirmed with the server; PayStatusCallback answers
					// with message 12 or 13.
					activity.queryPaidStatus();

				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果还在等待确认

					if (TextUtils.equals(resultStatus, "8000")) {
						// "8000" only shows a pending toast and leaves the screen open.
						ToastUtil.showToast(activity.context, "支付结果确认中");

					} else {
						// 其他值判断为支付失败
						ToastUtil.showToast(activity.context, "支付失败");
						Intent intent = new Intent(activity, PayResultActivity.class);
						intent.putExtra("flag", "0");
						intent.putExtra("order_id", activity.orderId);
						activity.startActivity(intent);
						activity.finish();
					}
				}
				break;
			// Server-confirmed success: flag "1" tells PayResultActivity the order was paid.
			case 12:
				ToastUtil.showToast(activity.context, "支付成功");
				Intent intent = new Intent(activity, PayResultActivity.class);
				intent.putExtra("flag", "1");
				intent.putExtra("order_id", activity.orderId);
				activity.startActivity(intent);
				activity.finish();
				break;
			// Server-reported failure: flag "0" goes to PayResultActivity with the same order id.
			case 13:
				ToastUtil.showToast(activity.context, "支付失败(商家服务器)");
				Intent intent3 = new Intent(activity, PayResultActivity.class);
				intent3.putExtra("order_id", activity.orderId);
				intent3.putExtra("flag", "0");
				activity.startActivity(intent3);
				activity.finish();
				break;
			case 23:
				// Shows what is left to pay after the balance: equal amounts show "=¥0.00", a
				// larger balance shows "¥0.00", and a smaller one shows the difference. With a pay
				// password the difference goes through moneyFormat; without one the setting hint
				// is shown and "0" is appended to the raw double, so total "10.5" and balance "3"
				// show "10.5-3=7.50".
				if ("1".equals(activity.hasPayPassword)) {
					if (Double.parseDouble(activity.accountBalance) == Double.parseDouble(activity.totalMoney)) {
						activity.depositRealText.setText(activity.accountBalance + "-" + activity.totalMoney + "=¥0.00");
					} else if (Double.parseDouble(activity.accountBalance) > Double.parseDouble(activity.totalMoney)) {
						activity.depositRealText.setText("¥0.00");
					} else {
						activity.depositRealText.setText(activity.totalMoney + "-" + activity.accountBalance + "="
								+ activity.moneyFormat.format(Double.parseDouble(activity.totalMoney) - Double.parseDouble(activity.accountBalance)));
					}
				} else {
					activity.settingText.setVisibility(View.VISIBLE);
					if (Double.parseDouble(activity.accountBalance) == Double.parseDouble(activity.totalMoney)) {
						activity.depositRealText.setText(activity.accountBalance + "-" + activity.totalMoney + "=¥0.00");
					} else if (Double.parseDouble(activity.accountBalance) > Double.parseDouble(activity.totalMoney)) {
						activity.depositRealText.setText("¥0.00");
					} else {
						activity.depositRealText.setText(activity.totalMoney + "-" + activity.accountBalance + "="
								+ (Double.parseDouble(activity.totalMoney) - Double.parseDouble(activity.accountBalance)) + "0");
					}
				}
				break;
			case 27:
				// Once the password is accepted the checked box picks the method: Alipay, then
				// WeChat, otherwise balance. payFlag "0" blocks all three.
				if (activity.cbAlipay.isChecked()) {
					if (!"0".equals(activity.payFlag)) {
						activity.payWithAlipay();
					}
				}
				// 微信支付
				else if (activity.cbWechat.isChecked()) {
					if (!"0".equals(activity.payFlag)) {
						// 判断微信是否安装
						boolean b = TimeUtil.isAppInstalled(activity.context, "com.tencent.mm");

						if (b) {
							// 预付款
							activity.prepayTask = activity.new PrepayTask();
							activity.prepayTask.execute();
						} else {
							ToastUtil.showToast(activity.context, "提示：请先下载微信客户端");
						}
					}
				}
				// 余额支付
				else {
					// A balance payment needs no further call here and goes straight to the
					// success result.
					if (!"0".equals(activity.payFlag)) {
						Intent intent2 = new Intent(activity, PayResultActivity.class);
						intent2.putExtra("flag", "1");
						intent2.putExtra("order_id", activity.orderId);

						activity.startActivity(intent2);
						activity.finish();
					}
				}
				break;
			case 28:
				// Message 28 reports a wrong pay password only when payFlag is "0".
				if ("0".equals(activity.payFlag)) {
					ToastUtil.showToast(activity, "晨星支付密码不正确！");
				}
				break;
			default:
				break;
		}

	}
}
