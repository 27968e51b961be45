/*
 * Shows and edits the signed-in user's profile (avatar, nickname, gender) against a remote user
 * service. onCreate shows a locally saved avatar or starts an AvatarLoader, then loadUserInfo
 * starts BaseInfoFetchThread; the returned JSON goes to parseUserInfo, which fills userName,
 * avatarUrl and gender and signals the handler with MSG_USER_INFO_LOADED. Avatar changes go from
 * showAvatarDialog to the gallery or camera, then through cropImage, onActivityResult and
 * uploadAvatar. The isUploadingAvatar flag is shared with the fetch path: while it is set,
 * loadUserInfo shows no loading dialog and parseUserInfo also shows the cropped bitmap with a
 * success toast.
 */
package com.zendeza.derivative.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;
import com.zendeza.derivative.info.UserInfo;
import com.zendeza.derivative.toolUtil.BitmapUtil;
import com.zendeza.derivative.toolUtil.LogUtil;
import com.zendeza.derivative.toolUtil.NetworkUtil;
import com.zendeza.derivative.toolUtil.UrlUtil;
import com.zendeza.derivative.view.ClircleImageView;

import request.Request;
import core.HttpRequest;
import core.ViewInjector;
import app.dialog.LoadingDialogs;
import app.dialog.ToastUtil;
import params.RequestParams;
import app.session.SessionChecker;

import java.io.File;

import org.json.JSONObject;

public class PersonalCenterActivity extends DerivativeActivity implements
		View.OnClickListener {
	@ViewInject(R.id.iv_return)
	private ImageView iv_back;
	@ViewInject(R.id.rl_personal_img)
	private RelativeLayout rl_personal_img;
	@ViewInject(R.id.iv_tx)
	ClircleImageView iv_tx;
	@ViewInject(R.id.rl_nickname)
	private RelativeLayout rl_nickname;
	@ViewInject(R.id.tv_nickname)
	TextView tv_nickname;
	@ViewInject(R.id.rl_gender)
	private RelativeLayout rl_gender;
	@ViewInject(R.id.tv_gender)
	TextView tv_gender;

	/**
	 * Private preferences store "app_data_store"; it holds the session id and receives the
	 * resolved avatar URL.
	 */
	private SharedPreferences sp;
	/**
	 * Read once in onCreate; an empty value stops loadUserInfo from making any request.
	 */
	private String sessionId;
	private Dialog progressDialog;
	private static final String GENDER_FEMALE = "2";
	private static final String GENDER_MALE = "1";
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_GALLERY = 2;
	private static final int REQUEST_CROP = 3;
	/**
	 * userName, avatarUrl and gender hold display-ready values filled by parseUserInfo; fields
	 * left out of the response keep their previous values, which start as empty strings.
	 */
	String userName = "";
	String avatarUrl = "";
	String gender = "";
	/**
	 * Camera capture target: temp_photo.jpg in the external storage root, rebuilt in
	 * onActivityResult before cropping.
	 */
	File fileUri;
	/**
	 * Holds whichever of the nickname, gender or avatar dialogs was shown last; each show method
	 * replaces it.
	 */
	AlertDialog alertDialog;
	/**
	 * Square bitmap returned by the crop step; it is saved and uploaded, then shown once the
	 * refreshed profile arrives during an upload.
	 */
	Bitmap bitmap;
	Handler handler = new PersonalCenterHandler(this);
	private static final String TEMP_PHOTO_FILE = "temp_photo.jpg";
	/**
	 * Message codes for the handler; parseUserInfo sends only MSG_USER_INFO_LOADED.
	 */
	private static final int MSG_SHOW_LOADING = 40;
	private static final int MSG_HIDE_LOADING = 50;
	private static final int MSG_USER_INFO_LOADED = 60;
	private String tempHeadPath;
	/**
	 * While true, profile reloads skip the loading dialog and count as confirming an avatar
	 * upload.
	 */
	boolean isUploadingAvatar;
	/**
	 * Created in onCreate and set to null in onDestroy; used only by updateUserInfo and
	 * uploadAvatar.
	 */
	private HttpRequest httpClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center);
		// Injection must come before the listener wiring below, because the @ViewInject fields
		// stay unset until this call.
		ViewInjector.inject(this);
		sp = getSharedPreferences("app_data_store", Context.MODE_PRIVATE);
		sessionId = sp.getString("session_Id", "");

		iv_back.setOnClickListener(PersonalCenterActivity.this);
		rl_personal_img.setOnClickListener(PersonalCenterActivity.this);
		rl_nickname.setOnClickListener(PersonalCenterActivity.this);
		rl_gender.setOnClickListener(PersonalCenterActivity.this);

		SessionChecker.checkSession(PersonalCenterActivity.this,
				new AvatarDialogCallback(PersonalCenterActivity.this));
		UserInfo userInfo = userStore.getUserInfo();
		// A head image saved earlier is shown at once, which avoids a network load of the avatar.
		if(BitmapUtil.getTempHeadBitmap(this)!=null){
			iv_tx.setImageBitmap(BitmapUtil.getTempHeadBitmap(this));
			LogUtil.logInfo("fromDb", "从本地获取头像");
		}else{
			new AvatarLoader(this, userInfo).start();
		}
		// The client is built before loadUserInfo, so it exists for any later update or upload; a
		// cache expiry of 0 keeps responses from being reused.
		httpClient = new HttpRequest(10000);
		httpClient.setCacheExpiry(0L);
		loadUserInfo();
	}

	/**
	 * Starts the profile fetch on a background thread, with BaseInfoFetchThread passing the body
	 * on; the loading dialog is dismissed right here only when no request is made.
	 */
	final void loadUserInfo() {
		if (!isUploadingAvatar) {
			showLoadingDialog();
		}

		final String url;
		LogUtil.logInfo("SESSION", "session present: " + !TextUtils.isEmpty(sessionId));
		// The request needs both a session id and a network; with either missing it closes the
		// dialog shown above.
		if (!TextUtils.isEmpty(sessionId) && NetworkUtil.isNetworkAvailable((Context) this)) {
			url = "https://mapi.homedecor.example/user/home/baseinfo.do?app_sessionid="
					+ sessionId;
			try {
				fetchUserInfo(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			hideLoadingDialog();
		}
	}

	/**
	 * A response counts only when "flag" equals "1" and a "user" object is present; otherwise, or
	 * when parsing throws, nothing changes and only a log line is written.
	 */
	void parseUserInfo(String result) {
		try {
			if (result != null) {
				JSONObject json = new JSONObject(result);
				if (json.has("flag")) {
					String flag = json.getString("flag");
					if ("1".equals(flag)) {
						if (json.has("user")) {
							if(isUploadingAvatar){
								ToastUtil.showToast(context, "上传成功");
								iv_tx.setImageBitmap(bitmap);
							}
							String userStr = json.getString("user");
							LogUtil.logInfo("USER", "user:" + userStr);
							JSONObject userJson = new JSONObject(userStr);
							if (userJson.has("member_truename")) {
								userName = userJson.getString("member_truename");
								// An empty name becomes the "not set" placeholder text, so the
								// view never shows a blank nickname.
								if (TextUtils.isEmpty(userName)) {
									userName = "未设置";
								}

								LogUtil.logInfo("USER", userName);
							}

							if (userJson.has("member_avatar")) {
								// An empty avatar path falls back to a fixed default image URL; a
								// non-empty path goes through UrlUtil.buildImageUrl to become a
								// full URL.
								if(userJson.getString("member_avatar")!=""&&userJson.getString("member_avatar")!=null&&!"".equals(userJson.getString("member_avatar"))){
									avatarUrl = UrlUtil.buildImageUrl(userJson
											.getString("member_avatar"));
								}else{
									avatarUrl ="http://img.homedecor.example/chk.php";
								}
								// commit writes the URL to preferences synchronously, so it is
								// stored before the handler message below is sent.
								sp.edit().putString("member_avatar", avatarUrl)
										.commit();

								LogUtil.logInfo("USER", avatarUrl);
							}

							if (userJson.has("member_sex")) {
								gender = userJson.getString("member_sex");
								// Maps the server code to a label: "2" gives the female label, "1"
								// the male label, and any other value, such as "0", the
								// undisclosed label.
								if (GENDER_FEMALE.equals(gender))
									gender = "女";
								else if (GENDER_MALE.equals(gender))
									gender = "男";
								else
									gender = "保密";
							}

							LogUtil.logInfo("SESSION", gender + userName);
							// The handler receives this after the three fields are set, and
							// PhotoLoader starts only after that.
							Message msg = Message.obtain();
							msg.what = MSG_USER_INFO_LOADED;
							handler.sendMessage(msg);
							new PhotoLoader(this).start();
						}
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.logInfo("USER", "error----" + e.getMessage());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			ToastUtil.cancelToast();
			finish();
			break;
		case R.id.rl_personal_img:
			showAvatarDialog();
			break;
		case R.id.rl_nickname:
			showNicknameDialog();
			break;
		case R.id.rl_gender:
			showGenderDialog();
			break;
		default:
			break;
		}

	}

	/**
	 * Builds a bare AlertDialog around the nickname layout; the watcher and both buttons get the
	 * activity and, where needed, the EditText, so they can read the input and reach
	 * updateUserInfo.
	 */
	private void showNicknameDialog() {
		alertDialog = new AlertDialog.Builder(PersonalCenterActivity.this)
				.create();
		View view = View.inflate(PersonalCenterActivity.this,
				R.layout.view_update_nickname, null);
		TextView cancelBtn = (TextView) view.findViewById(R.id.tv_cancel);
		TextView confirmBtn = (TextView) view.findViewById(R.id.tv_confirm);
		final EditText nicknameEdit = (EditText) view
				.findViewById(R.id.et_input_nickname);
		nicknameEdit.addTextChangedListener(new NicknameWatcher(
				PersonalCenterActivity.this, nicknameEdit));
		cancelBtn.setOnClickListener(new NicknameCancelListener(
				PersonalCenterActivity.this));
		confirmBtn.setOnClickListener(new NicknameConfirmListener(
				PersonalCenterActivity.this, nicknameEdit));
		alertDialog.setView(view, 0, 0, 0, 0);
		alertDialog.show();
	}

	/**
	 * Each gender row gets its own listener holding the activity, so one tap can pick the value
	 * and close the dialog.
	 */
	private void showGenderDialog() {
		alertDialog = new AlertDialog.Builder(PersonalCenterActivity.this)
				.create();
		View view = View.inflate(PersonalCenterActivity.this,
				R.layout.view_update_gender, null);
		LinearLayout male = (LinearLayout) view
				.findViewById(R.id.ll_update_gender_male);
		LinearLayout female = (LinearLayout) view
				.findViewById(R.id.ll_update_gender_female);
		male.setOnClickListener(new GenderMaleListener(
				PersonalCenterActivity.this));
		female.setOnClickListener(new GenderFemaleListener(
				PersonalCenterActivity.this));
		alertDialog.setView(view, 0, 0, 0, 0);
		alertDialog.show();
	}

	/**
	 * Sends nickname and gender together in one POST, so a caller changing only one must pass the
	 * other's current value; UpdateInfoCallback handles the reply.
	 */
	protected void updateUserInfo(final String nickname, final String gender) {
		RequestParams params = new RequestParams();
		params.put("app_sessionid", sessionId);
		params.put("member_truename", nickname);
		params.put("member_sex", gender);
		LogUtil.logInfo("UpdateGender", nickname + "_" + gender);
		httpClient.send(Request.HttpMethod.POST,
				"http://mapi.homedecor.example/user/home/chgBaseinfo.do", params,
				new UpdateInfoCallback(PersonalCenterActivity.this));
	}

	/**
	 * Offers gallery or camera as the avatar source; the chosen listener starts the activity whose
	 * result comes back to onActivityResult.
	 */
	public void showAvatarDialog() {
		alertDialog = new AlertDialog.Builder(PersonalCenterActivity.this)
				.create();
		View view = View.inflate(PersonalCenterActivity.this,
				R.layout.view_upload_img, null);
		LinearLayout ll_upload_pic = (LinearLayout) view
				.findViewById(R.id.ll_upload_pic);
		LinearLayout ll_upload_camera = (LinearLayout) view
				.findViewById(R.id.ll_upload_camera);
		ll_upload_pic.setOnClickListener(new PickImageClickListener3(
				PersonalCenterActivity.this));
		ll_upload_camera.setOnClickListener(new CameraClickListener2(
				PersonalCenterActivity.this));
		alertDialog.setView(view, 0, 0, 0, 0);
		alertDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The gallery result is cropped whenever data is present; the camera result needs
		// RESULT_OK and a mounted card, since the photo is read back from external storage.
		if (requestCode == REQUEST_GALLERY) {
			if (data != null) {
				cropImage(data.getData());
			}
		} else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
			if (isSdCardMounted()) {
				fileUri = new File(Environment.getExternalStorageDirectory(),
						TEMP_PHOTO_FILE);
				cropImage(Uri.fromFile(fileUri));
			} else {
				ToastUtil.showToast(context, "未找到存储卡,无法存储照片");
			}
		} else if (requestCode == REQUEST_CROP) {
			try {
				if (alertDialog != null) {
					alertDialog.dismiss();
				}
				// The crop was asked for with return-data, so the cropped image comes back inline
				// in the "data" extra and not as a file.
				bitmap = (Bitmap) data.getParcelableExtra("data");
				uploadAvatar();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Asks the system crop activity for a 1:1 crop scaled to 250 by 250 pixels, returned inline;
	 * for example, a 1000 by 750 photo becomes a square cut-out resized to 250 pixels a side.
	 */
	private void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CROP);
	}

	/**
	 * Writes the bitmap to temphead.jpg through BitmapUtil, then posts it as the multipart field
	 * "fileToUpload" along with the session id; UploadImageCallback3 handles the reply.
	 */
	private void uploadAvatar() {
		try {
			showLoadingDialog();
			tempHeadPath = BitmapUtil.saveBitmap(PersonalCenterActivity.this,
					"temphead.jpg", bitmap);
			LogUtil.logInfo("UploadImg", tempHeadPath);
			RequestParams params = new RequestParams();
			params.put("app_sessionid", sessionId);
			params.addFile("fileToUpload", new File(tempHeadPath));
			httpClient
					.send(Request.HttpMethod.POST,
							"http://mapi.homedecor.example/user/home/chgFace.do",
							params,
							new UploadImageCallback3(PersonalCenterActivity.this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Storage is usable only in the mounted state; shared or read-only states count as not
	 * mounted.
	 */
	final boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	@Override
	public void onBackPressed() {
		ToastUtil.cancelToast();
		super.onBackPressed();
	}

	/**
	 * Creates the progress dialog on first use and reuses it afterwards, so repeated calls never
	 * stack dialogs.
	 */
	private void showLoadingDialog() {
		if (progressDialog == null) {
			progressDialog = LoadingDialogs.createProgressDialog(this,
					"数据加载中...");
			progressDialog.show();
		} else {
			progressDialog.show();
		}
	}

	/**
	 * Does nothing if no dialog was ever created, so it can be called before any load starts.
	 */
	final void hideLoadingDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		httpClient = null;
		super.onDestroy();
	}

	private void fetchUserInfo(String url) {
		// The request runs off the main thread, and this method returns at once, before any
		// response arrives.
		new BaseInfoFetchThread(this, url).start();
	}
}
