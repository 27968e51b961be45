/*
 * Runs the payment screen for one order, paid from the account balance with a pay password, by
 * Alipay, or by WeChat. onCreate reads the intent extras, wires the views and a six-digit password
 * dialog, then starts PayInfoThread. That thread either saves a new order (no order id passed) or
 * loads the given one, then fetches the balance and whether a pay password exists. Worker threads
 * and callbacks reach the UI only by sending integer messages to handler. They share plain fields
 * with the UI thread: orderId, orderSn, totalMoney, accountBalance, hasPayPassword, payFlag and
 * prepayId. pay() reads the checkboxes and picks the route.
 */
package com.zendeza.derivative.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;
import com.zendeza.derivative.gridpasswordview.GridPasswordView;
import com.zendeza.derivative.info.ResultBean;
import com.zendeza.derivative.info.SingleOrderInfo;
import com.zendeza.derivative.toolUtil.LogUtil;

import app.dialog.LoadingDialogs;
import app.dialog.ToastUtil;
import app.http.HttpUtil;
import core.HttpRequest;
import params.RequestParams;
import request.Request.HttpMethod;
import wechat.WechatApiFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 订单支付页面：账户余额（支付密码）、支付宝、微信支付。
 * Opened from the order confirmation ("balance": the order is saved here unless the confirmation
 * already saved it and passed "order_id") or from an unpaid order ("fragment" with "orderId").
 */
public class OrderPayActivity extends DerivativeActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private static final String SITE = "https://mapi.shop.example/";
	private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * Request code passed to startActivityForResult in onClick and matched again in
	 * onActivityResult.
	 */
	private static final int SET_PAY_PASSWORD = 1;

	/**
	 * Every UI change that starts on a worker thread or an async callback arrives here as a
	 * message code, such as 0, 1, 7, 12, 13, 23, 27 or 28.
	 */
	Handler handler = new PayHandler(this);
	Dialog loadingDialog;
	Dialog payDialog;
	GridPasswordView passwordView;
	/**
	 * pay() sets this to 1, and needRefresh to false, just before it shows the password dialog.
	 */
	int dialogState = 0;
	boolean needRefresh = false;
	TextView orderNumText;
	TextView confirmMoneyText;
	View balancePayView;
	private CheckBox cbBalance;
	TextView usableMoneyText;
	TextView depositRealText;
	TextView settingText;
	TextView timerText;
	CheckBox cbAlipay;
	CheckBox cbWechat;
	/**
	 * Two fixed decimals, used for the unpaid amount in PayInfoThread; for example 100 - 30.5 =
	 * 69.5 is formatted as "69.50".
	 */
	DecimalFormat moneyFormat = new DecimalFormat("0.00");
	String balance;
	String fragment;
	String orderId;
	String orderSn;
	String totalMoney;
	String addTime;
	/**
	 * Starts at "0" so that pay() can parse it before the balance request answers; PayInfoThread
	 * also stores "0" when that request's flag is not 1.
	 */
	String accountBalance = "0";
	/**
	 * "1" means a pay password exists; it is set from the server's flag or by onActivityResult
	 * after the password screen succeeds.
	 */
	String hasPayPassword;
	/**
	 * Null for a plain Alipay/WeChat payment; PasswordPayThread stores "1", "2" or "0" after a
	 * balance payment.
	 */
	String payFlag;
	private String prepayId;
	SingleOrderInfo orderInfo;
	PrepayTask prepayTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_pay);
		Intent intent = getIntent();
		balance = intent.getStringExtra("balance");
		fragment = intent.getStringExtra("fragment");
		// The unpaid-order entry passes "orderId" and the confirmation passes "order_id"; when
		// neither is present this stays null, and PayInfoThread then saves a new order.
		orderId = intent.hasExtra("orderId") ? intent.getStringExtra("orderId") : intent.getStringExtra("order_id");
		// May be null; for a loaded order PayInfoThread then fills it with the unpaid amount.
		totalMoney = intent.getStringExtra("totalMoney");

		((TextView) findViewById(R.id.title_textview)).setText("订单支付");
		ImageView leftImageView = (ImageView) findViewById(R.id.left_imageview_id);
		leftImageView.setImageResource(R.drawable.top_back);
		leftImageView.setOnClickListener(this);
		orderNumText = (TextView) findViewById(R.id.tv_order_num);
		confirmMoneyText = (TextView) findViewById(R.id.tv_confirm_money);
		balancePayView = findViewById(R.id.ll_balance_pay);
		cbBalance = (CheckBox) findViewById(R.id.cb_balance);
		usableMoneyText = (TextView) findViewById(R.id.tv_usable_money);
		depositRealText = (TextView) findViewById(R.id.tv_deposit_real);
		settingText = (TextView) findViewById(R.id.tv_set_pay_password);
		timerText = (TextView) findViewById(R.id.tv_pay_timer);
		cbAlipay = (CheckBox) findViewById(R.id.cb_alipay);
		cbWechat = (CheckBox) findViewById(R.id.cb_wechat);
		cbBalance.setOnCheckedChangeListener(this);
		cbAlipay.setOnCheckedChangeListener(this);
		cbWechat.setOnCheckedChangeListener(this);
		settingText.setOnClickListener(this);
		findViewById(R.id.bt_confirm_pay).setOnClickListener(this);

		payDialog = new Dialog(this);
		payDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		payDialog.setContentView(R.layout.dialog_pay_password);
		// Only the cancel button closes the dialog without paying; any other dismissal pays.
		payDialog.setCancelable(false);
		passwordView = (GridPasswordView) payDialog.findViewById(R.id.pay_password_view);
		// The watcher's onPasswordInput closes the dialog once six digits are typed.
		passwordView.setOnPasswordChangedListener(new PayPasswordWatcher());
		payDialog.findViewById(R.id.pay_password_cancel).setOnClickListener(new PayDialogCancelListener(this));
		payDialog.setOnDismissListener(new PayDialogDismissListener(this));

		// The spinner covers the screen while PayInfoThread makes its requests; the thread ends by
		// sending 1 on success or 0 with an error text.
		loadingDialog = LoadingDialogs.createLoadingDialog(this, "");
		loadingDialog.show();
		new PayInfoThread().start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_imageview_id:
				finish();
				break;
			case R.id.tv_set_pay_password:
				Intent intent = new Intent(this, ModificationPayPasswordActivity.class);
				intent.putExtra("app_sessionid", sessionId());
				intent.putExtra("mark", "1");
				// The answer comes back through onActivityResult with SET_PAY_PASSWORD.
				startActivityForResult(intent, SET_PAY_PASSWORD);
				break;
			case R.id.bt_confirm_pay:
				pay();
				break;
			default:
				break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (button == cbBalance) {
			if (isChecked) {
				depositRealText.setVisibility(View.VISIBLE);
				// Checking the balance box shows the deduction line and sends 23 to the handler;
				// onActivityResult sends the same message after a password is first set.
				handler.sendEmptyMessage(23);
			} else {
				depositRealText.setVisibility(View.GONE);
				// Unchecking also hides the set-password link that pay() shows when no pay
				// password exists.
				settingText.setVisibility(View.GONE);
			}
		} else if (isChecked) {
			// 支付宝和微信只能选其一
			(button == cbAlipay ? cbWechat : cbAlipay).setChecked(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ModificationPayPasswordActivity answers 100 once the first pay password is set.
		if (requestCode == SET_PAY_PASSWORD && resultCode == 100) {
			hasPayPassword = "1";
			settingText.setVisibility(View.GONE);
			if (cbBalance.isChecked()) {
				handler.sendEmptyMessage(23);
			}
		}
	}

	/**
	 * Checks run in this order: balance chosen without a password shows the link; a balance below
	 * the total with no second method is refused; otherwise the dialog opens. For example, with
	 * balance "30.00" and total "100.00", Alipay must be checked before the dialog appears. Both
	 * strings are parsed here, so totalMoney must hold a number by the time the button is tapped.
	 */
	private void pay() {
		if (cbBalance.isChecked()) {
			if (!"1".equals(hasPayPassword)) {
				settingText.setVisibility(View.VISIBLE);
				ToastUtil.showToast(context, "请先设置支付密码");
			} else if (Double.parseDouble(accountBalance) < Double.parseDouble(totalMoney)
					&& !cbAlipay.isChecked() && !cbWechat.isChecked()) {
				ToastUtil.showToast(context, "余额不足，请选择支付宝或微信支付剩余金额");
			} else {
				// Clears digits from an earlier attempt so the new entry starts empty.
				passwordView.clear();
				needRefresh = false;
				dialogState = 1;
				payDialog.show();
			}
		} else if (cbAlipay.isChecked() || cbWechat.isChecked()) {
			// 27 starts the checked Alipay/WeChat payment
			payFlag = null;
			handler.sendEmptyMessage(27);
		} else {
			ToastUtil.showToast(context, "请选择支付方式");
		}
	}

	/** 支付宝支付：the order string goes to the Alipay SDK on a worker thread; its answer comes back as 11. */
	void payWithAlipay() {
		// Each value is quoted in the order string. With orderSn "A100" and totalMoney "69.50", it
		// begins out_trade_no="A100"&subject="订单A100" and carries total_fee="69.50". After a part
		// payment, totalMoney holds only the rest.
		String payInfo = "out_trade_no=\"" + orderSn + "\"&subject=\"订单" + orderSn + "\"&body=\"订单" + orderSn
				+ "\"&total_fee=\"" + totalMoney + "\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		new Thread(new AlipayTaskRunnable(this, payInfo)).start();
	}

	/** Asks the shop's server whether the order is paid; PayStatusCallback answers 12 or 13. */
	void queryPaidStatus() {
		loadingDialog.show();
		RequestParams params = new RequestParams();
		params.put("app_sessionid", sessionId());
		params.put("order_id", orderId);
		new HttpRequest().send(HttpMethod.POST, SITE + "trade/order/payStatus.do", params, new PayStatusCallback(this));
	}

	/** 调起微信支付 with the prepay id from PrepayTask. */
	void sendWxPay() {
		WechatApiFactory.WechatApi api = WechatApiFactory.createApi(context, null);
		// The app is registered with the WeChat API before the pay request is sent.
		api.registerApp(WX_APP_ID);
		if (!api.sendPayReq(prepayId)) {
			ToastUtil.showToast(context, "微信支付调起失败");
		}
	}

	String sessionId() {
		// Session id saved in the "app_data_store" preferences; it falls back to an empty string
		// when none is stored.
		return getSharedPreferences("app_data_store", Context.MODE_PRIVATE).getString("session_Id", "");
	}

	/**
	 * A new list is built on each call, so PasswordPayThread can add pay_password to it without
	 * changing later requests.
	 */
	private List<NameValuePair> orderParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("app_sessionid", sessionId()));
		params.add(new BasicNameValuePair("order_id", orderId));
		return params;
	}

	private void sendMessage(int what, Object obj) {
		// obtainMessage reuses a pooled Message; obj carries the text for code 0.
		Message msg = handler.obtainMessage(what);
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	/** 6 digits typed: close the dialog, whose dismiss listener pays. */
	class PayPasswordWatcher implements GridPasswordView.OnPasswordChangedListener {
		@Override
		public void onPasswordChanged(String psw) {
		}

		@Override
		public void onPasswordInput(String psw) {
			if (psw.length() == 6) {
				// The spinner goes up before the dismiss, so it is already showing when the
				// dismiss listener runs.
				loadingDialog.show();
				payDialog.dismiss();
			}
		}
	}

	/**
	 * Saves the order (from the confirmation) or loads it, then the account balance and whether a
	 * pay password is set; 1 shows them, 0 shows the error and closes.
	 */
	class PayInfoThread extends Thread {
		@Override
		public void run() {
			try {
				Intent intent = getIntent();
				JSONObject json;
				// No order id was passed, so the order from the confirmation is saved now and the
				// server's id, number and time are kept.
				if (orderId == null) {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("app_sessionid", sessionId()));
					params.add(new BasicNameValuePair("address_id", intent.getStringExtra("address_id")));
					params.add(new BasicNameValuePair("sel_goods_ids", intent.getStringExtra("sel_goods_ids")));
					params.add(new BasicNameValuePair("is_virtual", intent.getStringExtra("is_virtual")));
					params.add(new BasicNameValuePair("is_buy_now", intent.getStringExtra("is_buy_now")));
					params.add(new BasicNameValuePair("invoice_id", intent.getStringExtra("invoice_id")));
					params.add(new BasicNameValuePair("voucher", intent.getStringExtra("voucher")));
					params.add(new BasicNameValuePair("pay_message", intent.getStringExtra("pay_message")));
					String response = HttpUtil.postForm(SITE + "trade/order/saveOrder.do", params);
					LogUtil.logInfo("saveOrder", response);
					json = new JSONObject(response);
					// On a refused save, code 0 is sent and the method returns, so the balance is
					// never fetched and 1 is never sent.
					if (!"1".equals(json.getString("flag"))) {
						sendMessage(0, json.getString("msg"));
						return;
					}
					orderId = json.getString("order_id");
					orderSn = json.getString("order_sn");
					addTime = json.getString("add_time");
				} else {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("app_sessionid", sessionId()));
					params.add(new BasicNameValuePair("id", orderId));
					String response = HttpUtil.postForm(SITE + "trade/order/myDetail.do", params);
					orderInfo = new Gson().fromJson(response, SingleOrderInfo.class);
					// When the flag is not 1, the body is parsed a second time as JSON to read its
					// msg.
					if (orderInfo.flag != 1) {
						sendMessage(0, new JSONObject(response).getString("msg"));
						return;
					}
					orderSn = orderInfo.data.order_sn;
					addTime = orderInfo.data.add_time;
					// Runs only when no amount was passed. For example, order_amount "100.00" with
					// pd_amount "30.5" gives 69.5, shown as "69.50"; an empty pd_amount counts as
					// 0, which gives "100.00".
					if (totalMoney == null) {
						// 未付金额：an earlier balance payment may have paid part of the order
						double paid = TextUtils.isEmpty(orderInfo.data.pd_amount) ? 0 : Double.parseDouble(orderInfo.data.pd_amount);
						totalMoney = moneyFormat.format(Double.parseDouble(orderInfo.data.order_amount) - paid);
					}
				}
				json = new JSONObject(HttpUtil.get(SITE + "user/home/myAccountMoney.do?app_sessionid=" + sessionId()));
				// A refused balance request does not stop the screen; the balance counts as "0".
				accountBalance = json.getInt("flag") == 1 ? json.getString("money") : "0";
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("app_sessionid", sessionId()));
				json = new JSONObject(HttpUtil.postForm(SITE + "user/home/isHasSetPayPassword.do", params));
				// The raw flag is stored, and pay() treats only "1" as a password being set.
				hasPayPassword = json.getString("flag");
				// Sent only after all three requests succeed.
				handler.sendEmptyMessage(1);
			} catch (Exception e) {
				LogUtil.logInfo("OrderPayActivity", "" + e);
				sendMessage(0, "网络请求失败！");
			}
		}
	}

	/**
	 * 余额支付 with the pay password: "1" paid in full (12), "2" paid in part with the rest in
	 * other_money (27 pays it by Alipay/WeChat), "0" refused (28).
	 */
	class PasswordPayThread extends Thread {
		private final String password;

		PasswordPayThread(String password) {
			this.password = password;
		}

		@Override
		public void run() {
			List<NameValuePair> params = orderParams();
			params.add(new BasicNameValuePair("pay_password", password));
			// A synchronous post on this worker thread.
			String result = HttpUtil.postForm(SITE + "trade/order/accountMoneyPay.do", params);
			LogUtil.logInfo("pay", result);
			try {
				JSONObject json = new JSONObject(result);
				payFlag = json.getString("flag");
				if ("1".equals(payFlag)) {
					handler.sendEmptyMessage(12);
				} else if ("2".equals(payFlag)) {
					// The server answers what is still owed, and the rest of the flow pays only
					// that. For example, a 100.00 order with 30.00 of balance returns other_money
					// "70.00".
					totalMoney = json.getString("other_money");
					handler.sendEmptyMessage(27);
				} else {
					// Any flag other than "1" or "2" is stored as "0".
					payFlag = "0";
					handler.sendEmptyMessage(28);
				}
			} catch (Exception e) {
				sendMessage(0, "网络请求失败！");
			}
		}
	}

	/** 微信预支付：the shop's server places the WeChat order and answers its prepay_id; 7 then pays. */
	class PrepayTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			loadingDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			return HttpUtil.postForm(SITE + "trade/order/wxPrepay.do", orderParams());
		}

		@Override
		protected void onPostExecute(String result) {
			// The spinner is dismissed before parsing, so it closes on every outcome.
			loadingDialog.dismiss();
			try {
				JSONObject json = new JSONObject(result);
				if ("1".equals(json.getString("flag"))) {
					// Kept in a field because message 7 carries no payload; sendWxPay reads it
					// from there.
					prepayId = json.getString("prepay_id");
					handler.sendEmptyMessage(7);
				} else {
					ToastUtil.showToast(context, json.getString("msg"));
				}
			} catch (Exception e) {
				// Covers a null or unparsable body.
				ToastUtil.showToast(context, "微信支付下单失败");
			}
		}
	}

	/** After the WeChat request, asks the shop's server whether the order is paid: 12 or 13. */
	class WxPayThread extends Thread {
		@Override
		public void run() {
			String result = HttpUtil.postForm(SITE + "trade/order/payStatus.do", orderParams());
			ResultBean bean = null;
			try {
				bean = new Gson().fromJson(result, ResultBean.class);
			} catch (Exception e) {
				LogUtil.logInfo("wxpay", "" + e);
			}
			// Only a parsed bean with flag 1 gives 12; a failed parse or any other flag gives 13.
			handler.sendEmptyMessage(bean != null && bean.flag == 1 ? 12 : 13);
		}
	}
}
