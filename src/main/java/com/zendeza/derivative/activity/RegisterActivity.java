/*
 * Runs a phone-number sign-up or, when the launching intent's mark is nonzero, a password reset,
 * using HTTP form posts to fixed endpoints. The user taps next to have the number checked, then
 * requests an SMS code, which starts a 60-second resend lock and stores the server's session id in
 * sessionId. Submitting the code and matching passwords starts a code check that sends that
 * session id back. Each AsyncTask posts in the background, maps the JSON flag to its own result
 * code (-1 on no response or any exception) and sends it, with the server msg, to the shared
 * handler, which picks the next step. UserInfoThread fetches a profile for a session and passes a
 * comma-joined summary to userInfoHandler.
 */
package com.zendeza.derivative.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.LoadingDialogs;
import app.dialog.ToastUtil;
import app.http.HttpUtil;
import app.session.RongConnector;

import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;
import com.zendeza.derivative.toolUtil.LogUtil;
import com.zendeza.derivative.toolUtil.TimeUtil;
import com.zendeza.derivative.toolUtil.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RegisterActivity extends DerivativeActivity implements OnClickListener{
	private EditText phoneInput;  // 手机号码输入框
	private EditText authCodeInput; // 验证码输入框
	private EditText passwordInput; // 密码输入框
	private EditText confirmPasswordInput;//确认密码输入框
	private Button nextButton;
	private ImageView backButton;
	/**
	 * Filled from app_sessionid by GetSmsCodeTask (and RegisterTask) on a background thread, then
	 * sent with the code check and the registration post, so a code check before any code request
	 * sends whatever value is held here, null at first.
	 */
	String sessionId;
	String password;
	String authCode; // 验证码
	String phone;
    TextView titleText;
	private View titleLayout;
    TextView codeTextView;
    private Intent intent;
    /**
     * Stays null unless the activity was started with a "uid" extra; RegisterTask sends it as the
     * referee field.
     */
    private String referee=null;
    LinearLayout firstStepLayout;//第一步
    LinearLayout passwordStepLayout;//填写验证码和密码布局
    CodeCountDownTimer countDownTimer;
	Dialog loadingDialog;
	Button submitButton;
	/**
	 * 0 (the default when the extra is absent) selects the registration endpoints; any other value
	 * selects the findPassword endpoints, and CheckPhoneTask remaps flags only when it is exactly
	 * 1.
	 */
	int mark;
	SharedPreferences preferences;
	/**
	 * The what value UserInfoThread sets on its summary message for userInfoHandler.
	 */
	private static final int MSG_USER_INFO=333;
	private Handler userInfoHandler=new RegisterResultHandler(this);
	private String confirmPassword;
	
	/**
	 * Single receiver for all four tasks; it dispatches on message.what, which is each task's
	 * result code, with "result", "returnMsg" and, for the SMS request, "sessionId" in the data
	 * bundle.
	 */
	@SuppressLint("HandlerLeak")
	protected Handler handler = new RegisterMessageHandler(this);
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		preferences=getSharedPreferences("app_data_store", MODE_PRIVATE);
		mark=getIntent().getIntExtra("mark", 0);
		referee=getIntent().getStringExtra("uid");
		titleLayout = (View) findViewById(R.id.activity_login_title_parent);
	    backButton= (ImageView) titleLayout.findViewById(R.id.left_imageview_id);	
		titleText=(TextView) titleLayout.findViewById(R.id.title_textview);
		backButton.setImageResource(R.drawable.top_back);
		titleText.setText("填写手机号");
		nextButton=(Button) findViewById(R.id.activity_register_next_button_id);
		phoneInput=(EditText) findViewById(R.id.activity_register_input_phone_editText_id);
		firstStepLayout = (LinearLayout) findViewById(R.id.activity_register_first_linearlayout);
		passwordStepLayout = (LinearLayout) findViewById(R.id.register_write_password_content_linearlayout_id);
		codeTextView=(TextView) findViewById(R.id.register_get_verification_code_textview);
		authCodeInput = (EditText) findViewById(R.id.register_write_password_input_authCode_editText_id);
		passwordInput = (EditText) findViewById(R.id.register_write_password_input_password_editText_id);
		confirmPasswordInput=(EditText) findViewById(R.id.register_write_password_affirm_password_editText_id);
		submitButton= (Button) findViewById(R.id.register_write_password_submit_button_id);
		codeTextView.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		// Created here as well as on each code request, so the back paths can call cancel() before
		// the user has asked for any code.
		countDownTimer=new CodeCountDownTimer(60000, 1000);
	}
	
	private boolean isPhoneValid(String phoneNo) {
		boolean isValid = false;
		if (TextUtils.isEmpty(phoneNo)) {
			ToastUtil.showToast(context, "手机号不能为空");
		} else {
				// Eleven digits: a 1, then one of 3, 5, 8 or 7, then nine more; "13812345678"
				// passes, "12812345678" fails with the format toast.
				if (phoneNo.matches("[1][3587]\\d{9}")) {
					isValid = true;
				} else {
					ToastUtil.showToast(context, "手机号格式不正确");
					isValid = false;
				}
			}
		return isValid;
	}
	
	private boolean isPasswordValid(String password) {
		boolean isValid = false;
		if (TextUtils.isEmpty(password)) {
			ToastUtil.showToast(context, "密码不能为空");
		} else {
			// Six to twenty ASCII letters or digits: "abc123" passes, "abc12" (five) and "abc_123"
			// fail; a format failure shows no toast here, so the caller shows one.
			if(password.matches("[A-Za-z0-9]{6,20}")){
				isValid = true;
			}else {
				isValid = false;
			}
		}
		return isValid;
	}
	
	private void submitRegistration() {
		// 从表单中获取注册信息
		password = passwordInput.getText().toString().replace(" ", "");
		authCode = authCodeInput.getText().toString().replace(" ", "");
		confirmPassword=confirmPasswordInput.getText().toString().replace(" ", "");
		phone =phoneInput.getText().toString().replace(" ", "");
		
		// Checks run in order (code, password, password format, confirmation, match) and stop at
		// the first failure with one toast, so no request is made until all pass.
		if (TextUtils.isEmpty(authCode)) {// 检测验证码是否为空
			ToastUtil.showToast(context, "验证码不能为空");
		} else {
			if (TextUtils.isEmpty(password)) { // 检测密码是否为空
				ToastUtil.showToast(context, "密码不能为空");
			} else {
				if (isPasswordValid(password)) {
					if (TextUtils.isEmpty(confirmPassword)) { // 确认密码是否为空
						ToastUtil.showToast(context, "确认密码不能为空");
					} else {
						if (!(password.equals(confirmPassword))) { // 确认密码是否和新密码一致
							ToastUtil.showToast(context, "确认密码和新密码不一致");
						} else {
							// The dialog and the disabled button stop a second tap from starting
							// another check while this one runs; neither is undone in this method.
							loadingDialog = LoadingDialogs.createProgressDialog(context, "请稍候....");
							loadingDialog.show();
							submitButton.setEnabled(false);
							CheckSmsCodeTask vc = new CheckSmsCodeTask(); // 验证验证码
							vc.execute(new String[] { authCode, sessionId });
						}
					}

				} else {
					ToastUtil.showToast(context, "密码格式不正确");
				}
			}
		}
	}
	@Override
	public void onClick(View view) {
		// Hides the soft keyboard for every click before dispatching on the view id.
		InputMethodManager manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	    manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		switch(view.getId()){
			case R.id.left_imageview_id:
				finish();
				countDownTimer.cancel();
				ToastUtil.cancelToast();
		        break;
			case R.id.activity_register_next_button_id:
				// The phone is read without removing spaces here; submitRegistration re-reads it
				// with spaces stripped.
				phone=phoneInput.getText().toString();
				if(TimeUtil.isPhoneNumber(phone)){
					CheckPhoneTask cpc=new CheckPhoneTask();
					cpc.execute(new String[]{phone});
				}
				break;
			case R.id.register_get_verification_code_textview:
				//此处执行验证码发送代码	
				phone=phoneInput.getText().toString();
				// A fresh timer starts before the request; its first tick makes the code view
				// unclickable until onFinish.
				countDownTimer=new CodeCountDownTimer(60000, 1000);
				countDownTimer.start();
				GetSmsCodeTask codeTask=new GetSmsCodeTask();
				codeTask.execute(new String[]{phone});
				break;
			case R.id.register_write_password_submit_button_id:
				submitRegistration();
				break;
		}
	}
	
	@Override
	public void onBackPressed() {
		ToastUtil.cancelToast();
		countDownTimer.cancel();
		super.onBackPressed();
	}
	
	/**
	 * Drives the resend-code view: each tick locks it and shows the remaining seconds, and the
	 * finish restores the clickable "重新获取" state.
	 */
	class CodeCountDownTimer extends CountDownTimer {
		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			codeTextView.setClickable(true);
			codeTextView.setText("重新获取");
			codeTextView.setBackgroundResource(R.drawable.shezhi_yzm);
			codeTextView.setTextColor(Color.WHITE);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			codeTextView.setClickable(false);
			codeTextView.setBackgroundResource(R.drawable.shezhi_yanzhengma);
			// Whole seconds are truncated: 59400 ms left shows "59秒后重新获取".
			codeTextView.setText(millisUntilFinished / 1000 + "秒后重新获取");
			codeTextView.setTextColor(Color.GRAY);
		}
	}

	
	/**
	 * 检测手机号
	 */
	class CheckPhoneTask extends AsyncTask<String,Void,String>{
		protected String responseText; // 服务器返回的结果
		protected Message message;
		protected int resultCode;
		protected String returnMessage=null;
		@Override
		protected String doInBackground(String... params) {
			return requestCheckPhone(params);
		}
		/**
		 * Posts the phone as "mobile" to the chkMobile endpoint; resultCode stays 0 if the reply
		 * has no flag.
		 */
		protected String requestCheckPhone(String... params) {
			List<NameValuePair> httplist = new ArrayList<NameValuePair>();
			StringBuffer sbf = new StringBuffer();
			try {
				httplist.add(new BasicNameValuePair("mobile", params[0]));
				sbf.append("https://mapi.store.example/").append("user/reg/chkMobile.do/");
				
				responseText = HttpUtil.postForm(sbf.toString(), httplist);
				Log.d(tag, "CheckPhoneTask ="	+ responseText);
				if (responseText != null) {
					JSONObject subObject1 = new JSONObject(responseText);
					// With mark 0 the raw flag is passed on; with mark 1 a flag of 1 becomes 6 and
					// 0 becomes 7, so the handler can tell a reset check from a sign-up check. The
					// second test sees 6 after the first remap, so a 1 never also becomes 7.
					if(mark==0){
						if (subObject1.has("flag")) {
							resultCode = subObject1.getInt("flag");	
						}
					}else if(mark==1){
						if (subObject1.has("flag")) {
							resultCode = subObject1.getInt("flag");
							if(resultCode==1){
								resultCode=6;  //手机号存在，找回密码
							}if(resultCode==0){
								resultCode=7; //手机号不存在
							}
					    }
					}
					if(subObject1.has("msg")){
						returnMessage=subObject1.getString("msg");
					}
				} else {
					// A null reply and any exception, including a JSON parse error, both report
					// -1.
					resultCode = -1;
				}
			}
			catch (Exception ex) {
				resultCode = -1;
			}
			// The handler is messaged even on failure, so each started task produces exactly one
			// message.
			message = handler.obtainMessage(resultCode);
			Bundle bundle = new Bundle();
			bundle.putInt("result", resultCode);
			bundle.putString("returnMsg", returnMessage);
			message.setData(bundle);
			handler.sendMessage(message);
			return null;
		}
	}
	
    /**
	 * 调取获取验证码接口
	 */
	class GetSmsCodeTask extends AsyncTask<String,Void,String>{
		protected String responseText; // 服务器返回的结果
		protected Message message;
		protected int resultCode;
		protected String returnMessage=null;
		@Override
		protected String doInBackground(String... params) {
			return requestSmsCode(params);
		}
		protected String requestSmsCode(String... params) {
			List<NameValuePair> httplist = new ArrayList<NameValuePair>();
			StringBuffer sbf = new StringBuffer();
			try {
				httplist.add(new BasicNameValuePair("mobile", params[0]));
				// mark 0 uses the sign-up SMS endpoint; any other mark uses the findPassword one.
				if(mark==0){
				sbf.append("https://mapi.store.example/").append("user/reg/sendSMS.do/");
				}else {
				sbf.append("https://mapi.store.example/").append("user/findPassword/sendSMS.do/");
				}
				responseText = HttpUtil.postForm(sbf.toString(), httplist);
				// 返回结果含有app_sessionid，不写入日志
				Log.d(tag, "GetCodeTask finished");
				if (responseText != null) {
					JSONObject subObject1 = new JSONObject(responseText);
					if (subObject1.has("flag")) {
						resultCode = subObject1.getInt("flag");
						// A flag of 1 becomes 2, so a sent code is not confused with the phone
						// check's success code 1; other flags pass through unchanged.
						if (resultCode == 1) {
							resultCode = 2;            //验证码发送成功
						}
					}
					if (subObject1.has("msg")) {
						returnMessage = subObject1.getString("msg");
					}
					
					// Writes the activity's sessionId field, which later requests read; it is also
					// copied into the bundle under "sessionId".
					if (subObject1.has("app_sessionid")) {
						sessionId = subObject1.getString("app_sessionid");
					}
				} else {
					resultCode = -1;
				}
			} catch (Exception ex) {
				resultCode = -1;
			}
			message = handler.obtainMessage(resultCode);
			Bundle bundle = new Bundle();
			bundle.putInt("result", resultCode);
			bundle.putString("sessionId", sessionId);
			bundle.putString("returnMsg", returnMessage);
			message.setData(bundle);
			handler.sendMessage(message);
			return null;
		}
	}
	
	/**
	 * 检测短信验证码是否正确
	 */
	class CheckSmsCodeTask extends AsyncTask<String,Void,String>{
		protected String responseText; // 服务器返回的结果
		protected Message message;
		protected int resultCode;
		protected String returnMessage=null;
		@Override
		protected String doInBackground(String... params) {
			return requestCheckSmsCode(params);
		}
		/**
		 * Expects params as code, then session id, the order submitRegistration passes them.
		 */
		protected String requestCheckSmsCode(String... subparams) {
			List<NameValuePair> httplist = new ArrayList<NameValuePair>();
			StringBuffer sbf = new StringBuffer();
			try {
				httplist.add(new BasicNameValuePair("code", subparams[0]));
				httplist.add(new BasicNameValuePair("app_sessionid", subparams[1]));
				
				if(mark==0){
				sbf.append("https://mapi.store.example/").append("user/reg/chkSMSCode.do/");
				}else {
					sbf.append("https://mapi.store.example/").append("user/findPassword/chkSMSCode.do/");
				}
				responseText = HttpUtil.postForm(sbf.toString(), httplist);
				Log.d(tag, "CheckSMSCodeTask ="+ responseText);
				if (responseText != null) {
					JSONObject subObject = new JSONObject(responseText);
					if (subObject.has("flag")) {
						resultCode = subObject.getInt("flag");
						// A flag of 1 becomes 4; other flags pass through unchanged.
						if (resultCode == 1) {
							resultCode = 4;       //验证码验证成功   注册会员标示
						}
					}
					if (subObject.has("msg")) {
						returnMessage = subObject.getString("msg");
					}
				} else {
					resultCode = -1;
				}
			}catch (Exception ex) {
				resultCode = -1;
			}
			message = handler.obtainMessage(resultCode);
			Bundle bundle = new Bundle();
			bundle.putInt("result", resultCode);
			bundle.putString("returnMsg", returnMessage);
			message.setData(bundle);
			handler.sendMessage(message);
			return null;
		}
	}
	/**
	 * 注册请求接口
	 */
	class RegisterTask extends AsyncTask<String,Void,String>{
		protected String responseText; // 服务器返回的结果
		protected Message message;
		protected int resultCode;
		protected String returnMessage = null;

		@Override
		protected String doInBackground(String... params) {
			return requestRegister(params);
		}

		/**
		 * Expects params as code, mobile, password; referee and the session id come from the
		 * activity's fields, not from params.
		 */
		protected String requestRegister(String... subparams) {
			List<NameValuePair> httplist = new ArrayList<NameValuePair>();
			StringBuffer sbf = new StringBuffer();
			try {
				httplist.add(new BasicNameValuePair("code", subparams[0]));
				httplist.add(new BasicNameValuePair("mobile", subparams[1]));
				httplist.add(new BasicNameValuePair("password", subparams[2]));
				httplist.add(new BasicNameValuePair("referee", referee));//推荐人
				httplist.add(new BasicNameValuePair("app_sessionid", sessionId));
				if(mark==0){
					   sbf.append("https://mapi.store.example/").append("user/reg/reg.do/");
				}else {
					   sbf.append("https://mapi.store.example/").append("user/findPassword/find.do/");
				}
				responseText = HttpUtil.postForm(sbf.toString(), httplist);	
				// 返回结果含有app_sessionid，不写入日志
				Log.d(tag, "RegisterTask finished");
				if (responseText != null) {
					JSONObject subObject = new JSONObject(responseText);
					if (subObject.has("flag")) {
						resultCode = subObject.getInt("flag");
						// A flag of 1 becomes 3 and 0 becomes 8; other values pass through
						// unchanged, and a missing flag leaves 0.
						if (resultCode == 1) {
							resultCode = 3;       //注册相动作成功
						}
						if(resultCode==0){
							resultCode=8;         //失败
						}
					}
					if (subObject.has("msg")) {
						returnMessage = subObject.getString("msg");
					}
					// A new app_sessionid in the reply replaces the stored one.
					if (subObject.has("app_sessionid")) {
						sessionId = subObject.getString("app_sessionid");
					}
				} else {
					resultCode = -1;
				}
			} catch (Exception ex) {
				resultCode = -1;
			}
			message = handler.obtainMessage(resultCode);
			Bundle bundle = new Bundle();
			bundle.putInt("result", resultCode);
			bundle.putString("returnMsg", returnMessage);
			message.setData(bundle);
			handler.sendMessage(message);
			return null;
		}
    }
	/**
	 * 保存用户信息到本地数据库
	 * 
	 * @param params
	 *            用户名、昵称、性别、头像、session、是否会员、等级、时间
	 */
	void saveUserInfo(String... params) {
		// params must hold eight values in the order given above, which map to the _uname through
		// _time columns; fewer values throw ArrayIndexOutOfBoundsException before any insert.
		LogUtil.logInfo("ResigerTest", "用户db"+params[0]+","+params[3]);
		ContentValues cval = new ContentValues();
		cval.put("_uname", params[0]);
		cval.put("_nickname", params[1]);
		cval.put("_gender", params[2]);
		cval.put("_avatar", params[3]);
		cval.put("_appsession", params[4]);
		cval.put("_ismember", params[5]);
		cval.put("_level", params[6]);
		cval.put("_time", params[7]);
		// Inserts one row into the userInfo table through userStore.
		userStore.insertRecord("userInfo", cval); // sql插入到本地数据库
	}
	
	/**
	 * @param sp
	 *            xml文件的对象
	 */
	void syncUserInfo(SharedPreferences sp) {
		// Passes the preferences, this activity and an ImLoginListener2 bound to it to
		// RongConnector.fetchToken.
		RongConnector.fetchToken(sp, this, new ImLoginListener2(this));
	}
	
	/*  获取用户基本信息并交给userInfoHandler处理的线程 */
	class UserInfoThread extends Thread {

		    /**
		     * The session id to query, set at construction and separate from the activity's
		     * sessionId field.
		     */
		    private String sessionId;
		
		    public UserInfoThread(String sessionId) {
			  this.sessionId = sessionId;
		   }
		
		    /**
		     * Posts the session id to the baseinfo endpoint and reads the nested "user" object;
		     * any exception is swallowed, so a failed request sends no message at all.
		     */
		    public void run() {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			StringBuffer sbf = new StringBuffer();
			try {
					nameValuePairs.add(new BasicNameValuePair("app_sessionid",sessionId));
					sbf.append("https://mapi.store.example/").append("user/home/baseinfo.do/");
					String responseData = HttpUtil.postForm(sbf.toString(),nameValuePairs);
	
						if (responseData != null) {
							JSONObject responseObject = new JSONObject(responseData);
							String me="";
							String memberName="";
							String sex="";
							String tname="";
							// Without a "user" key no message is sent; fields missing inside it
							// stay as empty strings.
							if(responseObject.has("user")){
								String memberInfo=responseObject.getString("user");
								System.out.println("user=="+memberInfo);
								// 获取会员用户实体详细数据
								JSONObject memberJsonObject = new JSONObject(memberInfo);
								
	
								if (memberJsonObject.has("member_name")) {
									memberName = memberJsonObject.getString("member_name");
									LogUtil.logInfo("userInfo", "member_name="+memberName);
								}
								// A non-empty avatar path is turned into a URL by
								// UrlUtil.buildImageUrl; otherwise a fixed image URL with an empty
								// path is used.
								if (memberJsonObject.has("member_avatar")) {
									if(memberJsonObject.getString("member_avatar")!=""&&memberJsonObject.getString("member_avatar")!=null&&!"".equals(memberJsonObject.getString("member_avatar"))){// 用户头像图片
									me = UrlUtil.buildImageUrl(memberJsonObject.getString("member_avatar"));
									}else{
									  me = "http://img.store.example/chk.php?path=";
									}
									LogUtil.logInfo("userInfo", "me_a++"+me);
								}
								if (memberJsonObject.has("member_truename")) {
									tname= memberJsonObject.getString("member_truename");
									LogUtil.logInfo("userInfo", "member_truename"+tname);
								}
								// "2" maps to 女, "1" to 男, and any other value to 其它; an absent
								// key leaves the empty string.
								if (memberJsonObject.has("member_sex")) {
									String temp= memberJsonObject.getString("member_sex");
									if("2".equals(temp)){
										sex="女";
									}else if("1".equals(temp)){
										sex="男";
									}else{
										sex="其它";
									}
									LogUtil.logInfo("userInfo", "member_sex"+sex);
								}
							
								Message msg=Message.obtain();
								msg.obj=sessionId+","+memberName+","+me+","+tname+","+sex;
								msg.what=MSG_USER_INFO;
								userInfoHandler.sendMessage(msg);
							}
	
							}

						} catch (Exception ex) {

						}
						super.run();
					}

			}
}
