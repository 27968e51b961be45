/*
 * Collects a refund request for one order, made of a written reason and up to three proof
 * pictures, and posts it to the server. The order fields come from the launching intent in
 * initData. Each picture slot starts as an empty string in uploadedPicUrls, and the delete buttons
 * reset it to empty. Tapping an upload slot remembers that slot's views and opens a chooser dialog
 * for the album or the camera. The chosen image's Uri goes to imageHandler, and uploadImage sends
 * a bitmap as a multipart POST. confirmSub checks the reason and the pictures, then
 * SubmitRefundThread posts the form and reports back through refundHandler with what 1 for success
 * or 0 for failure.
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
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;
import com.zendeza.derivative.toolUtil.BitmapUtil;
import com.zendeza.derivative.toolUtil.LogUtil;

import app.dialog.LoadingDialogs;
import app.dialog.ToastUtil;
import app.http.HttpUtil;
import core.HttpRequest;
import params.RequestParams;
import request.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class BackMoneyActivity extends DerivativeActivity implements View.OnClickListener{
	private RelativeLayout bottomTitleLayout;
	private ImageView leftReturnIv;
	private ImageView uploadImg1Iv;
	private ImageView uploadImg2Iv;
	private ImageView uploadImg3Iv;
	private ImageView delImg1Iv;
	private ImageView delImg2Iv;
	private ImageView delImg3Iv;
	private ImageView previewImg1Iv;
	private ImageView previewImg2Iv;
	private ImageView previewImg3Iv;
	private LinearLayout bottomLayout;
	private TextView orderSnTv;
	private TextView backMoneyNumTv;
	private EditText descEdit;
	public String orderStatus;
	/**
	 * Keys 0, 1 and 2 stand for picture slots 1 to 3; an empty string marks a slot with no
	 * uploaded picture, and any other value counts as uploaded in confirmSub and is sent in
	 * pic_info.
	 */
	public Map<Integer, String> uploadedPicUrls;
	private String orderId;
	private String orderState = "0";
	private SharedPreferences sharedPrefs;
    private String orderSn = "";
    private String orderAmount = "";
    private String refundDesc = "";
    
    private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_GALLERY = 2;
	private static final int REQUEST_CROP = 3;
	private static final String TEMP_PHOTO_NAME = "temp_photo.jpg";
	private File tempPhotoFile;
	private Bitmap cropBitmap;
	private Dialog processingDialog;
	/**
	 * Message codes for imageHandler; onActivityResult sends MSG_IMAGE_READY with the image Uri in
	 * obj.
	 */
	private static final int MSG_IMAGE_READY = 10;
	private static final int MSG_IMAGE_FAILED = 11;
	AlertDialog uploadDialog;
	private Handler refundHandler = new BackMoneyHandler(this);
	/**
	 * Set by onClick before the chooser opens, so later image handling can tell which slot's
	 * preview and upload views to update.
	 */
	ImageView uploadPreviewView;
	ImageView uploadSlotView;
	private String tempImagePath;
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_back_money);
		initViews();
		initData();
	}
	
	public void initViews(){
		leftReturnIv = (ImageView)findViewById(R.id.left_iv_return);
		leftReturnIv.setOnClickListener(this);
		uploadImg1Iv = (ImageView)findViewById(R.id.iv_upload_img1);
		uploadImg1Iv.setOnClickListener(this);
		uploadImg2Iv = (ImageView)findViewById(R.id.iv_upload_img2);
		uploadImg2Iv.setOnClickListener(this);
		uploadImg3Iv = (ImageView)findViewById(R.id.iv_upload_img3);
		uploadImg3Iv.setOnClickListener(this);
		delImg1Iv = (ImageView)findViewById(R.id.iv_del1);
		delImg1Iv.setOnClickListener(this);
		delImg2Iv = (ImageView)findViewById(R.id.iv_del2);
		delImg2Iv.setOnClickListener(this);
		delImg3Iv = (ImageView)findViewById(R.id.iv_del3);
		delImg3Iv.setOnClickListener(this);
		previewImg1Iv = (ImageView)findViewById(R.id.imageView1);
		previewImg1Iv.setOnClickListener(this);
		previewImg2Iv = (ImageView)findViewById(R.id.imageView2);
		previewImg2Iv.setOnClickListener(this);
		previewImg3Iv = (ImageView)findViewById(R.id.imageView3);
		previewImg3Iv.setOnClickListener(this);
		
		orderSnTv = (TextView)findViewById(R.id.order_sn);
		backMoneyNumTv = (TextView)findViewById(R.id.back_money_num);
		descEdit = (EditText)findViewById(R.id.back_desc);
		descEdit.addTextChangedListener(new ReturnDescWatcher());
		bottomTitleLayout = (RelativeLayout)findViewById(R.id.rl_bottom_title);
		
	}

	/**
	 * Every slot must get an empty string here, because confirmSub and the submit thread compare
	 * values with "" and a missing key would read as null, which counts as non-empty.
	 */
	public void initData(){
		uploadedPicUrls = new HashMap<Integer, String>();
		for (int i = 0; i < 3; i++) {
			uploadedPicUrls.put(i, "");
		}
		sharedPrefs = getSharedPreferences("app_data_store", Context.MODE_PRIVATE);
		orderId = getIntent().getStringExtra("order_id");
		orderState = getIntent().getStringExtra("order_state");
		orderAmount = getIntent().getStringExtra("order_amount");
		orderSn = getIntent().getStringExtra("order_sn");
		// A missing extra yields null, which string concatenation shows as the text "null".
		orderSnTv.setText(" "+orderSn);
		backMoneyNumTv.setText(" "+orderAmount+"元");
	}
	/**
	 * 取消退货申请
	 */
	public void cancelReturn(View v){
		finish();
	}
	/**
	 * 确认提交退款申请
	 */
	public void confirmSub(View v){
		// Length is counted in chars and the bounds are inclusive, so 5 chars are rejected while 6
		// and 200 pass.
		if(refundDesc.length() < 6 || refundDesc.length() > 200){
			ToastUtil.showToast(this, "填写退款/货说明6~200个字之间！");
			return;
		}
		// Becomes true as soon as one slot holds a non-empty value, so submission goes ahead only
		// when at least one picture is present.
		boolean allEmpty = false;
		for(Integer imgPos : uploadedPicUrls.keySet()){
			if(!"".equals(uploadedPicUrls.get(imgPos))){
				allEmpty = true;
				break;
			}
		}
		if(!allEmpty){
			ToastUtil.showToast(this, "请至少上传一张凭证图片！");
			return;
		}
		// The network call runs off the UI thread; its outcome returns only as a Message on
		// refundHandler.
		new SubmitRefundThread().start();
	}
	
	/**
	 * 提交 退款申请线程
	 */
	private class SubmitRefundThread extends Thread{
		@Override
		public void run() {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			StringBuffer httpUrl = new StringBuffer();
			try {
				params.add(new BasicNameValuePair("app_sessionid", sharedPrefs.getString("session_Id", "")));
				params.add(new BasicNameValuePair("order_id", orderId));
				params.add(new BasicNameValuePair("msg", refundDesc));
				// Joins the non-empty slot values with a trailing comma, which is then cut off:
				// slot values "a", "", "b" give "a,b,", which is sent as "a,b".
				StringBuilder picInfo = new StringBuilder();
				for(Integer i : uploadedPicUrls.keySet()){
					if(!"".equals(uploadedPicUrls.get(i))){
						picInfo.append(uploadedPicUrls.get(i)).append(",");
					}
				}
				if(picInfo.toString().length() != 0){
					params.add(new BasicNameValuePair("pic_info", picInfo.toString().substring(0, picInfo.toString().length() - 1)));
				}else {
					params.add(new BasicNameValuePair("pic_info", ""));
				}
				httpUrl.append("http://mapi.shop.example/").append("trade/order/refundBeforeSendOut.do");
				String result = HttpUtil.postForm(httpUrl.toString(), params);
				System.out.println("=====退款++++++++====="+result);
				// A null result from postForm is treated as a network failure and reported with
				// what 0.
				if(null != result){
					JSONObject jsonObject = new JSONObject(result);
					String flag = jsonObject.has("flag") ? jsonObject.getString("flag") : null;
					// Only a flag of exactly "1" counts as success; a missing flag becomes null
					// and takes the failure branch.
					if("1".equals(flag)){
						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj = jsonObject.has("msg") ? jsonObject.getString("msg") : "";
						refundHandler.sendMessage(msg);
					}else {
						// getString throws when "msg" is absent; the exception is caught below and
						// no message reaches the handler.
						String msgStr = jsonObject.getString("msg");
						Message msg = Message.obtain();
						msg.what = 0;
						msg.obj = msgStr;
						refundHandler.sendMessage(msg);
					}
				}else{
					Message msg = Message.obtain();
					msg.what = 0;
					msg.obj = "网络请求失败！";
					refundHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.getLocalizedMessage();
			}
		   
		}
	}
	/**
	 * 退款说明内容框监听
	 */
	private class ReturnDescWatcher implements TextWatcher{

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Both callbacks copy the whole field into refundDesc, so confirmSub reads the current
			// text without touching the view.
			refundDesc = descEdit.getText().toString();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			refundDesc = descEdit.getText().toString();
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv_return:
			finish();
			break;
		case R.id.iv_upload_img1:
			// Each upload button records its own preview and upload views before showing the
			// chooser, and each delete button shows the upload button again, hides the preview and
			// empties the matching map key.
			uploadPreviewView = previewImg1Iv;
			uploadSlotView = uploadImg1Iv;
			showUploadDialog();
			break;
		case R.id.iv_del1:
			uploadImg1Iv.setVisibility(View.VISIBLE);
			previewImg1Iv.setVisibility(View.GONE);
			uploadedPicUrls.put(0, "");
			break;
		case R.id.iv_upload_img2:
			uploadPreviewView = previewImg2Iv;
			uploadSlotView = uploadImg2Iv;
			showUploadDialog();
			break;
		case R.id.iv_del2:
			uploadImg2Iv.setVisibility(View.VISIBLE);
			previewImg2Iv.setVisibility(View.GONE);
			uploadedPicUrls.put(1, "");
			break;
		case R.id.iv_upload_img3:
			uploadPreviewView = previewImg3Iv;
			uploadSlotView = uploadImg3Iv;
			showUploadDialog();
			break;
		case R.id.iv_del3:
			uploadImg3Iv.setVisibility(View.VISIBLE);
			previewImg3Iv.setVisibility(View.GONE);
			uploadedPicUrls.put(2, "");
			break;

		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick returns null data and a cancelled photo no RESULT_OK; both are skipped here.
		if(requestCode == REQUEST_GALLERY){
			if (data != null) {
				Uri uri = data.getData();
				showProcessingDialog();
				Message msg = Message.obtain();
				msg.what = MSG_IMAGE_READY;
				msg.obj = uri;
				imageHandler.sendMessage(msg);
			}
		}else if(requestCode == REQUEST_CAMERA && resultCode == RESULT_OK){
			if(isSdCardMounted()){
				// Rebuilds the same path that openCamera passed as EXTRA_OUTPUT, so the camera's
				// full-size photo is read from that file.
				tempPhotoFile = new File(Environment.getExternalStorageDirectory(),
						TEMP_PHOTO_NAME);
				showProcessingDialog();
				Message msg = Message.obtain();
				msg.what = MSG_IMAGE_READY;
				Uri uri = Uri.fromFile(tempPhotoFile);
				msg.obj = uri;
				imageHandler.sendMessage(msg);
			}else{
				ToastUtil.showToast(this, "未找到存储卡,无法存储照片");
			}
		}else if(requestCode == REQUEST_CROP){
			try {
				LogUtil.logInfo("ec","UploadImgUploadImg");
				// Reads the bitmap returned inline by the crop activity; null data makes this
				// throw, and the exception is caught and printed.
				cropBitmap = (Bitmap) data.getParcelableExtra("data");
				LogUtil.logInfo("bitmap", ""+cropBitmap);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * The field is initialized in declaration order when the instance is built, so it already
	 * exists by the time onActivityResult runs.
	 */
	Handler imageHandler = new ImageUploadHandler(this);
	
	/**
	 * Dismisses the chooser, writes the bitmap to "tempreturn.jpg" with BitmapUtil, and sends it
	 * as the "fileToUpload" part together with the stored session id. The callback receives the
	 * same bitmap. Any exception is only logged, so the caller gets no error signal.
	 */
	void uploadImage(Bitmap bmp){
		try {
			if(uploadDialog != null){
				uploadDialog.dismiss();
			}
			String sessionId = sharedPrefs.getString("session_Id", "");
			HttpRequest request = new HttpRequest();
			tempImagePath = BitmapUtil.saveBitmap(this, "tempreturn.jpg",
					bmp);
			RequestParams params = new RequestParams();
			params.put("app_sessionid", sessionId);
			params.addFile("fileToUpload", new File(tempImagePath));
     		request.send(
     				Request.HttpMethod.POST,
     				"http://mapi.shop.example/trade/order/refundUploadImg.do", 
     				params, 
     				new UploadImageCallback2(this, bmp));
		} catch (Exception e) {
			LogUtil.logInfo("bean.img_path", e.getMessage());
		}
		
	}
	
	@SuppressWarnings("unused")
	@Deprecated
	private void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("outputFormat", "JPEG");// 图片格式
		intent.putExtra("noFaceDetection", true);// 取消人脸识别
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CROP);
		
	}
	
	private boolean isSdCardMounted(){
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
	final void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Without mounted storage no EXTRA_OUTPUT is set, and the camera branch of
		// onActivityResult then shows a toast instead of reading the file.
		if (isSdCardMounted()) {
			intent.putExtra(
					MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), TEMP_PHOTO_NAME)));
		}
		startActivityForResult(intent, REQUEST_CAMERA);
	}
	public void showUploadDialog(){
		// A new dialog is built on every call and kept in uploadDialog, so uploadImage can dismiss
		// the one that is currently shown.
		uploadDialog = new AlertDialog.Builder(this).create();
		View view = View.inflate(this, R.layout.view_upload_img, null);
		LinearLayout llPhotoAlbum = (LinearLayout)view.findViewById(R.id.ll_upload_pic);
		LinearLayout llCamera = (LinearLayout)view.findViewById(R.id.ll_upload_camera);
		TextView titleTv = (TextView)view.findViewById(R.id.tv_title);
		titleTv.setText("上传商品图片");
		llPhotoAlbum.setOnClickListener(new PickImageClickListener2(this));
		llCamera.setOnClickListener(new CameraClickListener(this));
		uploadDialog.setView(view, 0, 0, 0, 0);
		uploadDialog.show();
	}
	@Override
	public void onBackPressed() {
		// Hides any pending toast so it does not stay on screen after the activity closes.
		ToastUtil.cancelToast();
		super.onBackPressed();
	}
	private void showProcessingDialog() {
		// Creates the loading dialog once and reuses it on later calls; dismissProcessingDialog
		// only hides it.
		if (processingDialog == null) {
			processingDialog = LoadingDialogs.createProgressDialog(this, "正在处理图片...");
			processingDialog.show();
		} else {
			processingDialog.show();
		}
	}
	final void dismissProcessingDialog() {
		if (processingDialog != null) {
			processingDialog.dismiss();
		}
	}
}
