/*
 * Sets or changes a six-digit numeric payment password entered in three GridPasswordViews. The
 * "mark" extra picks the mode. "1" means first-time setup, which hides the original-password row
 * and sends only the new password. Any other value means change mode, and CheckPayPasswordTask
 * first asks the server whether a payment password exists. Both tasks report through the handler
 * with msg.what as a result code and msg.obj as the server message. The check task remaps its flag
 * 0 to 3 and 1 to 4, and both tasks use -1 for a null response or an exception.
 */
package com.zendeza.derivative.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;
import com.zendeza.derivative.gridpasswordview.GridPasswordView;
import com.zendeza.derivative.gridpasswordview.PasswordType;
import app.dialog.LoadingDialogs;
import app.dialog.ToastUtil;
import app.http.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 修改支付密码Activity
 */
public class ModificationPayPasswordActivity extends DerivativeActivity
		implements View.OnClickListener {

	private View titleParentView;
	private ImageView leftImageView;
	TextView titleTextView;
	private Intent intent;
	/**
	 * Read from the "app_sessionid" intent extra and sent as the first form field by both tasks.
	 */
	private String sessionId;
	private GridPasswordView originalPasswordView;
	private GridPasswordView newPasswordView;
	private GridPasswordView resetPasswordView;
	LinearLayout originalPasswordLayout;
	private LinearLayout newPasswordLayout;
	private LinearLayout resetPasswordLayout;
	Button saveButton;
	/**
	 * "1" selects setup mode; any other value, including null, selects change mode.
	 */
	String mark;
	Dialog loadingDialog;
	@SuppressLint("HandlerLeak")
	protected Handler handler = new ModificationPayPasswordHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modification_pay);
		titleParentView = findViewById(R.id.activity_login_title_parent);
		titleTextView = (TextView) titleParentView
				.findViewById(R.id.title_textview);
		originalPasswordLayout = (LinearLayout) findViewById(R.id.activity_modification_pay_original_password_linear);
		newPasswordLayout = (LinearLayout) findViewById(R.id.activity_modification_pay_new_password_linear);
		resetPasswordLayout = (LinearLayout) findViewById(R.id.activity_modification_pay_reset_password_linear);
		originalPasswordView = (GridPasswordView) findViewById(R.id.activity_modification_pay_original_textview);
		newPasswordView = (GridPasswordView) findViewById(R.id.activity_modification_pay_new_textview);
		resetPasswordView = (GridPasswordView) findViewById(R.id.activity_modification_pay_reset_textview);
		saveButton = (Button) findViewById(R.id.activity_modification_pay_save_button_id);
		// All three grids accept digits only.
		originalPasswordView.setPasswordType(PasswordType.NUMBER);
		newPasswordView.setPasswordType(PasswordType.NUMBER);
		resetPasswordView.setPasswordType(PasswordType.NUMBER);
		sessionId = getIntent().getStringExtra("app_sessionid");
		mark = getIntent().getStringExtra("mark");
		// In setup mode no check request is made. Otherwise the loading dialog is shown before the
		// check task starts, and the handler receives that task's code.
		if ("1".equals(mark)) {
			originalPasswordLayout.setVisibility(View.GONE);
			titleTextView.setText("设置支付密码");
		} else {
			showLoadingDialog();
			new CheckPayPasswordTask().execute(new String[] { sessionId });
		}
		leftImageView = (ImageView) titleParentView
				.findViewById(R.id.left_imageview_id);
		leftImageView.setImageResource(R.drawable.top_back);
		leftImageView.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		// Each grid gets its own watcher instance; all three behave the same.
		originalPasswordView.setOnPasswordChangedListener(new PasswordInputWatcher());
		newPasswordView.setOnPasswordChangedListener(new PasswordInputWatcher());
		resetPasswordView.setOnPasswordChangedListener(new PasswordInputWatcher());
	}

	/**
	 * 提交支付密码
	 */
	private void submitPayPassword() {
		String originalPassword = originalPasswordView.getPassWord();
		String newPassword = newPasswordView.getPassWord();
		String confirmPassword = resetPasswordView.getPassWord();
		// The empty-original toast needs all three conditions: change mode, the original grid view
		// itself reporting GONE, and empty text.
		if (!"1".equals(mark) && originalPasswordView.getVisibility() == View.GONE
				&& TextUtils.isEmpty(originalPassword)) {
			ToastUtil.showToast(context, "原始支付密码不能为空");
		} else if (TextUtils.isEmpty(newPassword)) {
			ToastUtil.showToast(context, "新支付密码不能为空");
		} else if (TextUtils.isEmpty(confirmPassword)) {
			ToastUtil.showToast(context, "确认支付密码不能为空");
		} else if (!confirmPassword.equals(newPassword)) {
			ToastUtil.showToast(context, "确认支付密码和新支付密码不一致");
		} else {
			showLoadingDialog();
			saveButton.setEnabled(false);
			// The order must match setPayPassword: session id, new password, then original
			// password at index 2.
			new SetPayPasswordTask().execute(new String[] { sessionId,
					newPassword, originalPassword });
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_imageview_id:
			finish();
			ToastUtil.cancelToast();
			break;
		case R.id.activity_modification_pay_save_button_id:
			submitPayPassword();
			break;
		}
	}

	/**
	 * 检查是否已设定支付密码
	 */
	class CheckPayPasswordTask extends AsyncTask {
		protected int resultCode;
		protected String resultMessage;

		@Override
		protected Object doInBackground(Object... params) {
			return checkPayPassword((String[]) params);
		}

		/**
		 * 检查是否已设置支付密码
		 */
		protected String checkPayPassword(String... param) {
			String response;
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			StringBuffer requestUrl = new StringBuffer();
			try {
				pairs.add(new BasicNameValuePair("app_sessionid", param[0]));
				requestUrl.append("https://api.shop.example/").append(
						"user/home/isHasSetPayPassword.do");
				response = HttpUtil.postForm(requestUrl.toString(), pairs);
				if (response != null) {
					Log.d(tag, "checkPayPasswordTask = " + response);
					JSONObject object = new JSONObject(response);
					if (object.has("flag")) {
						resultCode = object.getInt("flag");
						// The remap runs in order. Flag 0 becomes 3 and skips the next test
						// because 3 is not 1. Flag 1 becomes 4. Any other flag, such as 2, passes
						// through unchanged.
						if (resultCode == 0) {
							resultCode = 3;
						}
						if (resultCode == 1) {
							resultCode = 4;
						}
					}
					if (object.has("msg")) {
						resultMessage = object.getString("msg");
					}
				} else {
					// A null response and any exception both give -1. msg.obj then stays null
					// unless "msg" had already been read.
					resultCode = -1;
				}
			} catch (Exception e) {
				resultCode = -1;
				e.getLocalizedMessage();
			}
			Message msg = Message.obtain();
			msg.what = resultCode;
			msg.obj = resultMessage;
			handler.sendMessage(msg);
			return null;
		}
	}

	/**
	 * Once six or more digits are typed, this toggles the soft keyboard with HIDE_NOT_ALWAYS.
	 */
	class PasswordInputWatcher implements GridPasswordView.OnPasswordChangedListener {

		@Override
		public void onPasswordChanged(String str) {
			
		}

		@Override
		public void onPasswordInput(String str) {
			if (str.length() >= 6) {// 输入完毕后，自动隐藏键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		
	}

	class SetPayPasswordTask extends AsyncTask {
		protected int resultCode;
		protected String resultMessage;

		@Override
		protected Object doInBackground(Object... params) {
			return setPayPassword((String[]) params);
		}

		/**
		 * 修改支付密码
		 */
		protected String setPayPassword(String... param) {
			String response;
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			StringBuffer requestUrl = new StringBuffer();
			try {
				// Setup mode sends only session and new password. Change mode adds the original as
				// "old_password", so an empty original is sent as an empty value.
				if ("1".equals(mark)) {
					pairs.add(new BasicNameValuePair("app_sessionid", param[0]));
					pairs.add(new BasicNameValuePair("password", param[1]));
				} else {
					pairs.add(new BasicNameValuePair("app_sessionid", param[0]));
					pairs.add(new BasicNameValuePair("password", param[1]));
					pairs.add(new BasicNameValuePair("old_password", param[2]));
				}
				requestUrl.append("https://api.shop.example/").append(
						"user/home/setMyPayPassword.do");
				response = HttpUtil.postForm(requestUrl.toString(), pairs);
				if (response != null) {
					Log.d(tag, "SetPayPasswordTask = " + response);
					JSONObject object = new JSONObject(response);
					if (object.has("flag")) {
						// The flag is passed through unmapped, unlike in CheckPayPasswordTask, so
						// the handler can tell the two tasks apart: raw flags come from here, and
						// 3 or 4 from the check.
						resultCode = object.getInt("flag");
					}
					if (object.has("msg")) {
						resultMessage = object.getString("msg");
					}
				} else {
					resultCode = -1;
				}
			} catch (Exception e) {
				resultCode = -1;
				e.getLocalizedMessage();
			}
			Message msg = Message.obtain();
			msg.what = resultCode;
			msg.obj = resultMessage;
			handler.sendMessage(msg);
			return null;
		}
	}
	
	/**
	 * 加载提示框
	 */
	private void showLoadingDialog() {
		// The dialog is created once and reused. Later calls show the same instance again with its
		// original text.
		if (loadingDialog == null) {
			loadingDialog = LoadingDialogs.createProgressDialog(context,
					"拼命加载中...");
			loadingDialog.show();
		} else {
			loadingDialog.show();
		}
	}

	/*
	 * (non Javadoc)
	 * 
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// Cancels any pending toast before the default back handling closes the activity.
		finish();
		ToastUtil.cancelToast();
		super.onBackPressed();
	}
}
