/*
 * Shows a shop page in a WebView, using the title, phone, coordinates and URL taken from the
 * launching intent. The share icon runs ShareUrlTask in the background, which posts its flag and
 * content to WebViewGroundHandler. The call row opens the dialer. The navigation row asks the
 * shared AMapNavi instance to plan a driving route from the current location to the shop. This
 * activity is registered as the listener only while the route is being calculated. On success it
 * opens SimpleNaviActivity, and on failure it only closes the loading dialog.
 */
package com.zendeza.derivative.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.dialog.LoadingDialogs;
import app.dialog.ToastUtil;
import app.http.HttpUtil;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class WebViewGroundActivity extends DerivativeActivity implements View.OnClickListener,
AMapNaviListener,AMapNaviViewListener{

	/**
	 * Created in a field initializer on the main thread, so ShareUrlTask's messages are handled on
	 * that thread.
	 */
	protected Handler handler = new WebViewGroundHandler(this);
	
	private Bundle extras;
	private TextView titleTextView;
	private WebView webView;
	private View titleParentView;
	private ImageView leftImageView, rightImageView;
	private String webUrl,title,phone,shareParam,latitude,longitude;
	ProgressBar progressBar;
	private Dialog loadingDialog;
	private LinearLayout callPhoneLayout,navigationLayout;
	private SharedPreferences prefs;
	// 起点终点坐标
	private NaviLatLng startPoint = null;
	private NaviLatLng endPoint = null;
	// 起点起终点列表
	private ArrayList<NaviLatLng> startPoints = new ArrayList<NaviLatLng>();
	/**
	 * Both lists are cleared and refilled on each navigation click, so each route request carries
	 * exactly one start and one end.
	 */
	private ArrayList<NaviLatLng> endPoints = new ArrayList<NaviLatLng>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_ground_shop_view);
		// getExtras returns null when the intent has no extras, and the first getString would then
		// throw.
		extras = this.getIntent().getExtras();
		title = extras.getString("title");
		phone = extras.getString("phone");
		shareParam = extras.getString("");
		latitude = extras.getString("position_lat");
		longitude = extras.getString("position_lng");
		webUrl = extras.getString("web_view_url");
		prefs = getSharedPreferences("app_data_store", Context.MODE_PRIVATE);
		// commit writes return_state synchronously before the views are built.
		prefs.edit().putString("return_state", "1").commit();
		// initViews must run first because initWebView uses titleTextView and webView, which
		// initViews looks up.
		initViews();
		initWebView();
	}

	private void initViews() {
		titleParentView = findViewById(R.id.activity_login_title_parent);
		webView = (WebView)this.findViewById(R.id.webview_ground_shop_webview);
		leftImageView = (ImageView) titleParentView.findViewById(R.id.left_imageview_id);
		rightImageView = (ImageView) titleParentView.findViewById(R.id.right_imageview_id);
		titleTextView = (TextView) titleParentView.findViewById(R.id.title_textview);
		leftImageView.setOnClickListener(this);
		rightImageView.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.webview_ground_shop_progressbar);
		callPhoneLayout = (LinearLayout) findViewById(R.id.webview_ground_shop_call_phone);
		navigationLayout = (LinearLayout) findViewById(R.id.navigation_textview);
		callPhoneLayout.setOnClickListener(this);
		navigationLayout.setOnClickListener(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		titleTextView.setText(title);
		// With LOAD_NO_CACHE the page is always fetched from the network. JavaScript and zoom are
		// turned on for the shop page.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// This local variable hides the field. If the extra is missing, append turns null into the
		// text "null", and that is what gets loaded.
		StringBuffer webUrl = new StringBuffer().append(this.webUrl);
		webView.setWebViewClient(new WebViewGroundWebViewClient(this));
		webView.setWebChromeClient(new WebViewGroundProgressClient(this));
		webView.loadUrl(webUrl.toString());
		
		// The loading dialog exists only after this line. The navigation click shows it and the
		// route callbacks close it.
		loadingDialog = LoadingDialogs.createLoadingDialog(this, "");
		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ToastUtil.cancelToast();
	}
	
	/**
	 * Asks the server for share content on a background thread. It always posts a Message whose
	 * what is the flag and whose obj is the content string, which may be null.
	 */
	class ShareUrlTask extends AsyncTask<String, Integer, String> {

		protected int flag;
		protected String content;

		@Override
		protected String doInBackground(String... params) {
			return loadShareUrl(params);
		}

		protected String loadShareUrl(String... params) {
			StringBuffer requestUrl = new StringBuffer();
			String response;
			try {
				// params[0] is appended as the query string exactly as received, with no encoding.
				requestUrl.append("http://mapi.example/")
						.append("ground/groundShop/shareUrl.do?").append("")
						.append(params[0]);
				response = HttpUtil.get(requestUrl.toString());
				if (response != null) {
					Log.d(tag, "response =" + response);
					JSONObject object = new JSONObject(response);
					if (object.has("flag")) {
						flag = object.getInt("flag");
					}
					if (object.has("content")) {
						content = object.getString("content");
					}
				} else {
					// A null reply and any exception both report flag -1. A reply that lacks a
					// flag leaves the field at 0.
					flag = -1;
				}
			} catch (Exception e) {
				e.getLocalizedMessage();
				flag = -1;
			}
			android.os.Message message = android.os.Message.obtain();
			message.what = flag;
			message.obj = this.content;
			handler.sendMessage(message);
			return null;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_imageview_id:
			this.finish();
			ToastUtil.cancelToast();
			break;
		case R.id.right_imageview_id:
			new ShareUrlTask().execute(shareParam);
			break;
		case R.id.webview_ground_shop_call_phone:
			System.out.println("phone"+phone);
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
			// A null phone becomes "tel:null".
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone));
			context.startActivity(intent);
			break;
		case R.id.navigation_textview:
			// application.currentLocation must already be set, or this line throws.
			startPoint = new NaviLatLng(application.currentLocation.getLatitude(), application.currentLocation.getLongitude());
			// Double.parseDouble throws on a missing or non-numeric coordinate extra, which aborts
			// the click before any route request.
			endPoint = new NaviLatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
			startPoints.clear();
			endPoints.clear();
			startPoints.add(startPoint);
			endPoints.add(endPoint);
			// The listener is set before the request so that the result callbacks reach this
			// activity.
			AMapNavi.getInstance(context).setAMapNaviListener(this);
			AMapNavi.getInstance(context).calculateDriveRoute(startPoints, endPoints, null,AMapNavi.DrivingDefault);
			// 弹出加载提示
			loadingDialog.show();
			break;
		}

	}

	/**
	 * The remaining navigation and view callbacks are required by the two AMap interfaces and do
	 * nothing here.
	 */
	@Override
	public void onArriveDestination() {
		
	}

	@Override
	public void onArrivedWayPoint(int arg0) {
		
	}

	@Override
	public void onCalculateRouteFailure(int arg0) {
		// The listener is removed on both success and failure, so this activity gets no later
		// callbacks from the shared instance.
		AMapNavi.getInstance(context).removeAMapNaviListener(this);
		// 关闭对话框
		loadingDialog.dismiss();
	}

	@Override
	public void onCalculateRouteSuccess() {
		AMapNavi.getInstance(context).removeAMapNaviListener(this);
		// 关闭对话框
		loadingDialog.dismiss();
		Intent intent = new Intent(context, SimpleNaviActivity.class);
		// FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing SimpleNaviActivity forward instead of
		// stacking a new one. isemulator false asks for real rather than simulated guidance.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Bundle bundle = new Bundle();
		// 模拟导航与实际导航的区别处理
		bundle.putBoolean("isemulator", false);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onEndEmulatorNavi() {
		
	}

	@Override
	public void onGetNavigationText(int arg0, String arg1) {
		
	}

	@Override
	public void onGpsOpenStatus(boolean arg0) {
	}

	@Override
	public void onInitNaviFailure() {
		
	}

	@Override
	public void onInitNaviSuccess() {
		
	}

	@Override
	public void onLocationChange(AMapNaviLocation arg0) {
		
	}

	@Override
	@Deprecated
	public void onNaviInfoUpdated(AMapNaviInfo arg0) {
		
	}
	
	@Override
	public void onNaviInfoUpdate(NaviInfo naviinfo) {

	}

	@Override
	public void onReCalculateRouteForTrafficJam() {
		
	}

	@Override
	public void onReCalculateRouteForYaw() {
		
	}

	@Override
	public void onStartNavi(int arg0) {
		
	}

	@Override
	public void onTrafficStatusUpdate() {
		
	}

	@Override
	public void onLockMap(boolean arg0) {
		
	}

	@Override
	public boolean onNaviBackClick() {
		return false;
	}

	@Override
	public void onNaviCancel() {
		
	}

	@Override
	public void onNaviMapMode(int arg0) {
		
	}

	@Override
	public void onNaviSetting() {
		
	}

	@Override
	public void onNaviTurnClick() {
		
	}

	@Override
	public void onNextRoadClick() {
		
	}

	@Override
	public void onScanViewButtonClick() {
		
	}
}
