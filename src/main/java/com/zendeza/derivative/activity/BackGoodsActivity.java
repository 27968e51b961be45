/*
 * Lets a user file a return-and-refund request for one order item. It fills the screen from Intent
 * extras, then collects a reason, a description of 6 to 200 characters and up to three proof
 * images. It then posts them on a background thread. Gallery and camera results arrive in
 * onActivityResult, which hands a Uri to imageHandler, and uploadBitmap sends a single image to
 * the server. The non-empty entries of picPaths are joined into the refund request.
 * currentPhotoView and pendingImageView must be set to the chosen slot before the upload dialog
 * opens.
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
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;
import com.zendeza.derivative.toolUtil.BitmapUtil;
import com.zendeza.derivative.toolUtil.LogUtil;
import com.zendeza.derivative.toolUtil.StringUtil;
import imageloader.ImageLoader;
import core.HttpRequest;
import params.RequestParams;
import request.Request.HttpMethod;
import app.dialog.ToastUtil;
import app.dialog.LoadingDialogs;
import app.http.HttpUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Handles clicks for the main layout and for the radio buttons and cancel text of the reason
 * dialog, all through one onClick switch.
 */
public class BackGoodsActivity extends DerivativeActivity implements View.OnClickListener{
	private EditText descEdit;
	private TextView moneyView;
	private TextView orderSnView;
	private TextView goodNameView;
	private TextView goodsNumView;
	private TextView reasonView;
	private TextView messageView;
	private String goodsId;
	private String orderId;
	private String recId;
	private String goodsName;
	private String payPrice = "0";
	private String orderSn="";
	private String goodsPrice = "0.00";
	private String tempImagePath;
	
	//商品数量
	private String goodsNum;

	//商品图片地址
	private String goodsImageUrl;
	private ImageView goodsImageView;
	private ImageView backButton;
	private ImageLoader imageLoader;
	private SharedPreferences prefs;
	private RadioButton fakeGoodsRadio;
	private RadioButton poisonRadio;
	private RadioButton effectBadRadio;
	private RadioButton otherRadio;
	private Dialog reasonDialog;
	private LinearLayout backGoodsLayout;
	private RelativeLayout reasonLayout;
	private RelativeLayout bottomTitleLayout;
	private ImageView uploadImg1;
	private ImageView uploadImg2;
	private ImageView uploadImg3;
	private ImageView photoView1;
	private ImageView photoView2;
	private ImageView photoView3;
	private ImageView delImg1;
	private ImageView delImg2;
	private ImageView delImg3;
	//存放照片路径
	public Map<Integer,String> picPaths;
	public String backReason;
	//记录当前显示照片的ImageView对象
	ImageView currentPhotoView;
	//记录上传图片为空的ImageView对象
	ImageView pendingImageView;
	//上传图片对话框
	AlertDialog uploadDialog;
	private static final int DEFAULT_SIZE = 40;
	
	/**
	 * Request codes must stay distinct, because onActivityResult picks its branch by comparing
	 * against them.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_PICK_IMAGE = 2;
	private static final int REQUEST_CROP = 3;
	private static final String TEMP_PHOTO_NAME = "temp_photo.jpg";
	/**
	 * Message codes sent to imageHandler; onActivityResult uses MSG_IMAGE_PICKED for both the
	 * gallery and the camera path.
	 */
	private static final int MSG_IMAGE_PICKED = 10;
	private static final int MSG_UPLOAD_ERROR = 11;
	private File tempPhotoFile;
	
	// 拍照bitmap
	private Bitmap receivedBitmap;
	private Dialog progressDialog;
	
	/**
	 * 退款原因类型 0：假货类 1：有毒类
	 * 
	 * 2：效果不好类 3：其它原因
	 */
	private int reasonType= 1;
	/**
	 * Views are bound before initData runs, because initData writes into messageView, orderSnView
	 * and the other text views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_back_goods);
		initViews();
		initData();
	}

	public void initViews(){
		backButton = (ImageView) findViewById(R.id.left_iv_return);
		backButton.setOnClickListener(this);
		uploadImg1 = (ImageView) findViewById(R.id.iv_upload_img1);
		uploadImg1.setOnClickListener(this);
		uploadImg2 = (ImageView) findViewById(R.id.iv_upload_img2);
		uploadImg2.setOnClickListener(this);
		uploadImg3 = (ImageView) findViewById(R.id.iv_upload_img3);
		uploadImg3.setOnClickListener(this);
		delImg1 = (ImageView) findViewById(R.id.iv_del1);
		delImg1.setOnClickListener(this);
		delImg2 = (ImageView) findViewById(R.id.iv_del2);
		delImg2.setOnClickListener(this);
		delImg3 = (ImageView) findViewById(R.id.iv_del3);
		delImg3.setOnClickListener(this);
		photoView1 = (ImageView) findViewById(R.id.imageView1);
		photoView1.setOnClickListener(this);
		photoView2 = (ImageView) findViewById(R.id.imageView2);
		photoView2.setOnClickListener(this);
		photoView3 = (ImageView) findViewById(R.id.imageView3);
		photoView3.setOnClickListener(this);
		goodsImageView = (ImageView) findViewById(R.id.back_imageview);
		orderSnView = (TextView) findViewById(R.id.order_sn);
		moneyView = (TextView) findViewById(R.id.back_money_num);
		messageView = (TextView) findViewById(R.id.tv_show_msg);
		goodNameView = (TextView) findViewById(R.id.back_good_name);
		reasonView = (TextView) findViewById(R.id.back_money_reason);
		goodsNumView = (TextView) findViewById(R.id.back_goods_num);
		descEdit = (EditText) findViewById(R.id.back_desc);
		descEdit.addTextChangedListener(new DescTextWatcher());
		bottomTitleLayout = (RelativeLayout) findViewById(R.id.rl_bottom_title);
		backGoodsLayout = (LinearLayout) findViewById(R.id.ll_back_goods);
		backGoodsLayout.setOnClickListener(this);
		
		reasonLayout = (RelativeLayout) findViewById(R.id.rl_reason);
		reasonLayout.setOnClickListener(this);
		
	}
	/**
	 * The goods_num, goods_price and goods_pay_price extras must be numeric strings; otherwise the
	 * parse calls throw and creation fails.
	 */
	public void initData(){
		imageLoader = new ImageLoader(context);
		picPaths = new HashMap<Integer,String>();
		// Slots 0 to 2 match the three photo views, and an empty string marks an empty slot;
		// confirmSub and the delete buttons rely on every key existing.
		for(int i = 0 ; i < 3; i++){
			picPaths.put(i, "");
		}
		prefs = getSharedPreferences("app_data_store", Context.MODE_PRIVATE);
		orderId = getIntent().getStringExtra("order_id");
		payPrice = getIntent().getStringExtra("goods_pay_price");
		goodsId = getIntent().getStringExtra("goods_id");
		goodsNum = getIntent().getStringExtra("goods_num");
		goodsPrice = getIntent().getStringExtra("goods_price");
		DecimalFormat df = new DecimalFormat("0.00");
		int num = Integer.parseInt(goodsNum);
		double price = Double.parseDouble(goodsPrice);
		// Discount shown to the user: for 2 items at 10.00 paid 18.50, priceDif is 20.00 - 18.50 =
		// 1.50, so the message reports 1.50 off an original 20.00. A negative difference leaves
		// the message view as the layout set it.
		double priceDif = num*price - Double.parseDouble(payPrice);
		if(priceDif > 0){
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(StringUtil.format("此商品支付时优惠了" + df.format(priceDif) + "元，"
					+ "原价为：" + df.format(price*num) + "元,"));
		}else if(priceDif == 0){
			messageView.setVisibility(View.GONE);
		}
		recId = getIntent().getStringExtra("rec_id");
		goodsImageUrl = getIntent().getStringExtra("goods_image");
		goodsName = getIntent().getStringExtra("goods_name");
		orderSn = getIntent().getStringExtra("order_sn");
		orderSnView.setText(" "+orderSn);
		moneyView.setText(" "+payPrice + "元");
		goodNameView.setText(goodsName);
		goodsNumView.setText(goodsNum);
		imageLoader.display(goodsImageView, "http://img.mall.example/"
				+ "chk.php?width=82&height=82&decode=1&path="
				+ goodsImageUrl);
	}
	
	public void cancelReturn(View v){
		finish();
	}
	
	/**
	 * Checks run in this order: description length from 6 to 200 characters inclusive, then at
	 * least one filled image slot. Only then does the network thread start.
	 */
	public void confirmSub(View v){
		// desc is kept current by DescTextWatcher and starts as an empty string, so an untouched
		// field fails the length check.
		if (desc.length() < 6 || desc.length() > 200) {
			ToastUtil.showToast(this, "退款说明应在6~200之间！");
			return;
		}
		boolean imgNotNull = false;
		for(int key : picPaths.keySet() ){
			if(!"".equals(picPaths.get(key))){
				imgNotNull = true;
				break;
			}
		}
		if(imgNotNull){
			new RefundSubmitThread().start();
		}else{
			ToastUtil.showToast(this, "请至少上传一张凭证图片！");
		}
	}
	
	private String desc ="";
	//发起退款申请请求
	private class RefundSubmitThread extends Thread {
		@Override
		public void run() {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			StringBuffer sb = new StringBuffer();
			
			try {
				params.add(new BasicNameValuePair("app_sessionid", prefs
						.getString("session_Id", "")));
				params.add(new BasicNameValuePair("order_goods_id", recId));
				params.add(new BasicNameValuePair("msg", desc));
				// The submitted reason is the text copied into reasonView by the radio button
				// cases in onClick, not the numeric reasonType.
				params.add(new BasicNameValuePair("reason_info", reasonView.getText().toString()+""));
				StringBuilder picBuilder = new StringBuilder();
				LogUtil.logInfo("back_money_reason", reasonView.getText().toString()+"");
				// Joins the filled slots with commas: {0:"a.jpg", 1:"", 2:"c.jpg"} builds
				// "a.jpg,c.jpg," and the substring below drops the final comma.
				for(int key : picPaths.keySet() ){
					if(!"".equals(picPaths.get(key))){
						picBuilder.append(picPaths.get(key)).append(",");
					}
				}
				
				if(picBuilder.toString().length()!=0){
					String str = picBuilder.toString().substring(0,picBuilder.toString().length()-1);
					params.add(new BasicNameValuePair("pic_info", str));
				}else{
					params.add(new BasicNameValuePair("pic_info", ""));
				}
				
				sb.append("http://mapi.mall.example/").append("trade/order/refundAfterSendOut.do");
				String paramsEncode = HttpUtil.postForm(sb.toString(), params);
				System.out.println("=====退货++++++++=====" + paramsEncode);
				// A null response is treated as a network failure and reported with what=0.
				if (paramsEncode != null) {
					JSONObject paramsJson = new JSONObject(paramsEncode);
					String isSuccess = paramsJson.has("flag") ? paramsJson
							.getString("flag") : null;
					if ("1".equals(isSuccess)) {
						Message msg = Message.obtain();
						msg.what = 1;
						String info = paramsJson.has("msg") ? paramsJson
								.getString("msg") : "";
						msg.obj = info;
						handler.sendMessage(msg);
					} else {
						// getString throws when msg is missing, and the catch below then ends the
						// run without posting any message.
						String info = paramsJson.getString("msg");
						Message msg = Message.obtain();
						msg.what = 0;
						msg.obj = info;
						handler.sendMessage(msg);
					}
				} else {
					Message msg = Message.obtain();
					msg.what = 0;
					msg.obj = "网络请求失败！";
					handler.sendMessage(msg);
				}
			
			} catch (Exception e) {
				e.getLocalizedMessage();
			}
		}
	}

	/**
	 * Receives the what/obj messages posted by RefundSubmitThread on the main thread.
	 */
	private Handler handler = new BackGoodsHandler(this);


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv_return:
			finish();
			break;
		// Opens TransferActivity for the same goods id when the item row is tapped.
		case R.id.ll_back_goods:
			Intent intent = new Intent(context, TransferActivity.class);
			intent.putExtra("goods_id", goodsId);
			startActivity(intent);
			break;
		case R.id.rl_reason:
			showReasonDialog();
			break;
		// Each upload button records which photo view should show the result and which upload
		// button it replaces. The image steps that follow use these to target the right slot.
		case R.id.iv_upload_img1:
			currentPhotoView = photoView1;
			pendingImageView = uploadImg1;
			showUploadDialog();
			break;
		// Deleting shows the upload button again, hides the photo and clears the slot, so
		// confirmSub and the submit thread skip it.
		case R.id.iv_del1:
			uploadImg1.setVisibility(View.VISIBLE);
			photoView1.setVisibility(View.GONE);
			picPaths.put(0, "");
			break;
		//第二张
		case R.id.iv_upload_img2:
			currentPhotoView = photoView2;
			pendingImageView = uploadImg2;
			showUploadDialog();
			break;
		case R.id.iv_del2:
			uploadImg2.setVisibility(View.VISIBLE);
			photoView2.setVisibility(View.GONE);
			picPaths.put(1, "");
			break;
		//第三张
		case R.id.iv_upload_img3:
			currentPhotoView = photoView3;
			pendingImageView = uploadImg3;
			showUploadDialog();
			break;
		case R.id.iv_del3:
			uploadImg3.setVisibility(View.VISIBLE);
			photoView3.setVisibility(View.GONE);
			picPaths.put(2, "");
			break;
		// The radio fields are assigned in showReasonDialog, and these ids come only from that
		// dialog's view. Each case sets reasonType, checks only its own button, copies its label
		// into reasonView and closes the dialog.
		case R.id.rb_fake_goods:
			reasonType = 0;
			reasonView.setText(fakeGoodsRadio.getText().toString());
			fakeGoodsRadio.setChecked(true);
			poisonRadio.setChecked(false);
			effectBadRadio.setChecked(false);
			otherRadio.setChecked(false);
			if (reasonDialog != null && reasonDialog.isShowing()) {
				reasonDialog.dismiss();
			}
			break;
		case R.id.rb_goods_poision:
			reasonType = 1;
			fakeGoodsRadio.setChecked(false);
			poisonRadio.setChecked(true);
			effectBadRadio.setChecked(false);
			otherRadio.setChecked(false);
			reasonView.setText(poisonRadio.getText().toString());
			if (reasonDialog != null && reasonDialog.isShowing()) {
				reasonDialog.dismiss();
			}
			break;
		case R.id.rb_goods_effect_bad:
			reasonType = 2;
			fakeGoodsRadio.setChecked(false);
			poisonRadio.setChecked(false);
			effectBadRadio.setChecked(true);
			otherRadio.setChecked(false);
			reasonView.setText(effectBadRadio.getText().toString());
			if (reasonDialog != null && reasonDialog.isShowing()) {
				reasonDialog.dismiss();
			}
			break;
		case R.id.rb_other:
			reasonType = 3;
			fakeGoodsRadio.setChecked(false);
			poisonRadio.setChecked(false);
			effectBadRadio.setChecked(false);
			otherRadio.setChecked(true);
			reasonView.setText(otherRadio.getText().toString());
			if (reasonDialog != null && reasonDialog.isShowing()) {
				reasonDialog.dismiss();
			}
			break;
		case R.id.tv_back_cancel:
			if (reasonDialog != null && reasonDialog.isShowing()) {
				reasonDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds a new dialog on every call and restores the check mark from reasonType; any value
	 * other than 0, 1 or 2 checks the other-reason button. The default of 1 preselects the poison
	 * option.
	 */
	private void showReasonDialog() {
		reasonDialog = new Dialog(context, R.style.FullScreenDialog);
		View view = View.inflate(context, R.layout.view_back_goods, null);
		
		TextView canelView = (TextView) view.findViewById(R.id.tv_back_cancel);
		canelView.setOnClickListener(this);
		fakeGoodsRadio = (RadioButton) view.findViewById(R.id.rb_fake_goods);
		fakeGoodsRadio.setOnClickListener(this);
		
		poisonRadio = (RadioButton) view.findViewById(R.id.rb_goods_poision);
		poisonRadio.setOnClickListener(this);
		
		effectBadRadio = (RadioButton) view.findViewById(R.id.rb_goods_effect_bad);
		effectBadRadio.setOnClickListener(this);
		
		otherRadio = (RadioButton) view.findViewById(R.id.rb_other);
		otherRadio.setOnClickListener(this);
		
		if(reasonType == 0){
			fakeGoodsRadio.setChecked(true);
		}else if(reasonType == 1){
			poisonRadio.setChecked(true);
		}else if(reasonType == 2){
			effectBadRadio.setChecked(true);
		}else{
			otherRadio.setChecked(true);
		}
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		reasonDialog.addContentView(view, params);
		reasonDialog.show();
	}
	
	//监听编辑框中内容改变
	private class DescTextWatcher implements TextWatcher{

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			desc = descEdit.getText().toString(); 
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			desc = descEdit.getText().toString(); 
		}
	}
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The gallery branch does not look at resultCode; a cancelled pick arrives with null data
		// and is skipped.
		if (requestCode == REQUEST_PICK_IMAGE) {
			if (data != null) {
				Uri uri = data.getData();
				showProcessingDialog();
				Message msg = Message.obtain();
				msg.what = MSG_IMAGE_PICKED;
				msg.obj = uri;
				imageHandler.sendMessage(msg);
			}
		} else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
			//调用相机
			if (isSdCardMounted()) {
				tempPhotoFile = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_NAME);
				showProcessingDialog();
				Message msg = Message.obtain();
				msg.what = MSG_IMAGE_PICKED;
				Uri uri = Uri.fromFile(tempPhotoFile);
				msg.obj = uri;
				imageHandler.sendMessage(msg);
			} else {
				ToastUtil.showToast(this, "未找到存储卡,无法存储照片");
			}
		}else if (requestCode ==REQUEST_CROP) {
			try {
				// 记录拍照 bitmap
				LogUtil.logInfo("ec", "UploadImgUploadImg");
				receivedBitmap = data.getParcelableExtra("data");
				LogUtil.logInfo("bitmap", receivedBitmap + "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	
	Handler imageHandler = new BackGoodsImageHandler(this);


	/**
	 * Closes the source dialog, writes the bitmap to tempreturn.jpg and sends it as a multipart
	 * POST. The form carries the session id and the file field fileToUpload. UploadImageCallback
	 * gets the bitmap and handles the response; failures before sending are only logged.
	 */
	void uploadBitmap(Bitmap bitmap) {
		try {
			if(uploadDialog!=null){
				uploadDialog.dismiss();//隐藏上传图片对话框
			}
			String sessionId = prefs.getString("session_Id", "");
			HttpRequest httpRequest = new HttpRequest();
			tempImagePath = BitmapUtil.saveBitmap(this,"tempreturn.jpg", bitmap); 
			RequestParams requestParams = new RequestParams(); 
			requestParams.put("app_sessionid", sessionId); 
			requestParams.addFile("fileToUpload", new File(tempImagePath)); 
			UploadImageCallback callback = new UploadImageCallback(this,bitmap); 
			httpRequest.send(HttpMethod.POST,
					"http://mapi.mall.example/" + "trade/order/refundUploadImg.do",
					requestParams, callback);
		} catch (Exception e) {
			LogUtil.logInfo("bean.img_path", e.getMessage());
		}
	}

	@Deprecated
	private void cropImage(Uri fromFile) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(fromFile, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);  // crop=true 有效
		intent.putExtra("aspectY", 1); 
		intent.putExtra("outputX", 300); 
		intent.putExtra("outputY", 300); 
		intent.putExtra("outputFormat", "JPEG");// 返回格式
		intent.putExtra("noFaceDetection", true); //关闭人脸识别
		intent.putExtra("return-data", true); // 直接返回bitmap
		startActivityForResult(intent,REQUEST_CROP); 
	}

	private boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(	Environment.MEDIA_MOUNTED);
	}

	//照相机
	final void openCamera() {
		// Without mounted storage no output file is set, and onActivityResult then shows a toast
		// instead of processing the result.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可以用，可用进行存储
		if (isSdCardMounted()) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), TEMP_PHOTO_NAME)));
		}
		 startActivityForResult(intent, REQUEST_CAMERA);
	}
	
	//选择上传的对话框
	public void showUploadDialog(){

		uploadDialog = new AlertDialog.Builder(this).create();
		View view = View.inflate(this, R.layout.view_upload_img, null);
		LinearLayout fromPic = (LinearLayout) view.findViewById(R.id.ll_upload_pic);
		LinearLayout fromCam = (LinearLayout) view.findViewById(R.id.ll_upload_camera);
		TextView title = (TextView) view.findViewById(R.id.tv_title);
		title.setText("上传商品图片");
		fromPic.setOnClickListener(new PickImageClickListener(this));
		fromCam.setOnClickListener(new TakePhotoClickListener(this));
		uploadDialog.setView(view,0,0, 0, 0);
		uploadDialog.show();
	}
	
	
	/**
	 * Cancels any visible toast so it does not linger after the screen closes.
	 */
	@Override
	public void onBackPressed() {
		ToastUtil.cancelToast();
		super.onBackPressed();
	}
	
	/**
	 * Creates the progress dialog once and reuses it on later calls, so each image pick shows the
	 * same instance.
	 */
	private void showProcessingDialog() {
		if (progressDialog == null) {
			progressDialog = LoadingDialogs.createProgressDialog(this, "正在处理图片...");
			progressDialog.show();
		} else {
			progressDialog.show();
		}
	}
	
	/**
	 * Package-private so the image handling code can close the dialog once an image has been
	 * processed; it does nothing before the first show.
	 */
	final void dismissProcessingDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
