/*
 * Lets a logged-in user change the login password. submitPassword validates the three fields in a
 * fixed order and shows a toast for the first failure. When all checks pass, it shows a progress
 * dialog, disables the submit button and starts PasswordChangeTask. The task posts the old
 * password, new password and session id to the editPassword endpoint. It always sends one Message
 * to the handler, carrying a Bundle with the result flag, server text and any returned session id.
 */
package com.zendeza.derivative.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;
import app.dialog.LoadingDialogs;
import app.dialog.ToastUtil;
import app.http.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 修改密码Activity
 */
public class ModificationPasswordActivity extends DerivativeActivity implements
		View.OnClickListener {
	private EditText originalPasswordEdit;
	private EditText newPasswordEdit;
	private EditText confirmPasswordEdit;
	Button submitButton;
	SharedPreferences preferences;
	private ImageView leftImageView;
	private ImageView rightImageView;
	private TextView titleTextView;
	private View titleParentView;
	Intent intent;
	Dialog loadingDialog;
	/**
	 * Read from the "app_sessionId" intent extra and sent as the "app_sessionid" form field.
	 */
	private String sessionId;
	protected Handler handler = new ModificationPasswordHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modification_password);
		initViews();
		initTitleBar();
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		preferences = getSharedPreferences("app_data_store", MODE_PRIVATE);
		sessionId = getIntent().getStringExtra("app_sessionId");
		originalPasswordEdit = (EditText) findViewById(R.id.activity_modification_password_original_password_editText_id);
		newPasswordEdit = (EditText) findViewById(R.id.activity_modification_password_new_password_editText_id);
		confirmPasswordEdit = (EditText) findViewById(R.id.activity_modification_password_reset_password_editText_id);
		submitButton = (Button) findViewById(R.id.activity_modification_password_submit_button_id);
		titleParentView = findViewById(R.id.activity_login_title_parent);
		titleTextView = (TextView) titleParentView
				.findViewById(R.id.title_textview);
		leftImageView = (ImageView) titleParentView
				.findViewById(R.id.left_imageview_id);
		rightImageView = (ImageView) titleParentView
				.findViewById(R.id.right_imageview_id);
		submitButton.setOnClickListener(this);
		leftImageView.setOnClickListener(this);
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		titleTextView.setText("修改密码");
		leftImageView.setImageResource(R.drawable.top_back);
	}

	/**
	 * 判断密码的合法性
	 * 
	 * @param password
	 *            String
	 * @return boolean
	 */
	private boolean isValidPassword(String password) {
		// Returns false, with a toast, for empty input. Otherwise the password must be 6 to 20
		// ASCII letters or digits: "abc123" passes, "abc12" is too short, and "abc_123" fails on
		// the underscore.
		boolean result = false;
		if (TextUtils.isEmpty(password)) {
			ToastUtil.showToast(context, "密码不能为空");
		} else {
			result = password.matches("[A-Za-z0-9]{6,20}");
		}
		return result;
	}

	/**
	 * 提交密码
	 */
	private void submitPassword() {
		String originalPassword = originalPasswordEdit.getText().toString();
		// Spaces are stripped from the new and confirm fields but not from the original, so "ab
		// c123" is checked and sent as "abc123".
		String newPassword = newPasswordEdit.getText().toString()
				.replace(" ", "");
		String confirmPassword = confirmPasswordEdit.getText().toString()
				.replace(" ", "");
		// The checks stop at the first failure. An empty new password therefore shows its own
		// toast before isValidPassword runs.
		if (TextUtils.isEmpty(originalPassword)) {
			ToastUtil.showToast(context, "原始密码不能为空");
		} else if (TextUtils.isEmpty(newPassword)) {
			ToastUtil.showToast(context, "新密码不能为空");
		} else if (!isValidPassword(newPassword)) {
			ToastUtil.showToast(context, "新密码格式不正确");
		} else if (TextUtils.isEmpty(confirmPassword)) {
			ToastUtil.showToast(context, "确认密码不能为空");
		} else if (!confirmPassword.equals(newPassword)) {
			ToastUtil.showToast(context, "确认密码和新密码不一致");
		} else {
			// The dialog and the disabled button stay in place until the handler processes the
			// task's message.
			loadingDialog = LoadingDialogs.createProgressDialog(context,
					"数据提交中,请稍候..");
			loadingDialog.show();
			submitButton.setEnabled(false);
			// The array order must match updatePassword, which reads old password, new password
			// and session id from indexes 0, 1 and 2.
			new PasswordChangeTask().execute(new String[] { originalPassword,
					newPassword, sessionId });
		}
	}

	/**
	 * 密码修改任务
	 */
	class PasswordChangeTask extends AsyncTask {
		/**
		 * These fields start at 0 or null. Whatever the response leaves unset reaches the handler
		 * with these defaults.
		 */
		protected String sessionId;
		protected String message;
		protected Message resultMessage;
		protected int resultCode;
		protected String pendingText;

		@Override
		protected Object doInBackground(Object... params) {
			// execute receives the String[] as varargs, so the cast restores the array for
			// updatePassword.
			return updatePassword((String[]) params);
		}

		/**
		 * 修改密码
		 */
		protected String updatePassword(String... param) {
			String response;
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			StringBuffer requestUrl = new StringBuffer();
			try {
				pairs.add(new BasicNameValuePair("password", param[0]));
				pairs.add(new BasicNameValuePair("newpassword", param[1]));
				pairs.add(new BasicNameValuePair("app_sessionid", param[2]));
				requestUrl.append("https://api.shop.example/").append(
						"user/home/editPassword.do/");
				response = HttpUtil.postForm(requestUrl.toString(), pairs);
				Log.d(tag, response);
				if (response != null) {
					JSONObject object = new JSONObject(response);
					if (object.has("flag")) {
						// "flag" is read as an int here. A non-numeric value throws and leaves
						// resultCode at 0.
						resultCode = object.getInt("flag");
					}
					if (object.has("app_sessionid")) {
						sessionId = object.getString("app_sessionid");
						Log.d(tag, "sessionId received");
					}
					if (object.has("msg")) {
						message = object.getString("msg");

					}
				}
			} catch (Exception e) {

			}
			// Reached after success, a null response or a swallowed exception alike. The handler
			// always gets the "result", "msg" and "sessionId" keys, with what left at 0.
			resultMessage = new Message();
			Bundle bundle = new Bundle();
			bundle.putInt("result", resultCode);
			bundle.putString("msg", message);
			bundle.putString("sessionId", sessionId);
			resultMessage.setData(bundle);
			handler.sendMessage(resultMessage);
			// The AsyncTask result is not used; the outcome travels only through the handler
			// message.
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_imageview_id:
			// Finishes first, then cancels any toast still showing from validation.
			finish();
			ToastUtil.cancelToast();
			break;
		case R.id.activity_modification_password_submit_button_id:
			submitPassword();
			break;
		}

	}

	/*
	 * (non Javadoc)
	 * 
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// Cancels a pending validation toast before the activity closes.
		ToastUtil.cancelToast();
		super.onBackPressed();
	}
}
