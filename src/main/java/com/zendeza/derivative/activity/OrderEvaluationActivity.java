/*
 * Shows the goods of one order so the user can rate each item with one to five stars, write a text
 * review, attach up to five photos per item and then post everything. A background thread loads
 * the order by id and hands the result to a main-thread Handler, which is expected to attach
 * EvaluationAdapter. getView creates or reuses one EvaluationInfo per goods row in the shared
 * evaluations list, and the star, text and photo listeners write into it. publishEvaluation checks
 * every entry and starts a thread that posts them as indexed form fields. Photos go from the
 * camera or album result, through imageHandler, to uploadImage.
 */
package com.zendeza.derivative.activity;

import android.app.Activity;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.zendeza.derivative.R;
import com.zendeza.derivative.info.EvaluationInfo;
import com.zendeza.derivative.info.SingleOrderInfo;
import com.zendeza.derivative.toolUtil.BitmapUtil;
import com.zendeza.derivative.toolUtil.LogUtil;
import com.zendeza.derivative.toolUtil.UrlUtil;

import app.dialog.LoadingDialogs;
import app.dialog.ToastUtil;
import app.http.HttpUtil;
import request.Request;
import params.RequestParams;
import app.session.SessionChecker;
import analytics.PageStatAgent;
import core.HttpRequest;
import imageloader.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/*
 * 订单评价页面
 */
public class OrderEvaluationActivity extends Activity implements View.OnClickListener {
    // 区分是哪个回调方法
    private static final int MSG_IMAGE_RESULT = 10;  
    /**
     * The two message codes below are not referenced by any code in this class as shown.
     */
    private static final int MSG_IMAGE_REMOVED = 11;  
    private static final int MSG_REFRESH = 40; 
	/**
	 * Request codes given to startActivityForResult and matched in onActivityResult, so the three
	 * values must stay distinct.
	 */
	private static final int REQUEST_CAMERA = 1;// 相机拍摄
	private static final int REQUEST_ALBUM = 2;// 相册选择
	private static final int REQUEST_CROP = 3;// 裁切图片
	/**
	 * Shared by startCamera and the camera branch of onActivityResult, which rebuild the same path
	 * on external storage and therefore must use the same name.
	 */
	private static final String TEMP_PHOTO_NAME = "temp_photo.jpg";
    private ImageLoader imageLoader;// 商品图片加载器
    private List<ImageView> uploadViewsTemp;//显示上传评论图片的集合
    //评论图片路径
    public class ImgPathBean{
    	public String msg;
    	public long flag;
    	public String img_path;
    	
    }
	// 成员变量
    File tempPhotoFile;
    /**
     * Local path of the last bitmap saved by uploadImage; every upload writes the same file name,
     * so it is overwritten each time.
     */
    private String uploadedImagePath;// 图片路径
    /**
     * Filled from the "data" extra of the crop result, which cropImage asks for with return-data;
     * left unchanged if reading it throws.
     */
    private Bitmap croppedBitmap;// 裁切得到的图片
    ImageView ivPreview;    
    ImageView ivCurrentImage;
    ListView evaluationListView;// 评论的listview
	ImageView allSelectView;// 全选按钮
	private ImageView anonymousView;//匿名评论
	TextView publishView;// 发表评论按钮
	private ImageView returnView;// 左上角返回箭头
	private LinearLayout publishLayout;//发表评论外层布局
	
	
	/**
	 * Created lazily on first use and then reused, so at most one processing dialog exists per
	 * activity.
	 */
	private Dialog processingDialog;// 缓冲圆框，显示"正在处理图片"
	/**
	 * Kept as a field so uploadImage can dismiss the chooser once a picture is ready to send.
	 */
	AlertDialog imageChooserDialog;// 图片选择对话框
	/**
	 * Holds the session id read by every request, plus the "eva_all_sec" and "check_status" UI
	 * flags.
	 */
	SharedPreferences prefs;// sp真实数据存储器
	Dialog loadingDialog;// 进度等待框
	// 上传评论图片的控件集合
    private List<ImageView> imageViews;
    RelativeLayout bottomTitleLayout;
	private int selectedIndex = 0;
	//是否是匿名评论
	private String isAnonymous="1";
	// 主线程Handler
	private Handler mainHandler = new OrderEvaluationHandler(this);
	// 订单发表评论的数据存储集合
	List<EvaluationInfo> evaluations;
	// 订单Id
	private String orderId = "";
	// 订单信息数据
	public SingleOrderInfo orderInfo;

	private int currentIndex = 0;

	/**
	 * Order matters: prefs and evaluations must exist before loadOrderData writes prefs and before
	 * any row is built, and the views are bound before the load starts.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_evaluation);
		prefs = getSharedPreferences("app_data_store",
				Context.MODE_PRIVATE);
		evaluations = new ArrayList<EvaluationInfo>();
		initViews();// 初始化控件
		// 加载页面内容前，检测Session
		SessionChecker.checkSession(this, new EvaluationCallbackStub(this));
		loadOrderData();
	}
	@Override
	protected void onPause() {
		// Both lifecycle hooks report to the push SDK and the page-statistics agent, paired with
		// the same calls in onResume.
		JPushInterface.onPause(getApplicationContext());
	    super.onPause();
	    PageStatAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		JPushInterface.onResume(getApplicationContext());
        super.onResume();
        PageStatAgent.onResume(this);
	}

	/**
	 * Prepares the image loader, resets the UI flags, reads the order id and starts the
	 * order-detail request behind a loading dialog.
	 */
	private void loadOrderData() {
		if(isSdCardMounted()){
			// When external storage is mounted, goods thumbnails are cached in the app's external
			// cache directory; otherwise the loader uses its default constructor.
			String cacheDir = getExternalCacheDir().getAbsolutePath() + "/";// 图片缓存目录
			// 假如有SD卡则缓存图片到sd卡，吊起图片加载器
			imageLoader = new ImageLoader(this, cacheDir);
		}else{
			// 假如没有SD卡，吊起图片加载器
			imageLoader = new ImageLoader(this);
		}
        // Both flags are forced to true on every start, so each visit begins with one-click five
        // stars and isAnonymous "1", whatever was stored before.
        prefs.edit().putBoolean("eva_all_sec", true).commit();
        prefs.edit().putBoolean("check_status", true).commit();
		// Null if the launching Intent has no "orderId" extra; it is sent unchanged as the "id"
		// and "order_id" parameters.
		orderId = getIntent().getStringExtra("orderId");
		uploadViewsTemp = new ArrayList<ImageView>();
		imageViews = new ArrayList<ImageView>();
		// 获取订单信息
		loadingDialog = LoadingDialogs.createProgressDialog(this, "订单评价加载");
		loadingDialog.show();
		// The loading dialog shown here is not closed in this method; OrderDetailThread only
		// reports back through mainHandler with what 1 or 0.
		new OrderDetailThread().start();
	}

	// 获取控件信息
	private void initViews() {
		evaluationListView = (ListView) findViewById(R.id.lv_order_evaluation);
		allSelectView = (ImageView) findViewById(R.id.iv_all_select);
		anonymousView=(ImageView) findViewById(R.id.cb_annoy);
		anonymousView.setOnClickListener(this);
		returnView = (ImageView) findViewById(R.id.left_iv_return);// 左上角返回图标
		returnView.setOnClickListener(this);// 返回图标的点击事件监听
		allSelectView.setOnClickListener(this);
		publishView = (TextView) findViewById(R.id.tv_publish_eva);
		publishLayout=(LinearLayout) findViewById(R.id.ll_publish_comment);
		publishLayout.setOnClickListener(this);
		bottomTitleLayout=(RelativeLayout) findViewById(R.id.rl_bottom_title);
	}

	/**
	 * The anonymous case has no break and falls into default, which only breaks.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv_return:// 左上角返回箭头
			finish();
			ToastUtil.cancelToast();
			break;
		case R.id.ll_publish_comment://发表评论
			publishEvaluation();
			break;
		case R.id.iv_all_select:// 全选
			// Toggles one-click praise: with the flag true, every entry drops to 1 star and the
			// button reads "发表评论"; otherwise every entry gets 5 stars and it reads "一键好评". The
			// adapter field must be set before this button is used.
			if (prefs.getBoolean("eva_all_sec", false)) {
				allSelectView.setBackgroundResource(R.drawable.qrdd_weixuanzhong);
                prefs.edit().putBoolean("eva_all_sec", false).commit();
                publishView.setText("发表评论");
                for (EvaluationInfo info : evaluations) {
                    info.evaStart = 1 + "";
                }
                adapter.notifyDataSetChanged();
			} else {
				allSelectView
						.setBackgroundResource(R.drawable.qrdd_xuanzhongduihao );
                    prefs.edit().putBoolean("eva_all_sec", true).commit();
                    publishView.setText("一键好评");
                    for (EvaluationInfo info : evaluations) {
                        info.evaStart = 5 + "";
                    }
                    adapter.notifyDataSetChanged();
			}
			break;
		case R.id.cb_annoy://匿名评论
			// check_status true means isAnonymous "1"; a click flips both together, for example
			// true/"1" to false/"0", and that value is sent as geval_isanonymous.
			if (prefs.getBoolean("check_status", true)) {
				anonymousView.setBackgroundResource(R.drawable.qrdd_niminggoumai);
	             prefs.edit().putBoolean("check_status", false).commit();
	             isAnonymous="0";
			} else {
				anonymousView
						.setBackgroundResource(R.drawable.qrdd_niminggoumaixuanzhong );
                   prefs.edit().putBoolean("check_status", true).commit();
                   isAnonymous="1";
			}
		default:
			break;
		}

	}

	// 发表评论
	private void publishEvaluation() {
		// Stays true only if every goods index has a matching entry in evaluations and that
		// entry's text is 6 to 200 characters long.
		boolean flag = true;
		// Guards against publishing before the order has loaded or after a failed load.
		if (orderInfo == null || orderInfo.data == null || orderInfo.data.goods == null) {
			ToastUtil.showToast(this, "加载失败！");
			return;
		}
		for (int i = 0; i < orderInfo.data.goods.size(); i++) {
			// Entries are created only when getView renders a row, so a row that has never been
			// shown leaves evaluations shorter than goods and blocks publishing.
			if (i >= evaluations.size()) {
				flag = false;
				break;
			}
			EvaluationInfo info = evaluations.get(i);
			// The same toast covers text that is too long and rows without an entry, for example 3
			// goods but only 2 entries.
			if (info.evaText.length() < 6 || info.evaText.length() > 200) {
				flag = false;
				break;
			}
		}
		if (flag) {
			loadingDialog = LoadingDialogs.createProgressDialog(this, "订单评价加载");
			loadingDialog.show();
			new SubmitEvaluationThread().start();
		} else {
			ToastUtil.showToast(this, "评价内容不能少于6个字！");
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Album and camera results both become an image Uri sent to imageHandler as
		// MSG_IMAGE_RESULT behind the processing dialog; a crop result only stores the bitmap.
		switch (requestCode) {
		case REQUEST_ALBUM:
			// The album branch checks only that data is non-null, not resultCode, and takes the
			// picked image's Uri from it.
			if (data != null) {// 从相册中选择
				Uri uri = data.getData();
				showProcessingDialog();
				Message message = Message.obtain();
				message.what = MSG_IMAGE_RESULT;
				message.obj = uri;
				imageHandler.sendMessage(message);
			}
			break;
		// The camera writes no Uri into the result; the photo is read from the file path
		// startCamera passed as EXTRA_OUTPUT, and only a RESULT_OK is handled.
		case REQUEST_CAMERA:// 拍摄的照片上传
			// SD卡是否存在
			if (resultCode != RESULT_OK) {
				break;
			}
			// The storage state is checked again because the path lives on external storage.
			if (isSdCardMounted()) {
				tempPhotoFile = new File(Environment.getExternalStorageDirectory(),
						TEMP_PHOTO_NAME);
				showProcessingDialog();
				Message message = Message.obtain();
				message.what = MSG_IMAGE_RESULT;
				message.obj = Uri.fromFile(tempPhotoFile);
				imageHandler.sendMessage(message);

			} else {
				ToastUtil.showToast(OrderEvaluationActivity.this, "未找到存储卡,无法存储照片");
			}
			break;
		case REQUEST_CROP:
			// 裁切图像
			try {
				// Reads the bitmap returned because cropImage sets return-data; a null data Intent
				// throws here and is caught.
				croppedBitmap = (Bitmap) data.getParcelableExtra("data");

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		// Called for every request code after this class has handled its own codes.
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 静态入口，供外部类调用私有的上传方法
	static void startImageUpload(OrderEvaluationActivity activity, Bitmap bitmap) {
		// Passes the bitmap to uploadImage unchanged.
		activity.uploadImage(bitmap);
	}

	// 上传图片到服务器端
	private void uploadImage(Bitmap bitmap) {
		try {
			// Closes the chooser if it was shown, so it does not stay open while the upload runs.
			if (imageChooserDialog != null) {
				imageChooserDialog.dismiss();
			}
			String sessionId = prefs.getString("session_Id",
					"");
			// The bitmap is first saved to "tempOrderEva.jpg" through BitmapUtil, because the
			// request sends a File rather than the bitmap itself.
			HttpRequest httpUtils = new HttpRequest();
			// 保存裁切好的图片到本地
			uploadedImagePath = BitmapUtil.saveBitmap(OrderEvaluationActivity.this,
					"tempOrderEva.jpg", bitmap);
			LogUtil.logInfo("UploadImg", uploadedImagePath);

			// Multipart form: the session id from prefs plus the saved file under "fileToUpload".
			RequestParams params = new RequestParams();
			params.put("app_sessionid", sessionId);
			params.addFile("fileToUpload", new File(uploadedImagePath));
			// The reply is handled asynchronously by ImageUploadCallback, which also gets the
			// bitmap; any exception while saving or sending is printed and then dropped.
			httpUtils.send(Request.HttpMethod.POST,
					"https://mapi.storefront.example/trade/evaluateGoods/uploadImg.do", params,
					new ImageUploadCallback(OrderEvaluationActivity.this,
							bitmap));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 图片裁切
	private void cropImage(Uri uri) {
		// Asks a crop activity for a square 1:1 crop scaled to 300 by 300 JPEG, returned inline
		// for the REQUEST_CROP branch.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("outputFormat",
				"JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CROP);
	}

	// sd卡是否存在
	private boolean isSdCardMounted() {
		// True only when external storage is mounted for read and write.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 启动相机拍摄
	 */
	final void startCamera() {
		Intent intent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// Without mounted storage no EXTRA_OUTPUT is set, and a RESULT_OK camera result then ends
		// with a toast and no upload.
		if (isSdCardMounted()) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(
							new File(Environment
									.getExternalStorageDirectory(), TEMP_PHOTO_NAME)));
		}
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	// 图片处理Handler
	Handler imageHandler = new ImageUploadHandler2(this);

	// 图片上传对话框
	public void showImageChooser() {
		// Each call builds a new dialog with an album option and a camera option, and stores it so
		// uploadImage can dismiss it later.
		imageChooserDialog = new AlertDialog.Builder(this).create();
		View imageChooserView = View.inflate(this,
				R.layout.view_upload_img, null);
		LinearLayout uploadPicLayout = (LinearLayout) imageChooserView
				.findViewById(R.id.ll_upload_pic);
		LinearLayout uploadCameraLayout = (LinearLayout) imageChooserView
				.findViewById(R.id.ll_upload_camera);
		((TextView) imageChooserView.findViewById(R.id.tv_title)).setText("上传商品图片");
		uploadPicLayout.setOnClickListener(new PickPhotoClickListener(OrderEvaluationActivity.this));
		uploadCameraLayout.setOnClickListener(new TakePhotoClickListener2(OrderEvaluationActivity.this));
		// Zero spacing on all four sides lets the inflated layout fill the dialog.
		imageChooserDialog.setView(imageChooserView, 0, 0, 0, 0);
		imageChooserDialog.show();
	}

	@Override
	public void onBackPressed() {
		// Cancels any pending toast before leaving, as the return arrow does.
		ToastUtil.cancelToast();
		super.onBackPressed();
	}

	/**
	 * 显示进度处理框
	 */
	private void showProcessingDialog() {
		// Both branches show the dialog; the first call only adds creating it.
		if (processingDialog == null) {
			processingDialog = LoadingDialogs.createProgressDialog(this,
					"正在处理图片...");
			processingDialog.show();
		} else {
			processingDialog.show();
		}
	}

	/**
	 * 隐藏进度处理框
	 */
	final void dismissProcessingDialog() {
		// Safe to call before the dialog was ever created, since it checks for null.
		if (processingDialog != null) {
			processingDialog.dismiss();
		}
	}

	/**
	 * Runs the order-detail request off the main thread and reports through mainHandler: what 1
	 * once orderInfo is filled, what 0 with a text in obj on any failure.
	 */
	private class OrderDetailThread extends Thread {
		@Override
		public void run() {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			StringBuffer url = new StringBuffer();
			try {
				params.add(new BasicNameValuePair(
						"app_sessionid", prefs.getString(
								"session_Id", "")));
				params.add(new BasicNameValuePair("id",
						orderId));
				url.append("https://mapi.storefront.example/")
						.append("trade/order/myDetail.do");
				// Blocking form POST of app_sessionid and id; a null reply is treated as a
				// failure.
				String responseData = HttpUtil.postForm(url.toString(), params);
				System.out.println("responseresponseresponseresponse"+responseData);
				if (responseData != null) {
					Gson gson = new Gson();
					orderInfo = gson.fromJson(
							responseData, SingleOrderInfo.class);
					// orderInfo is assigned before the check, so it holds the parsed reply even
					// when flag is not 1.
					if (orderInfo.flag == 1) {
						Message msg = Message.obtain();
						msg.what = 1;
						mainHandler.sendMessage(msg);
					} else {

						// On a non-success flag the raw JSON is parsed again just to read its
						// "msg" text for the error message.
						String messageInfo = new JSONObject(responseData)
								.getString("msg");
						Message msg = Message.obtain();
						msg.obj = messageInfo;
						msg.what = 0;
						mainHandler.sendMessage(msg);
					}

				} else {
					Message msg = Message.obtain();
					msg.what = 0;
					msg.obj = "加载失败！";
					mainHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				// Any exception, including a JSON parse error or a missing field, sends what 0
				// with the fixed text "加载失败！".
				e.getLocalizedMessage();
				Message msg = Message.obtain();
				msg.what = 0;
				msg.obj = "加载失败！";
				mainHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Posts all evaluations in one form request; success is what 5, failure is what 0 with the
	 * server msg, no obj for a null reply, or "加载失败！" on an exception.
	 */
	private class SubmitEvaluationThread extends Thread {
		@Override
		public void run() {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			StringBuffer evaUrl = new StringBuffer();
			try {
				params.add(new BasicNameValuePair(
						"app_sessionid", prefs.getString(
								"session_Id", "")));
				params.add(new BasicNameValuePair("order_id", orderId));
				params.add(new BasicNameValuePair("geval_isanonymous", isAnonymous));
				// Relies on publishEvaluation having checked that evaluations has an entry for
				// every goods index. The ids come from the same entry, so each goods[i] group
				// stays consistent even if entries were created in a different order from the
				// goods.
				for (int i = 0; i < orderInfo.data.goods.size(); i++) {
					EvaluationInfo info = evaluations.get(i);
					params.add(new BasicNameValuePair("goods[" + i
							+ "][geval_ordergoodsid]",
							info.ordergoodsid));
					params.add(new BasicNameValuePair("goods[" + i
							+ "][geval_goodsid]",
							info.goodsId));
					params.add(new BasicNameValuePair("goods[" + i
							+ "][geval_scores]",
							info.evaStart));
					params.add(new BasicNameValuePair("goods[" + i
							+ "][geval_content]",
							info.evaText));
					// Joins the non-empty photo paths in the map's key order, for example
					// {0:"a.jpg",1:"",2:"b.jpg"} gives "a.jpg,b.jpg," before the last comma is cut
					// off.
					StringBuilder sb = new StringBuilder();
					Map<Integer, String> imgMaps = evaluations.get(i).imgMaps;
					Set<Integer> set = imgMaps.keySet();
					for (Integer key : set) {
						if (!"".equals(imgMaps.get(key))) {
							sb.append(imgMaps.get(key)).append(",");
						}
					}
					if (sb.toString().length() != 0) {
						params.add(new BasicNameValuePair("goods["
								+ i
								+ "][geval_image]",
								sb.toString().substring(0,
										 sb.toString().length() - 1)));
						LogUtil.logInfo("KetSetValue",
								sb.toString().substring(0,
										 sb.toString().length() - 1));
					} else {
						// An item with no photos still sends geval_image as an empty string.
						params.add(new BasicNameValuePair("goods["
								+ i
								+ "][geval_image]", ""));
					}

				}
				evaUrl.append("https://mapi.storefront.example/").append(
						"trade/evaluateGoods/addMy.do");
				String responseData = HttpUtil.postForm(evaUrl.toString(), params);
				if (responseData != null) {
					JSONObject jsonObj = new JSONObject(responseData);
					// getString returns the flag's value as text even when the JSON value is a
					// number, so a flag of 1 compares equal to "1".
					if ("1".equals(jsonObj
							.getString("flag"))) {
						Message msg = Message.obtain();
						msg.what = 5;
						mainHandler.sendMessage(msg);
					} else {
						Message msg = Message.obtain();
						msg.what = 0;
						msg.obj = jsonObj.getString("msg");
						mainHandler.sendMessage(msg);
					}

				} else {
					Message msg = Message.obtain();
					msg.what = 0;
					mainHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				// Any exception, including bad JSON or a missing "msg", ends as what 0 with
				// "加载失败！".
				e.getLocalizedMessage();
				Message msg = Message.obtain();
				msg.what = 0;
				msg.obj = "加载失败！";
				mainHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * One row per goods item of the loaded order; outer and activity both refer to the enclosing
	 * activity.
	 */
	class EvaluationAdapter extends BaseAdapter {
		final OrderEvaluationActivity outer = OrderEvaluationActivity.this, activity = outer;
		@Override
		public int getCount() {
			// Reads orderInfo directly, so the adapter may only be attached after a successful
			// load.
			return (orderInfo.data.goods.size());
		}

		@Override
		public Object getItem(int arg0) {
			// Rows are addressed by position into orderInfo.data.goods, so getItem returns null
			// and getItemId returns 0.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int pos, View view, ViewGroup arg2) {

			// Always inflates a new view and ignores the recycled one, so every call wires fresh
			// listeners to the same shared EvaluationInfo.
			view = getLayoutInflater().inflate(
					R.layout.orderevaluation_listview_item, null);

			/*************************************************
			 * 添加商品图片
			 * */
			ImageView imageView1 = (ImageView) view
					.findViewById(R.id.iv_upload_img1);
			imageViews.add(imageView1);
			ImageView imageView2 = (ImageView) view
					.findViewById(R.id.iv_upload_img2);
			imageViews.add(imageView2);
			ImageView imageView3 = (ImageView) view
					.findViewById(R.id.iv_upload_img3);
			imageViews.add(imageView3);
			ImageView imageView4 = (ImageView) view
					.findViewById(R.id.iv_upload_img4);
			imageViews.add(imageView4);
			ImageView imageView5 = (ImageView) view
					.findViewById(R.id.iv_upload_img5);
			imageViews.add(imageView5);
			// 删除图片
			ImageView ivDel1 = (ImageView) view.findViewById(R.id.iv_del1);
			ImageView ivDel2 = (ImageView) view.findViewById(R.id.iv_del2);
			ImageView ivDel3 = (ImageView) view.findViewById(R.id.iv_del3);
			ImageView ivDel4 = (ImageView) view.findViewById(R.id.iv_del4);
			ImageView ivDel5 = (ImageView) view.findViewById(R.id.iv_del5);
			// 已上传图片的显示控件
			ImageView qqImage = (ImageView) view.findViewById(R.id.imageView1);
			ImageView wechatImage = (ImageView) view
					.findViewById(R.id.imageView2);
			ImageView wbImage = (ImageView) view.findViewById(R.id.imageView3);
			ImageView imageView8 = (ImageView) view
					.findViewById(R.id.imageView4);
			ImageView imageView9 = (ImageView) view
					.findViewById(R.id.imageView5);
			// Each preview view is tagged with the row's rec_id, and each add-photo slot is tagged
			// with its preview view, so the slot listeners can reach both.
			qqImage.setTag(orderInfo.data.goods.get(pos).rec_id);
			wechatImage.setTag(orderInfo.data.goods.get(pos).rec_id);
			wbImage.setTag(orderInfo.data.goods.get(pos).rec_id);
			imageView8.setTag(orderInfo.data.goods.get(pos).rec_id);
			imageView9.setTag(orderInfo.data.goods.get(pos).rec_id);
			imageView1.setTag(qqImage);
			imageView2.setTag(wechatImage);
			imageView3.setTag(wbImage);
			imageView4.setTag(imageView8);
			imageView5.setTag(imageView9);

			TextView tvGoodName = (TextView) view
					.findViewById(R.id.shopping_cart_good_name);
			TextView tvGoodPrice = (TextView) view
					.findViewById(R.id.good_unit_price);
			TextView tvGoodNum = (TextView) view
					.findViewById(R.id.good_number);
			// 满赠 满减描述
			TextView tvCouponDesc = (TextView) view
					.findViewById(R.id.coupon_desc);
			ImageView ivGoodImg = (ImageView) view
					.findViewById(R.id.shopping_cart_imageview);
			EditText etEvaContent = (EditText) view
					.findViewById(R.id.et_eva_content);
			// 评价的星星图标
			CheckBox startFive = (CheckBox) view.findViewById(R.id.cb_start1);
			CheckBox startFour = (CheckBox) view.findViewById(R.id.cb_start2);
			CheckBox startThree = (CheckBox) view.findViewById(R.id.cb_start5);
			CheckBox startTwo = (CheckBox) view.findViewById(R.id.cb_start4);
			CheckBox startOne = (CheckBox) view.findViewById(R.id.cb_start3);
			SingleOrderInfo.Data.Goods goods = orderInfo.data.goods.get(pos);
			int flag = 0;
			EvaluationInfo info = null;
			int index = 0;
			// Finds this goods item's entry by rec_id; if several match, the last one wins. ivDel1
			// is tagged with that entry's index, and all five delete listeners receive ivDel1.
			for (int i = 0; i < evaluations.size(); i++) {
				if (evaluations.get(i).ordergoodsid.equals(goods.rec_id)) {
					flag = 1;
					ivDel1.setTag(i);
					index = i;
				}
			}
			if (flag == 0) {
				info = new EvaluationInfo();
				info.goodsId = goods.goods_id;
				info.ordergoodsid = goods.rec_id;
				// A new entry starts with five empty strings for slots 0 to 4. The photo display
				// below needs exactly five keys, and the submit thread skips the empty values.
				for (int i = 0; i < 5; i++) {
					info.imgMaps.put(i, "");
				}
				evaluations.add(info);
				ivDel1.setTag(evaluations.size() - 1);
			} else {
				info = evaluations.get(index);
			}
			// 新条目按一键好评取5星或1星；已有条目（滚动后重新显示）保留用户选的星数
			if (flag == 0) {
				info.evaStart = prefs.getBoolean("eva_all_sec", false) ? 5 + "" : 1 + "";
			}
			// evaStart must be a numeric string; it is only ever set to values from "1" to "5".
			int stars = Integer.parseInt(info.evaStart);
			// The boxes are filled by threshold, for example evaStart "3" checks startFive,
			// startFour and startThree and leaves startTwo and startOne clear; startFive is always
			// checked, so the minimum is one star.
			startFive.setChecked(true);
			startFour.setChecked(stars >= 2);
			startThree.setChecked(stars >= 3);
			startTwo.setChecked(stars >= 4);
			startOne.setChecked(stars >= 5);
			/********************************************************************************************************************************************************************
			 * 添加图片
			 ***************************************************************/
			imageView1.setOnClickListener(new ImageSlotPickListener(this));
			imageView2.setOnClickListener(new ImageSlotPickListener2(this));
			imageView3.setOnClickListener(new ImageSlotPickListener3(this));
			imageView4.setOnClickListener(new ImageSlotPickListener4(this));
			imageView5.setOnClickListener(new ImageSlotPickListener5(this));
			/**********************************************************************************************************************************************************************/
			startOne.setOnClickListener(new EvaluationAllClickListener(this,startOne,info,startFour,startThree,startTwo));
			startFive.setOnClickListener(new EvaluationNoneClickListener(this,startFour,startThree,startTwo,startOne,startFive,info));
			startFour.setOnClickListener(new EvaluationGoodClickListener(this,startFive,startThree,startTwo,startOne,startFour,info));
			startThree.setOnClickListener(new EvaluationMediumClickListener(this,startFive,startFour,startTwo,startOne,startThree,info));
			startTwo.setOnClickListener(new EvaluationStarClickListener(this,startFive,startFour,startThree,startOne,startTwo,info));

			// 添加评论文字监听Listener
			etEvaContent.addTextChangedListener(new EvaluationTextWatcher(this,info,etEvaContent));
			// The delete listeners get ivDel1 rather than their own view, because only ivDel1
			// carries the entry index.
			ivDel1.setOnClickListener(new ImageClearListener0(this,ivDel1,qqImage,imageView1));
			ivDel2.setOnClickListener(new ImageClearListener1(this,ivDel1,wechatImage,imageView2));
			ivDel3.setOnClickListener(new ImageClearListener2(this,ivDel1,wbImage,imageView3));
			ivDel4.setOnClickListener(new ImageClearListener3(this,ivDel1,imageView8,imageView4));
			ivDel5.setOnClickListener(new ImageClearListener4(this,ivDel1,imageView9,imageView5));

			// 商品名称
			tvGoodName.setText(goods.goods_name);
			// 商品价钱
			tvGoodPrice.setText("¥" + goods.goods_pay_price);
			// 数量
			tvGoodNum.setText(goods.goods_num);
			// 图片
			imageLoader.display(
					ivGoodImg,
					UrlUtil.stripBackslashes("http://img.storefront.example/chk.php?width=82&height=82&decode=1&path="

							+ goods.goods_image));

			// Looks up the same entry again by rec_id; the result matches info unless no entry was
			// found, in which case index1 stays 0.
			int index1 = 0;
			for (int i = 0; i < evaluations.size(); i++) {
				if (goods.rec_id.equals(evaluations.get(i).ordergoodsid)) {
					index1 = i;
				}
			}
			// The text watcher is attached before this setText, so restoring the text fires it
			// once with the stored value.
			etEvaContent.setText(evaluations.get(index1).evaText);
			//图片回显
			Map<Integer, String> mapImages = evaluations.get(index1).imgMaps;
			// Each filled slot hides its add button and loads the stored path as a thumbnail; each
			// empty slot shows the add button again.
			if(mapImages.size()==5){
		        if(!"".equals(mapImages.get(0))){
		        	imageView1.setVisibility(View.GONE);
		        	imageLoader.display(qqImage, UrlUtil.stripBackslashes("http://img.storefront.example/chk.php?width=82&height=82&decode=1&path="+mapImages.get(0)));
		        }else{
		        	imageView1.setVisibility(View.VISIBLE);
		        }
		        if(!"".equals(mapImages.get(1))){
		        	imageView2.setVisibility(View.GONE);
		        	imageLoader.display(wechatImage, UrlUtil.stripBackslashes("http://img.storefront.example/chk.php?width=82&height=82&decode=1&path="+mapImages.get(1)));
		        	
		        }else{
		        	imageView2.setVisibility(View.VISIBLE);
		        }
		        if(!"".equals(mapImages.get(2))){
		        	imageView3.setVisibility(View.GONE);
		        	imageLoader.display(wbImage, UrlUtil.stripBackslashes("http://img.storefront.example/chk.php?width=82&height=82&decode=1&path="+mapImages.get(2)));
		        }else{
		        	imageView3.setVisibility(View.VISIBLE);
		        }
		        if(!"".equals(mapImages.get(3))){
		        	imageView4.setVisibility(View.GONE);
		        	imageLoader.display(imageView8, UrlUtil.stripBackslashes("http://img.storefront.example/chk.php?width=82&height=82&decode=1&path="+mapImages.get(3)));
		        }else{
		        	imageView4.setVisibility(View.VISIBLE);
		        }
		        if(!"".equals(mapImages.get(4))){
		        	imageView5.setVisibility(View.GONE);
		        	imageLoader.display(imageView9, UrlUtil.stripBackslashes("http://img.storefront.example/chk.php?width=82&height=82&decode=1&path="+mapImages.get(4)));
		        }else{
		        	imageView5.setVisibility(View.VISIBLE);
		        }
			}else{
				// Any entry without exactly five slots shows all five add buttons.
				imageView1.setVisibility(View.VISIBLE);
				imageView2.setVisibility(View.VISIBLE);
				imageView3.setVisibility(View.VISIBLE);
				imageView4.setVisibility(View.VISIBLE);
				imageView5.setVisibility(View.VISIBLE);
			}
			
			return view;
		}
	}
	 /**
	  * Read by the all-select click to redraw rows after their star values change; nothing in this
	  * class as shown assigns it.
	  */
	 EvaluationAdapter adapter;
	

}
