/*
 * Phone binding screen. The code button runs SendCodeTask to request an SMS code for the entered
 * number, and submit sends number and code through BindPhoneTask. Both tasks post forms with the
 * session id from application.extraText and report to AddPhoneHandler via a Message whose what and
 * result entry hold the flag. Leaving by the back icon or back key returns the last number under
 * phone with result code 80, unless the mark extra is 1. CodeCountDownTimer drives the code
 * button's waiting label.
 */
package com.zendeza.derivative.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.zendeza.derivative.toolUtil.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 类：com.zendeza.derivative.activity.AddPhoneActivity
 *
 * 绑定手机
 */
public class AddPhoneActivity extends DerivativeActivity implements android.view.View.OnClickListener {
	private View titleBar;
	private ImageView backImage;
	private TextView titleText;
	private String pendingValue;
	Intent resultIntent;
	private Bundle resultBundle;
	private TextView codeButton;// 验证码button
	private EditText codeInput;// 验证码
	private EditText phoneInput;// 手机号码
	Button submitButton;
	Dialog loadingDialog;
	/**
	 * Copied from the starting intent's mark extra. Only the exact string 1 skips returning a
	 * result; null or any other value returns the phone.
	 */
	String mark;
	/**
	 * Last space-stripped number taken by the code button or submit. It stays null if neither was
	 * tapped, and AccountSoftActivity then shows its unbound label.
	 */
	String phone;
	@SuppressLint("HandlerLeak")
	protected Handler handler = new AddPhoneHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_phone_activity_view);
		titleBar = findViewById(R.id.activity_login_title_parent);
		backImage = (ImageView) titleBar.findViewById(R.id.left_imageview_id);
		titleText = (TextView) titleBar.findViewById(R.id.title_textview);
		backImage.setImageResource(R.drawable.top_back);
		titleText.setText("绑定手机号");
		mark = this.getIntent().getStringExtra("mark");
		codeButton = (TextView) findViewById(R.id.add_phone_activity_view_verification_code_textview);
		codeInput = (EditText) findViewById(R.id.add_phone_activity_view_input_authCode_editText_id);
		phoneInput = (EditText) findViewById(R.id.add_phone_activity_view_input_phone_editText_id);
		submitButton = (Button) findViewById(R.id.add_phone_activity_view_submit_button_id);
		backImage.setOnClickListener(this);
		codeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_imageview_id:// 返回
			if ("1".equals(mark)) {
				finish();
			} else {
				resultIntent = new Intent();
				resultBundle = new Bundle();
				resultBundle.putString("phone", phone);
				resultIntent.putExtras(resultBundle);
				// setResult comes before finish, because the result is delivered when the activity
				// finishes. The receiving screen in this package reads only the data intent, not
				// code 80.
				this.setResult(80, resultIntent);
				finish();
			}
			break;
		case R.id.add_phone_activity_view_verification_code_textview:
			// Saved into phone even if the check below fails, so a later back press still returns
			// it.
			phone = phoneInput.getText().toString().replace(" ", "");
			// TimeUtil.isValidPhone alone decides whether the request is sent; on false this
			// branch does nothing more.
			if (TimeUtil.isValidPhone(phone)) {
				new SendCodeTask().execute(new String[]{phone});
			}
			break;
		case R.id.add_phone_activity_view_submit_button_id:
			submitBind();
			break;
		default:
		}
	}

	/**
	 * 提交手机号和验证码进行绑定
	 */
	private void submitBind() {
		phone = phoneInput.getText().toString().replace(" ", "");
		String code = codeInput.getText().toString().replace(" ", "");
		// Checks run in order, so an empty number is reported and the code is not examined. No
		// format check is applied to the number on this path.
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.showToast(context, "手机号不能为空");
		} else if (TextUtils.isEmpty(code)) {
			ToastUtil.showToast(context, "验证码不能为空");
		} else {
			loadingDialog = LoadingDialogs.createProgressDialog(context, "请稍候....");
			loadingDialog.show();
			submitButton.setEnabled(false);
			// The number goes in as params[0] and the code as params[1]; the session id is read
			// inside the task, not passed.
			new BindPhoneTask().execute(new String[]{phone, code});
		}
	}

	/**
	 * @method validatePhone:验证手机号填写
	 * @param phone
	 *            手机号
	 * @return 返回Boolean值
	 */
	private boolean validatePhone(String phone) {
		boolean pass = false;
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.showToast(context, "手机号不能为空");
		} else if (!phone.matches("[1][3587]\\d{9}")) {
			ToastUtil.showToast(context, "手机号格式不正确");
		} else {
			pass = true;
		}
		return pass;
	}
	
	/**
	 * 返回时回传手机号
	 */
	@Override
	public void onBackPressed() {
		if ("1".equals(mark)) {
			finish();
		} else {
			resultIntent = new Intent();
			resultBundle = new Bundle();
			resultBundle.putString("phone", phone);
			resultIntent.putExtras(resultBundle);
			// Same result as the back icon path: phone under the phone key with code 80, set
			// before finishing.
			setResult(80, resultIntent);
			finish();
		}
		super.onBackPressed();
	}

	/**
	 * 绑定手机号
	 */
	class BindPhoneTask extends AsyncTask {
		protected String resultMsg;
		protected Message message;
		protected int resultFlag;

		@Override
		protected Object doInBackground(Object... params) {
			return bindPhone((String[]) params);
		}

		/**
		 * /user/home/bindMobile.do接口
		 * 
		 * @param params
		 *            ：参数说明 params[0]手机号；params[1] 手机短信code
		 * @return null；flag(resultFlag)和msg(resultMsg)通过handler发送
		 */
		protected String bindPhone(String... params) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			StringBuffer mGetString = new StringBuffer();
			try {
				nameValuePairs.add(new BasicNameValuePair("mobile", params[0]));
				nameValuePairs.add(new BasicNameValuePair("code", params[1]));
				// The session id comes from application.extraText, not from this screen's intent.
				nameValuePairs.add(new BasicNameValuePair("app_sessionid", application.extraText));
				mGetString.append("http://api.example/").append("user/home/bindMobile.do/");
				String HttpResult = HttpUtil.postForm(mGetString.toString(), nameValuePairs);
				Log.d(tag, "AddPhoneTask = " + HttpResult);
				if (HttpResult != null) {
					JSONObject result = new JSONObject(HttpResult);
					if (result.has("flag")) {
						resultFlag = result.getInt("flag");
						// The remapping lets the shared handler tell a bind reply (what 3 or 4)
						// from a SendCodeTask reply, which keeps the server's raw flag. Any other
						// flag, such as 2, passes through unchanged.
						if (resultFlag == 1) {// flag 1 映射为 3
							resultFlag = 3;
						}
						if (resultFlag == 0) {// flag 0 映射为 4
							resultFlag = 4;
						}
					}
					if (result.has("msg")) {
						resultMsg = result.getString("msg");
					}
				} else {
					// A null reply becomes -1. A reply without flag, or a parse failure before it,
					// leaves 0, and 0 is not remapped to 4 in that case.
					resultFlag = -1;
				}
			} catch (Exception e) {
			}
			// Same message shape as the other tasks: the flag as what and as the result entry, and
			// msg under msg, which may be null.
			message = handler.obtainMessage(resultFlag);
			Bundle b = new Bundle();
			b.putInt("result", resultFlag);
			b.putString("msg", resultMsg);
			message.setData(b);
			handler.sendMessage(message);
			return null;
		}
	}
	

	/**
	 * 请求发送验证码
	 */
	class SendCodeTask extends AsyncTask {
		protected String resultMsg = null;
		protected int resultFlag;
		protected String phoneNumber;
		protected Message message;

		@Override
		protected Object doInBackground(Object... params) {
			return sendCode((String[]) params);
		}

		/**
		 * 创建API请求 /user/home/sendBindMobileSMS.do
		 * @param params ：参数说明 params[0] 手机号
		 * @return null；flag(resultFlag)和msg(resultMsg)通过handler发送
		 */
		protected String sendCode(String... params) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			StringBuffer mGetString = new StringBuffer();
			try {
				nameValuePairs.add(new BasicNameValuePair("mobile", params[0]));
				nameValuePairs.add(new BasicNameValuePair("app_sessionid", application.extraText));
				mGetString.append("http://api.example/").append("user/home/sendBindMobileSMS.do");
				String HttpResult = HttpUtil.postForm(mGetString.toString(), nameValuePairs);
				Log.d(tag, "GetCodeTask = " + HttpResult);
				System.out.println("response验证码" + HttpResult);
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
			message = handler.obtainMessage(resultFlag);
			Bundle b = new Bundle();
			b.putInt("result", resultFlag);
			b.putString("msg", this.resultMsg);
			message.setData(b);
			handler.sendMessage(message);
			return null;
		}
	}
	
	/**
	 * 验证码倒计时
	 */
	class CodeCountDownTimer extends CountDownTimer {
		/**
		 * Both arguments are in milliseconds, as CountDownTimer defines: the total wait and the
		 * spacing between onTick calls.
		 */
		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		public void onFinish() {
			codeButton.setClickable(true);
			codeButton.setText("重新获取");
			codeButton.setBackgroundResource(R.drawable.shezhi_yzm);
			// -1 is the int value of Color.WHITE, replacing the gray that onTick set.
			codeButton.setTextColor(-1);
		}

		public void onTick(long millisUntilFinished) {
			// Reapplied on every tick, so the button stays unclickable until onFinish restores it.
			codeButton.setClickable(false);
			codeButton.setBackgroundResource(R.drawable.shezhi_yanzhengma);
			// Integer division shows whole seconds left: 59400 ms remaining displays 59.
			codeButton.setText("" + millisUntilFinished / 1000 + "秒后重新获取");
			codeButton.setTextColor(Color.GRAY);
		}
	}

	CodeCountDownTimer countDownTimer;// 倒计时
}
