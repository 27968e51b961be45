/*
 * Account and security screen. On creation it reads the session id from the starting intent, shows
 * a loading dialog and runs CheckBindPhoneTask. That task posts the session id as a form in the
 * background, stores any returned mobile in boundPhone, and reports flag and msg to
 * AccountSoftHandler as a Message. Tapping the password row opens ModificationPasswordActivity
 * with the same session id, and the back icon finishes. When a started screen returns data,
 * onActivityResult writes its phone extra into phoneText.
 */
package com.zendeza.derivative.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dialog.LoadingDialogs;
import app.http.HttpUtil;

import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AccountSoftActivity extends DerivativeActivity implements android.view.View.OnClickListener {
	/**
	 * Request code used when AddPhoneClickListener starts AddPhoneActivity. onActivityResult does
	 * not compare it, so any returned data intent carrying a phone extra updates the label.
	 */
	private static final int REQUEST_ADD_PHONE = 88;
	private RelativeLayout passwordLayout;
	RelativeLayout phoneLayout;
	private View titleBar;
	private TextView titleText;
	private ImageView backImage;
	private String sessionId;// 用户sessionid
	TextView phoneText;
	private Intent intent;
	private Bundle bundle;
	Dialog loadingDialog;
	/**
	 * Written on the background thread by CheckBindPhoneTask from the reply's mobile field, before
	 * the message is sent.
	 */
	String boundPhone;//手机号码

	@SuppressLint("HandlerLeak")
	protected Handler handler = new AccountSoftHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_soft_activity_view);
		passwordLayout = (RelativeLayout) findViewById(R.id.account_soft_activity_view_pass_relativelayout);
		phoneLayout = (RelativeLayout) findViewById(R.id.account_soft_activity_view_phone_relativelayout);
		phoneText = (TextView) findViewById(R.id.account_soft_view_user_phone);
		titleBar = findViewById(R.id.activity_login_title_parent);
		titleText = (TextView) titleBar.findViewById(R.id.title_textview);
		titleText.setText("账户与安全");
		// The extra key is app_sessionId with a capital I, the same key used when forwarding to
		// other screens. The form field sent to the server is app_sessionid.
		sessionId = getIntent().getStringExtra("app_sessionId") ;
		backImage = (ImageView) titleBar.findViewById(R.id.left_imageview_id);
		backImage.setImageResource(R.drawable.top_back);
		backImage.setOnClickListener(this);
		passwordLayout.setOnClickListener(this);
		loadingDialog = LoadingDialogs.createProgressDialog(context, "请稍候....");
		// Shown before the check starts; this class itself never dismisses it.
		loadingDialog.show();
		// execute receives a String[] as its whole varargs array, so doInBackground's cast of
		// params back to String[] succeeds and params[0] is the session id.
		new CheckBindPhoneTask().execute(new String[]{sessionId});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_soft_activity_view_pass_relativelayout:
			// Each tap builds a fresh intent and bundle, overwriting the shared fields, and
			// forwards the session id under app_sessionId.
			intent = new Intent(context, ModificationPasswordActivity.class);
			bundle = new Bundle();
			bundle.putString("app_sessionId", sessionId);
			intent.putExtras(bundle);
			context.startActivity(intent);
			break;
		case R.id.left_imageview_id:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Starts AddPhoneActivity for a result, so the phone number it hands back arrives in
	 * onActivityResult.
	 */
	class AddPhoneClickListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			intent = new Intent(context, AddPhoneActivity.class);
			bundle = new Bundle();
			bundle.putString("app_sessionId", sessionId);
			intent.putExtras(bundle);
			startActivityForResult(intent, REQUEST_ADD_PHONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A null data intent, as when the started screen finishes without setting a result, leaves
		// the label unchanged.
		if (intent == null) {
			super.onActivityResult(requestCode, resultCode, intent);
			return;
		}
		String phonenumber = intent.getStringExtra("phone");
		// A missing or empty phone shows the unbound label instead of empty parentheses; a
		// returned value abc is shown as (abc).
		if (phonenumber != null && !"".equals(phonenumber)) {
			phoneText.setText("(" + phonenumber + ")");
		} else {
			phoneText.setText("(未绑定)");
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * 类：com.zendeza.derivative.activity.AccountSoftActivity.CheckBindPhoneTask
	 *
	 * 检查是否绑定
	 */
	class CheckBindPhoneTask extends AsyncTask {
		protected Message message;
		protected String resultMsg = null;
		/**
		 * Stays 0 when the reply has no flag or parsing fails before it is read; a null reply sets
		 * -1.
		 */
		protected int resultFlag;

		@Override
		protected Object doInBackground(Object... params) {
			return checkBindPhone((String[]) params);

		}

		/**
		 * 创建请求/user/home/isHasBindMobile.do接口
		 * @param: 参数说明 params[0]:sessionid
		 * @return: null；flag和msg通过handler发送
		 */
		protected String checkBindPhone(String... params) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			StringBuffer mGetString = new StringBuffer();
			try {
				nameValuePairs.add(new BasicNameValuePair("app_sessionid", params[0]));
				mGetString.append("http://api.example/").append("user/home/isHasBindMobile.do");
				String HttpResult = HttpUtil.postForm(mGetString.toString(), nameValuePairs);
				Log.d(tag, "CheckBindPhone = " + HttpResult);
				if (HttpResult != null) {
					JSONObject result = new JSONObject(HttpResult);
					if (result.has("flag"))
						resultFlag = result.getInt("flag");
					if (result.has("msg")) {
						resultMsg = result.getString("msg");
					}
					if (result.has("mobile")) {
						boundPhone = result.getString("mobile");
					}
				} else {
					resultFlag = -1;
				}
			} catch (Exception e) { }
			// The flag is both the message's what code and the result entry in its data bundle;
			// msg may be null.
			message = handler.obtainMessage(resultFlag);
			Bundle b = new Bundle();
			b.putInt("result", resultFlag);
			b.putString("msg", resultMsg);
			message.setData(b);
			handler.sendMessage(message);
			// Always returns null; results leave this task only through the handler message.
			return null;
		}
	}
}
