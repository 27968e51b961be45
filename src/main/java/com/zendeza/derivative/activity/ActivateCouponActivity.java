/*
 * Coupon activation screen. onClick strips all spaces from the typed code and rejects an empty
 * result with a toast. Otherwise it shows a loading dialog, disables submit and runs
 * ActivateCouponTask with the session id and code. The task posts both as a form in the background
 * and sends the reply's flag as what and its msg as obj to ActivateCouponHandler. Nothing in this
 * class re-enables the button or dismisses the dialog.
 */
package com.zendeza.derivative.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.LoadingDialogs;
import app.dialog.ToastUtil;
import app.http.HttpUtil;

import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * com.zendeza.derivative.activity.ActivateCouponActivity.java
 * 
 * 激活优惠券
 */
public class ActivateCouponActivity extends DerivativeActivity implements
		android.view.View.OnClickListener {
	private TextView titleText;// title文字
	private ImageView backImage;// 返回按钮
	private EditText codeInput;// 输入框
	Button submitButton;// 提交按钮
	Dialog loadingDialog;
	@SuppressLint("HandlerLeak")
	protected Handler handler = new ActivateCouponHandler(this);
	/**
	 * Read from the intent extra app_sessionid, all lower case; a sender using another spelling
	 * leaves it null.
	 */
	private String sessionId;// app_sessionid

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activate_coupon);
		initViews();
	}

	/**
	 * 初始view view
	 */
	private void initViews() {
		titleText = (TextView) findViewById(R.id.title_textview);
		backImage = (ImageView) findViewById(R.id.left_imageview_id);
		codeInput = (EditText) findViewById(R.id.activity_activate_coupon_editText_id);
		submitButton = (Button) findViewById(R.id.activity_activate_coupon_button_id);
		sessionId = this.getIntent().getStringExtra("app_sessionid");
		titleText.setText("激活优惠券");
		submitButton.setOnClickListener(this);
		backImage.setOnClickListener(this);
	}

	/**
	 * 验证激活码
	 * 
	 * @param codeStr
	 *            code
	 * @return 返回boolean值
	 */
	private boolean validateCode(String codeStr) {
		// Only emptiness is checked. The caller has already removed spaces, so an input of only
		// spaces counts as empty.
		boolean pass = true;
		if (TextUtils.isEmpty(codeStr)) {
			ToastUtil.showToast(context, "激活码不能为空！");
			pass = false;
		}
		return pass;
	}

	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.left_imageview_id:
			finish();
			break;
		case R.id.activity_activate_coupon_button_id:
			// Removes every space, not just those at the ends: "AB 12 CD" becomes "AB12CD".
			String code = codeInput.getText().toString().replace(" ", "");
			if (validateCode(code)) {
				loadingDialog = LoadingDialogs.createProgressDialog(
						context, "请稍候....");
				loadingDialog.show();
				// Disabled before the task starts, so repeated taps cannot launch further
				// activations while the request runs.
				submitButton.setEnabled(false);
				// execute receives the String[] itself as its varargs array, so the cast in
				// doInBackground succeeds with sessionId at index 0 and code at index 1.
				new ActivateCouponTask().execute(new String[]{sessionId, code});// 激活优惠券

			}
			break;
		default:
			break;
		}
	}

	/**
	 * 类：com.zendeza.derivative.activity.ActivateCouponActivity.ActivateCouponTask
	 *
	 * 激活优惠券
	 */
	class ActivateCouponTask extends AsyncTask {
		protected String resultMsg;// 结果信息
		/**
		 * Stays 0 when the reply lacks flag or parsing fails first; a null reply sets -1.
		 */
		protected int resultFlag;// 结果类型

		@Override
		protected Object doInBackground(Object... params) {
			return activateCoupon((String[]) params);
		}

		/**
		 * 请求/trade/voucherActivateCode/activateMy.do(激活优惠券)接口
		 * 
		 * @param params
		 *            ：参数说明 params[0] sessionId ；params[1] 激活码 code
		 * @return null；flag(resultFlag)和msg(resultMsg)通过handler发送
		 */
		protected String activateCoupon(String... params) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			StringBuffer mGetString = new StringBuffer();
			try {
				nameValuePairs.add(new BasicNameValuePair("app_sessionid",
						params[0]));
				nameValuePairs.add(new BasicNameValuePair("code", params[1]));
				mGetString.append("http://api.example/").append(
						"trade/voucherActivateCode/activateMy.do");

				String HttpResult = HttpUtil.postForm(mGetString.toString(),
						nameValuePairs);
				Log.d(tag, "ActivateUserCouponTask = " + HttpResult);
				if (HttpResult != null) {
					JSONObject result = new JSONObject(HttpResult);
					if (result.has("flag"))
						resultFlag = result.getInt("flag");
					if (result.has("msg")) {
						resultMsg = result.getString("msg");
					}
				} else {
					resultFlag = -1;
				}
			} catch (Exception e) {
			}
			// This task carries msg in obj rather than in a data bundle, so the receiver must read
			// obj; Message.obtain takes a message from the shared pool.
			Message msg = Message.obtain();
			msg.what = resultFlag;
			msg.obj = resultMsg;
			handler.sendMessage(msg);
			return null;
		}
	}

}
