/*
 * Signs a user in, either with a user name and password or through Weibo, QQ or WeChat via
 * ShareSDK, and runs each network call on a background thread that reports back through one of two
 * Handlers. Password login runs LoginTask, which posts the form, stores any returned session id on
 * application.extraText and sends a Message carrying result, msg and sessionId to loginHandler.
 * Third-party login reuses a platform's cached authorization when it is valid; otherwise it
 * requests the user's info and continues in onComplete. Either way, a per-platform thread posts
 * the identity and sends MSG_SESSION_ID (with the session id) or MSG_LOGIN_RESULT (on failure) to
 * userInfoHandler. UserDetailThread turns a session id into a comma-joined profile sent as
 * MSG_USER_INFO.
 */
package com.zendeza.derivative.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;
import com.zendeza.derivative.toolUtil.LogUtil;
import com.zendeza.derivative.toolUtil.TimeUtil;
import com.zendeza.derivative.toolUtil.UrlUtil;

import app.dialog.CommonDialog;
import app.dialog.LoadingDialogs;
import app.dialog.ToastUtil;
import app.http.HttpUtil;
import app.session.RongConnector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LoginActivity extends DerivativeActivity implements View.OnClickListener,PlatformActionListener{

	/**
	 * User name remembered under "user_name" in app_user_data; it is read once in initViews to
	 * prefill the phone field.
	 */
	private String savedUserName;
	/**
	 * Message codes for userInfoHandler: MSG_LOGIN_RESULT marks a failed third-party login,
	 * MSG_SESSION_ID carries the session id string in obj, and MSG_USER_INFO carries
	 * UserDetailThread's comma-joined profile in obj.
	 */
	private static final int MSG_LOGIN_RESULT = 10;
    private static final int MSG_SESSION_ID = 11;
    private static final int MSG_USER_INFO = 12;
    
	private EditText phoneEditText;
	private EditText passwordEditText;
	private TextView forgetPasswordView;
	private Button registerButton;
	Button loginButton;
	/**
	 * userName and password hold the values last read from the input fields by attemptLogin.
	 */
	String userName;
	private String password;
    private LinearLayout weiboLayout;
    private LinearLayout qqLayout;
    private LinearLayout weixinLayout;
    private ImageView returnIcon;
	/**
	 * app_data_store holds app-wide values such as return_state, and app_user_data holds the
	 * remembered user name.
	 */
	SharedPreferences appDataPrefs;
	SharedPreferences userDataPrefs;

	Intent intent;
	protected Bundle extras;
	/**
	 * Most recently created loading dialog; each login path replaces it before showing it, and
	 * onCancel and onError dismiss it only if it is still showing.
	 */
	Dialog progressDialog;
	private CommonDialog commonDialog;
    /**
     * Target of the worker threads' MSG_LOGIN_RESULT, MSG_SESSION_ID and MSG_USER_INFO messages;
     * it is built with this activity so it can act on it.
     */
    private Handler userInfoHandler = new ThirdPartyLoginHandler(LoginActivity.this);
	/**
	 * Target of the LoginTask and UserInfoTask messages, which leave what at 0 and put their
	 * values in the data Bundle under "result" and, for LoginTask, also "msg" and "sessionId".
	 */
	protected Handler loginHandler=new LoginSessionHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ShareSDK is initialized before onClick looks up any platform, and it is stopped again in
		// onDestroy.
		ShareSDK.initSDK(LoginActivity.this);
		setContentView(R.layout.activity_login2);
		initViews();
	}

	private void initViews() {
		// Mode 0 opens both preference files as private to the app.
		appDataPrefs = getSharedPreferences("app_data_store",0);
		userDataPrefs = getSharedPreferences("app_user_data",0);
		phoneEditText = (EditText) findViewById(R.id.activity_login_input_phone_numberorusername_editText_id);
		passwordEditText = (EditText) findViewById(R.id.activity_login_input_password_edittext_id);
		forgetPasswordView = (TextView) findViewById(R.id.activity_login_forget_password_id);
		registerButton = (Button) findViewById(R.id.activity_login_register_button_id);
		loginButton = (Button) findViewById(R.id.activity_login_login_button_id);
        returnIcon = (ImageView) findViewById(R.id.iv_return);
        returnIcon.setOnClickListener(this);
			registerButton.setOnClickListener(this);
			loginButton.setOnClickListener(this);
			forgetPasswordView.setOnClickListener(this);

		// The stored name is put in the phone field unless it is the text "null".
		savedUserName = userDataPrefs.getString("user_name", null);
		if(!"null".equals(savedUserName))
			phoneEditText.setText(savedUserName);

        weiboLayout = (LinearLayout) findViewById(R.id.activity_login_weibo_imageview);
        qqLayout = (LinearLayout) findViewById(R.id.activity_login_qq_imageview);
        weixinLayout = (LinearLayout) findViewById(R.id.activity_login_weixin_imageview);


        // All three third-party entries share this activity's onClick and are told apart by view
        // id.
        weiboLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		//隐藏虚拟键盘
		((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE)).
		hideSoftInputFromWindow(v.getWindowToken(), 0);
		switch (v.getId()) {
		case R.id.iv_return:
			{
				// Writing return_state "0" here and in onBackPressed records the same state
				// whichever way the screen is left; the toast is cancelled so it does not stay on
				// screen after the activity is gone.
				appDataPrefs.edit().putString("return_state","0").commit();
				finish();
				ToastUtil.cancelToast();
				break;
			}
		case R.id.activity_login_forget_password_id://忘记密码
			intent = new Intent(context, RegisterActivity.class);
			extras = new Bundle();
			// "mark" tells RegisterActivity which flow was asked for: 1 here for the forgotten
			// password, 0 from the register button.
			extras.putInt("mark", 1);
			intent.putExtras(extras);
			startActivity(intent);
			break;
		case R.id.activity_login_login_button_id:
			attemptLogin();
			break;
		case R.id.activity_login_register_button_id:
			intent = new Intent(context, RegisterActivity.class);
			extras = new Bundle();
			extras.putInt("mark", 0);
			intent.putExtras(extras);
			startActivity(intent);
			break;
        case R.id.activity_login_weibo_imageview:
            // getPlatform is called again inside handlePlatformLogin and compared by reference to
            // pick the login thread.
            Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
            handlePlatformLogin(weibo);
            // The dialog opens after handlePlatformLogin returns, because that call only starts a
            // thread or an asynchronous authorization whose result arrives later.
            progressDialog = LoadingDialogs.createProgressDialog(context, "登录中,请稍候..");
            progressDialog.show();
            break;
        case R.id.activity_login_qq_imageview:
            Platform qq = ShareSDK.getPlatform(QQ.NAME);
            handlePlatformLogin(qq);
            progressDialog = LoadingDialogs.createProgressDialog(context, "登录中,请稍候..");
            progressDialog.show();
            break;
        case R.id.activity_login_weixin_imageview:
            // WeChat login is offered only when the package com.tencent.mm is installed; otherwise
            // a toast is shown and no dialog opens.
            if(TimeUtil.isAppInstalled(context,"com.tencent.mm")) {
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                handlePlatformLogin(wechat);
                progressDialog = LoadingDialogs.createProgressDialog(context, "登录中,请稍候..");
                progressDialog.show();
            }else{
                ToastUtil.showToast(context, "提示：请先下载微信客户端");
            }
            break;
        default:
			break;
		}
	}

	/** 根据输入内容启用或禁用登录按钮 */
	public void updateLoginButton(CharSequence s, int start, int before, int count) {
		// The button is enabled only when both fields are non-empty; the listener-style parameters
		// are ignored and the fields are read again on every call.
		loginButton.setEnabled(!TextUtils.isEmpty(phoneEditText.getText().toString()) && 
				!TextUtils.isEmpty(passwordEditText.getText().toString()));
	}

    private void attemptLogin() {
        userName = phoneEditText.getText().toString();
        password = passwordEditText.getText().toString();
        // The two tested cases, both fields empty or only the name filled, together cover every
        // empty password, so any empty password is refused here; a filled password with an empty
        // name goes on to the request.
        if ((TextUtils.isEmpty(userName) && TextUtils.isEmpty(password))
                || (!TextUtils.isEmpty(userName) && TextUtils.isEmpty(password))) {//密码为空
            ToastUtil.showToast(context,"用户名和密码不能为空");
            return;
        }

        // With a network, the dialog is shown, the button is disabled so a second tap cannot start
        // another LoginTask while one runs, and the request starts; without one, the system
        // settings screen opens.
        if(checkNetwork()){
            progressDialog = LoadingDialogs.createProgressDialog(context, "登录中,请稍候..");
            progressDialog.show();
            loginButton.setEnabled(false);
            // The array is passed as the whole varargs array, so doInBackground can cast params
            // back to String[] with the name at index 0 and the password at index 1.
            new LoginTask().execute(new String[]{userName,password});
        }else{
            ToastUtil.showToast(context, "当前无网络连接，请选择您要使用的网络");
            //启动系统设置
            Intent setIntent = new   Intent(Settings.ACTION_SETTINGS);
            startActivity(setIntent);
        }
    }

    /**
     * 第三方登录
     * @param plat 具体授权的平台
     */
    private void handlePlatformLogin(Platform plat) {

        // A platform whose stored authorization is valid and has a user id goes straight to its
        // login thread. Otherwise this activity becomes the listener and requests the user's info,
        // which ends in onComplete, onError or onCancel.
        if (plat != null) {
            if (plat.isValid()) {
                // getDb holds the identity cached from the last authorization: user id, token,
                // name and icon.
                String userId = plat.getDb().getUserId();
                if (userId != null) {
                    System.out.println("执行登录操作=======+"+userId);
                    String username = plat.getDb().getUserName();
                    String token = plat.getDb().getToken();
                    String icon = plat.getDb().getUserIcon();
                    System.out.println("getUserName:"+username);
                    System.out.println("getUserIcon:"+icon);

                    // Platforms are compared by reference with the instances ShareSDK.getPlatform
                    // returns; a platform matching none of the three starts no thread.
                    if(plat == ShareSDK.getPlatform(SinaWeibo.NAME)){
                        new WeiboLoginThread(userId,token,username,icon).start();
                    }else if(plat == ShareSDK.getPlatform(Wechat.NAME)){
                        // The WeChat gender comes from the cn_sharesdk_weibodb_Wechat_1
                        // preferences and defaults to "0" when the key is absent; the Weibo thread
                        // sends no gender.
                        SharedPreferences weibologinSharePre = getSharedPreferences("cn_sharesdk_weibodb_Wechat_1", 0);
                        String gender = weibologinSharePre.getString("gender","0");
                        System.out.println("gender+country=="+gender);
                        new WeixinLoginThread(userId,token,username,icon,gender).start();
                    } else if(plat == ShareSDK.getPlatform(QQ.NAME)){
                        SharedPreferences weibologinSharePre = getSharedPreferences("cn_sharesdk_weibodb_QQ_2", 0);
                        String qqgender = weibologinSharePre.getString("gender","0");
                        System.out.println("gender==="+qqgender);
                        new QQLoginThread(userId,token,username,icon,qqgender).start();
                    }
                    // Returning here keeps the authorization request below from starting once a
                    // cached login has been used.
                    return;
                }
            }
            // Reached when the platform is not valid or has no user id.
            plat.setPlatformActionListener(this);
            // true不使用SSO授权，false使用SSO授权
            plat.SSOSetting(false);
            // 获取用户资料
            plat.showUser(null);
        }
    }

    @Override
    public void onCancel(Platform arg0, int arg1) {
        // Cancelling authorization only closes the dialog; nothing is sent to either handler.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();


    }

    @Override
    public void onComplete(Platform plat, int action,
                           HashMap<String, Object> res) {

        // Only the user-info action continues. The result map is not read, because the identity is
        // taken from the platform database just as in handlePlatformLogin.
        if (action == Platform.ACTION_USER_INFOR) {
            System.out.println("执行注册操作=======");

            String uid = plat.getDb().getUserId();
            String token = plat.getDb().getToken();
            String usericon = plat.getDb().getUserIcon();
            String username = plat.getDb().getUserName();
            if(plat == ShareSDK.getPlatform(SinaWeibo.NAME)){
                new WeiboLoginThread(uid,token,username,usericon).start();
            }else if(plat == ShareSDK.getPlatform(Wechat.NAME)){
                SharedPreferences weibologinSharePre = getSharedPreferences("cn_sharesdk_weibodb_Wechat_1", 0);
                String gender = weibologinSharePre.getString("gender","0");
                new WeixinLoginThread(uid,token,username,usericon,gender).start();
            } else if(plat == ShareSDK.getPlatform(QQ.NAME)){
                SharedPreferences weibologinSharePre = getSharedPreferences("cn_sharesdk_weibodb_QQ_2", 0);
                String gender = weibologinSharePre.getString("gender","0");
                System.out.println("gender_complete="+gender);
                new QQLoginThread(uid,token,username,usericon,gender).start();
            }
        }
    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
        // Closes the dialog and keeps only the latest error text, stored under "success" in the
        // error_log preferences, so each error overwrites the one before.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        SharedPreferences sharePre = getSharedPreferences("error_log", 0);
        sharePre.edit().putString("success",arg2.toString()).commit();
    }


	@Override
    protected void onDestroy() {
        Log.i(tag, "onDestroy执行了");
        // Pairs with initSDK in onCreate.
        ShareSDK.stopSDK(this);
        super.onDestroy();
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed runs first, so return_state is written while the activity is already
		// finishing.
		appDataPrefs.edit().putString("return_state","0").commit();
		ToastUtil.cancelToast();
	}

    /**
     * Expects at least eight values in this fixed order: user name, nickname, gender, avatar, app
     * session, member flag, level, time. A shorter array throws ArrayIndexOutOfBoundsException.
     * The values become one row in the userInfo table of userStore.
     */
    void saveUserInfo(String... userInfo){
        LogUtil.logInfo("userInfo", "用户db"+userInfo[0]+","+userInfo[3]);
        ContentValues cv = new ContentValues();
        cv.put("_uname", userInfo[0]);
        cv.put("_nickname", userInfo[1]);
        cv.put("_gender", userInfo[2]);
        cv.put("_avatar", userInfo[3]);
        cv.put("_appsession", userInfo[4]);
        cv.put("_ismember", userInfo[5]);
        cv.put("_level", userInfo[6]);
        cv.put("_time", userInfo[7]);
        userStore.insertRecord("userInfo", cv);
    }

    /**
     * Password login on a background thread; doInBackground returns null and the outcome travels
     * only through loginHandler.
     */
    class LoginTask extends AsyncTask{
		protected int resultCode;
		protected Message resultMessage;
        protected String resultMsg;
		@Override
		protected Object doInBackground(Object... params) {
			return loginRequest((String[])params);
		}
		
		protected String loginRequest(String ...args){
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			StringBuffer sb=new StringBuffer();
			try {
                params.add(new BasicNameValuePair("username",args[0]));
                params.add(new BasicNameValuePair("password",args[1]));

				sb.append("https://api.store.example/").append("user/login/login.do/");
				String result = HttpUtil.postForm(sb.toString(), params);
				// When the reply has no flag or msg, resultCode keeps its starting 0 and resultMsg
				// stays null.
				if(result!=null){
					JSONObject jsonObject =new JSONObject(result);
					if(jsonObject.has("msg")){
                        resultMsg = jsonObject.getString("msg");
                        LogUtil.logInfo("oxox", "msg = " + resultMsg);
					}
                    if(jsonObject.has("flag")){
                        resultCode = jsonObject.getInt("flag");
                        LogUtil.logInfo("oxox", "msg = " + resultCode);
                    }
                    if(jsonObject.has("app_sessionid")){
                        // The session id is kept on the shared application object, and the Bundle
                        // below reads it back from there, so a reply without app_sessionid
                        // forwards whatever value was stored before.
                        application.extraText=jsonObject.getString("app_sessionid");
                    }
				}else{
					// -1 marks a null reply; the catch below sets it for any exception as well,
					// such as unparseable JSON or a flag that is not an integer.
					resultCode=-1;
				}
			} catch (Exception e) {
				resultCode=-1;
			}
			// The message is built after the try, so every run sends exactly one message, success
			// or failure.
			resultMessage = new Message();
			Bundle b=new Bundle();
			b.putInt("result", resultCode);
            b.putString("msg",resultMsg);
			b.putString("sessionId", application.extraText);
			resultMessage.setData(b);
			loginHandler.sendMessage(resultMessage);
			return null;
		}
	}


    /**
     * Posts the Weibo uid, token, name and icon to the quick-login endpoint. A reply containing
     * app_sessionid is sent on as MSG_SESSION_ID; a null reply, a missing key or an exception all
     * fall through to MSG_LOGIN_RESULT.
     */
    class WeiboLoginThread extends Thread{
        private String uid;
        private String token;
        private String username;
        private String icon;

        public WeiboLoginThread(String uid, String token,String username,String icon){
            this.uid = uid;
            this.token = token;
            this.username = username;
            this.icon = icon;
        }
        @Override
        public void run() {

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            StringBuffer sb = new StringBuffer();
            try {
                System.out.println("1=="+uid+",,3=="+username+",,4=="+icon);
                params.add(new BasicNameValuePair("uid",uid));
                params.add(new BasicNameValuePair("token",token));
                params.add(new BasicNameValuePair("username",username));
                params.add(new BasicNameValuePair("icon",icon));
                sb.append("http://api.store.example/").append("user/login/quick_login_weibo.do");
                String result =HttpUtil.postForm(sb.toString(),params);
                if(result!=null){
                    JSONObject jsonObject = new JSONObject(result);
                    if(jsonObject.has("app_sessionid")){
                        String sessionid = jsonObject.getString("app_sessionid");
                        // Message.obtain reuses a pooled message; obj carries the session id for
                        // the handler.
                        Message m = Message.obtain();
                        m.what = MSG_SESSION_ID;
                        m.obj=sessionid;
                        userInfoHandler.sendMessage(m);
                        // Returning here stops the failure message below from also being sent.
                        return;
                    }
                }
            } catch (Exception e) {
            }
            userInfoHandler.sendEmptyMessage(MSG_LOGIN_RESULT);
            super.run();
        }
   }

   /**
    * Same flow as WeiboLoginThread against the WeChat endpoint, with gender added to the form.
    */
   class WeixinLoginThread extends Thread{
       private String uid;
       private String token;
       private String username;
       private String icon;
       private String gender;

       public WeixinLoginThread(String uid, String token,String username,String icon,String gender){
           this.uid = uid;
           this.token = token;
           this.username = username;
           this.icon = icon;
           this.gender = gender;
       }
	@Override
       public void run() {

           List<NameValuePair> params = new ArrayList<NameValuePair>();
           StringBuffer sb = new StringBuffer();
           try {
               System.out.println("1=="+uid+",,3=="+username+",,4=="+icon+",,5=="+gender);
               params.add(new BasicNameValuePair("uid",uid));
               params.add(new BasicNameValuePair("token",token));
               params.add(new BasicNameValuePair("username",username));
               params.add(new BasicNameValuePair("icon",icon));
               params.add(new BasicNameValuePair("gender",gender));
               sb.append("http://api.store.example/").append("user/login/quick_login_weixin.do");
               String result =HttpUtil.postForm(sb.toString(),params);
               if(result!=null){
                   JSONObject jsonObject = new JSONObject(result);
                   if(jsonObject.has("app_sessionid")){
                       String sessionid = jsonObject.getString("app_sessionid");
                       Message m = Message.obtain();
                       m.what = MSG_SESSION_ID;
                       m.obj=sessionid;
                       userInfoHandler.sendMessage(m);
                       return;
                   }
               }
           } catch (Exception e) {
           }
           userInfoHandler.sendEmptyMessage(MSG_LOGIN_RESULT);
           super.run();
       }
   }

    /**
     * Same flow as WeixinLoginThread against the QQ endpoint, with the gender read from
     * cn_sharesdk_weibodb_QQ_2.
     */
    class QQLoginThread extends Thread{
        private String uid;
        private String token;
        private String username;
        private String icon;
        private String gender;

        public QQLoginThread(String uid, String token,String username,String icon,String gender){
            this.uid = uid;
            this.token = token;
            this.username = username;
            this.icon = icon;
            this.gender = gender;
        }
        @Override
        public void run() {

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            StringBuffer sb = new StringBuffer();
            try {
                System.out.println("1=="+uid+",,3=="+username+",,4=="+icon+",,5=="+gender);
                params.add(new BasicNameValuePair("uid",uid));
                params.add(new BasicNameValuePair("token",token));
                params.add(new BasicNameValuePair("username",username));
                params.add(new BasicNameValuePair("icon",icon));
                params.add(new BasicNameValuePair("gender",gender));
                sb.append("http://api.store.example/").append("user/login/quick_login_qq.do");
                String result =HttpUtil.postForm(sb.toString(),params);
                if(result!=null){
                    JSONObject jsonObject = new JSONObject(result);
                    if(jsonObject.has("app_sessionid")){
                        String sessionid = jsonObject.getString("app_sessionid");
                        Message m = Message.obtain();
                        m.what = MSG_SESSION_ID;
                        m.obj=sessionid;
                        userInfoHandler.sendMessage(m);
                        return;
                    }
                }
            } catch (Exception e) {
            }
            userInfoHandler.sendEmptyMessage(MSG_LOGIN_RESULT);
            super.run();
        }
    }
    /**
     * Runs the base-info request for a session id passed as args[0] and reports to loginHandler
     * through the "result" key of the Bundle.
     */
    class UserInfoTask extends AsyncTask{
        protected int resultCode;
        protected Message resultMessage;
        protected String resultMsg;
        @Override
        protected Object doInBackground(Object... params) {
            return fetchUserInfo((String[])params);
        }

        protected String fetchUserInfo(String ...args){
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            StringBuffer sb=new StringBuffer();
            try {
                params.add(new BasicNameValuePair("app_sessionid",args[0]));
                sb.append("https://api.store.example/").append("user/home/baseinfo.do/");
                String result = HttpUtil.postForm(sb.toString(), params);
                Log.d(tag, "GetUserInfo = " + (result));
                if(result!=null){
                    JSONObject jsonObject =new JSONObject(result);
                    if(jsonObject.has("msg")){
                        resultMsg = jsonObject.getString("msg");
                    }
                    if(jsonObject.has("flag")){
                        resultCode = jsonObject.getInt("flag");
                        resultCode = 2;
                    }
                }else{
                    // -1 covers a null reply, and the catch sets it for any exception; the message
                    // is still sent afterwards.
                    resultCode=-1;
                }
            } catch (Exception e) {
                resultCode=-1;
            }
            resultMessage = new Message();
            Bundle b=new Bundle();
            b.putInt("result", resultCode);
            resultMessage.setData(b);
            loginHandler.sendMessage(resultMessage);
            return null;
        }
    }

    /**
     * Fetches the profile for a session id. Only when the reply has a user object does it send
     * MSG_USER_INFO, whose obj is sessionId, nickname, avatar, truename and gender joined by
     * commas in that order, with any missing field left empty. A null reply, no user key or an
     * exception sends nothing.
     */
    class UserDetailThread extends Thread{
        private String sessionId;

        public UserDetailThread(String sessionId){
            this.sessionId = sessionId;
        }
        @Override
        public void run() {

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            StringBuffer sb = new StringBuffer();
            try {
                String nickname="";//用户名
                String avatar="";//头像
                String truename="";//真实姓名
                String gender="";//性别
                params.add(new BasicNameValuePair("app_sessionid",sessionId));
                sb.append("https://api.store.example/").append("user/home/baseinfo.do/");
                String result =HttpUtil.postForm(sb.toString(),params);
                if(result!=null){
                    JSONObject jsonObject = new JSONObject(result);
                    // The user value is read as a string and parsed again as its own JSON object.
                    if(jsonObject.has("user")){
                        String o=jsonObject.getString("user");
                            System.out.println("user=="+o);
                            JSONObject arrayJsonObject = new JSONObject(o);
	                            if(arrayJsonObject.has("member_name")){
	                                nickname=arrayJsonObject.getString("member_name");
	                                LogUtil.logInfo("userInfo", "member_name="+nickname);
	                            }
	                            if(arrayJsonObject.has("member_avatar")){
	                                // A non-empty member_avatar is turned into a full URL by
	                                // UrlUtil.buildImageUrl; an empty one gets the fixed default
	                                // image URL.
	                                if(arrayJsonObject.getString("member_avatar")!=""&&arrayJsonObject.getString("member_avatar")!=null&&
	                                		!"".equals(arrayJsonObject.getString("member_avatar"))){
                                        avatar= UrlUtil.buildImageUrl(arrayJsonObject.getString("member_avatar"));
	                                }else{
	                                	avatar = "http://img.store.example/chk.php?path=";
	                                }
	                                LogUtil.logInfo("userInfo","me_a++"+avatar);
	                            }
	                            if(arrayJsonObject.has("member_truename")){
	                                truename = arrayJsonObject.getString("member_truename");
	                                LogUtil.logInfo("userInfo","member_truename"+truename);
	                            }
	                            if(arrayJsonObject.has("member_sex")){
	                            	String _gender = arrayJsonObject.getString("member_sex");
	                            	// member_sex "1" maps to 男, "2" to 女 and any other value to
	                            	// 其它; without the key, gender stays "".
	                            	if("2".equals(_gender)){
		                                gender="女";
	                            	}else if("1".equals(_gender)){
		                                gender="男";
	                            	}else{
	                            		gender="其它";
	                            	}
	                                LogUtil.logInfo("userInfo","member_sex"+gender);
	                            }
	                            Message message = Message.obtain();
	                            // For example, session "s1" with nickname "amy" and no other
	                            // fields gives "s1,amy,,,".
	                            message.obj = sessionId+","+nickname+","+avatar+","+truename+","+gender;
                                message.what = MSG_USER_INFO;
                                userInfoHandler.sendMessage(message);
                    }
                }
            } catch (Exception e) {
                
            }
            super.run();
        }
    }
    
    void syncPreferences(SharedPreferences sp){
        // Passes the preferences and an ImLoginListener built on this activity to
        // RongConnector.fetchToken, which reports through that listener.
        RongConnector.fetchToken(sp,LoginActivity.this,new ImLoginListener(this));
    }
	
}
