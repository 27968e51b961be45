/*
 * Shows one product's detail screen. Price, name and image arrive in the launching intent and are
 * shown at once, then two background threads post to the bundling and detail endpoints and parse
 * the JSON into this activity's fields: spec data, image URLs, gift and recommendation lists, and
 * share and phone-binding flags. Each thread reports back by sending Message codes to a handler,
 * so UI updates happen on the main thread. Clicks go through onClick to collect, share, purchase,
 * chat and tab actions. The spec dialog refuses to open until the detail thread has filled the
 * image array, and the "shou_cang" and "is_shared" keys in the "app_data_store" preferences carry
 * collect and share state between these steps.
 */
package com.zendeza.derivative.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.MainActivity;
import com.zendeza.derivative.R;
import com.zendeza.derivative.adapter.CommodityGridAdapter;
import com.zendeza.derivative.adapter.RecommendGridAdapter;
import com.zendeza.derivative.info.DiscountMealInfo;
import com.zendeza.derivative.info.GoodsInfoBean;
import com.zendeza.derivative.info.GuestYouLove;
import com.zendeza.derivative.info.IMGoodsInfo;
import com.zendeza.derivative.toolUtil.LogUtil;
import com.zendeza.derivative.toolUtil.UrlUtil;
import com.zendeza.derivative.view.AddCartDialog;
import com.zendeza.derivative.view.HorizontalListView;
import com.zendeza.derivative.view.MyGridView;
import com.zendeza.derivative.view.MyScrollView;
import com.zendeza.derivative.view.MyTextView;
import com.zendeza.derivative.view.RollViewPager;

import app.dialog.LoadingDialogs;
import app.dialog.ToastUtil;
import imageloader.DisplayOptions;
import imageloader.ImageLoader;
import app.http.HttpUtil;
import app.session.AppConstants;
import app.session.RongConnector;

import io.rong.imkit.RongIM;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The two WebViews configured in initViews both enable JavaScript, which this suppression covers.
 */
@SuppressLint("SetJavaScriptEnabled")
public class CommodityDetialActivity extends DerivativeActivity implements
		View.OnClickListener, PlatformActionListener {

	RelativeLayout zengLayout;
	private RelativeLayout contentRelLayout;
	RelativeLayout contentEvaLayout;
	private RelativeLayout topActivityLayout;
	ImageView collectImage;
	ImageView wireImage;
	GridView caiNiLoveGrid;
	private MyScrollView scrollView;
	String goodsId;
	private String goodsImageUrl;
	private String goodsName;
	private String goodsPrice;
	TextView goodsDescText;
	TextView currentPriceText;
	TextView costText;
	TextView userNameText;
	TextView timeText;
	TextView commentContentText;
	TextView saleNumText;
	private ImageView shareImage;
	private ImageView backTopImage;
	ImageView pcDetailImage;
	private ImageView leftImage;
	/**
	 * Both heights are captured in initViews; statusBarHeight feeds the spec dialog height formula
	 * in showParamsDialogByType.
	 */
	private int titleHeight;
	private int statusBarHeight;
	TextView evaNumText;
	TextView discountPriceText;
	TextView mealDiscountText;
	private TextView mealPurchaseText;
	/**
	 * Rebuilt by BundlingRequestThread for every bundle entry that has a goodslist, so after its
	 * loop it holds the goods of the last such entry.
	 */
	List<DiscountMealInfo> discountMealList;
	CommodityGridAdapter discountMealAdapter;
	private ImageView leftLineImage;
	private ImageView rightLineImage;
	private String goodsAttrUrl;
	String goodsDetailViewUrl;
	WebView tuwenWebView;
	private WebView paramsWebView;
	TextView giftText;
	TextView discountText;
	private RollViewPager rollPager;
	/**
	 * Filled in the same loop as giftGoodsIdList, so index i in both lists refers to the same
	 * gift.
	 */
	private List<String> giftImageList;
	List<String> giftGoodsIdList;
	GiftAdapter giftAdapter;
	/**
	 * The three spec fields come from goods_info and are passed unchanged to AddCartDialog; the
	 * two objects are null when the server sends JSON null.
	 */
	private JSONArray specNameIdArray;
	private JSONObject specValueObject;
	private JSONObject specNameObject;
	GridView giftGrid;
	String pennyShareText;
	private String spareSubtitle;
	TextView photoCountText;
	private TextView titleText;
	private String goodsDetailPcUrl;
	private TextView buyAtOnceText;
	private LinearLayout standardLayout;
	LinearLayout evaContentLayout;
	LinearLayout mealDiscountLayout;
	RelativeLayout evaContentRelLayout;
	private TextView recommendText;
	private TextView tuwenDetailText;
	MyGridView recommendGrid;
	RelativeLayout noDataLayout;
	private LinearLayout chatLayout;
	Dialog loadingDialog;
	private AddCartDialog selectParamsDialog;
	HorizontalListView discountListView;
	RecommendGridAdapter recommendListAdapter;
	/**
	 * Written by ComboLoadTask from the "list" key and read by initComboGrid; it keeps its
	 * previous value when a response has no list.
	 */
	private JSONArray comboArray;
	ImageLoader imageLoader;
	private List<String> recommendImageList;
	/**
	 * Each inner list follows the layout read in EvaluationAdapter.getView: time in seconds,
	 * content, user, comma-separated pictures.
	 */
	List<List<String>> evaluationList;
	EvaluationPopupWindow commodityPopup;
	ShareGoodsPopupWindow sharePopup;
	GoodsInfoBean goodsInfo;
	PhotoPagerAdapter photoPagerAdapter;
	RecommendAdapter recommendAdapter;
	int evaluationCount;
	int totalPage;
	Dialog detailLoadingDialog;
	public SharedPreferences appDataPrefs;
	public MyTextView titleLabel;
	public EvaluationAdapter evaluationAdapter;
	Activity activity;
	private List<ImageView> indicatorImages;
	/**
	 * Full image URLs built from goodsImageArray in the same order; PhotoPagerAdapter pages over
	 * this list.
	 */
	ArrayList<String> photoUrls;
	ViewPager viewPager;
	private List<GuestYouLove> recommendList;
	private LinearLayout spareLinear;
	private ImageView leftImageView;
	private TextView titleTextView;
	private TextView nowPurchaseText;
	private ImageView rightImageView;
	RelativeLayout bottomTitleLayout;
	ImageView appIconImage;
	private String mobileBodyHtml;
	private WebView spareWebView;
	private RelativeLayout topTitleLayout;
	private RelativeLayout tuwenLayout;
	/**
	 * Set in onCreate before initViews runs, because initViews sizes the photo pager with it.
	 */
	private int screenWidth = 0;
	String goodsSaleNum = "";
	/**
	 * Holds the raw first entry of goods_image_app without the image-proxy prefix;
	 * startCustomerService sends it with the product card.
	 */
	private String firstImageUrl = "";
	@SuppressLint("HandlerLeak")
	protected Handler comboHandler = new CommodityDetailHandler(this);
	String bundleText = null;
	String promotionPrice = "";
	String saveAmount = "";
	/**
	 * BundlingRequestThread sends what 1 when the flag is "1", 73 for any other flag, and 0 with a
	 * text when there is no response.
	 */
	private Handler bundlingHandler = new CommodityDetailDataHandler(this);
	@SuppressLint("SimpleDateFormat")
	Handler detailResultHandler = new CommodityDetailUiHandler(this);
	Handler evaluationHandler = new CommodityDetailActionHandler(this);
	private boolean spareFlag = false;
	/**
	 * Stays null until the detail thread succeeds; showParamsDialogByType uses this as its "data
	 * loaded" check.
	 */
	private JSONArray goodsImageArray = null;
	private String goodsStorage = null;
	boolean phoneBound = false;
	/**
	 * Taken from is_need_share; when true, a share click first shows the share popup unless
	 * "is_shared" is already set.
	 */
	private boolean needShare = false;
	/**
	 * "1" means checkPhoneBoundAndBuy requires a bound phone before opening the spec dialog; it
	 * stays "0" when the server omits the key.
	 */
	private String needBindPhone = "0";
	String recommendNumberScore = "";
	private ViewPager.OnPageChangeListener pageChangeListener = new CommodityImagePageChangeListener(this);
	int pageNumber = 1;
	private int currentPage = 1;
	int columnPage = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the window feature must be requested before setContentView, screenWidth
		// must exist before initViews, and initViews must find the views before loadData writes to
		// them.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_commodity_detial_view);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();

		// ShareSDK is initialised here so that later shareToPlatform calls can look up platforms.
		ShareSDK.initSDK(this);
		initViews();
		loadData();

	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	public void initViews() {
		activity = this;
		// The same "app_data_store" file is used throughout for session, collect and share flags.
		appDataPrefs = activity.getSharedPreferences("app_data_store",
				Context.MODE_PRIVATE);
		discountListView = (HorizontalListView) findViewById(R.id.discount_listview);
		discountPriceText = (TextView) findViewById(R.id.tv_discount_price);
		mealDiscountText = (TextView) findViewById(R.id.tv_taocan_discount);
		mealPurchaseText = (TextView) findViewById(R.id.tv_meal_purchase);
		mealPurchaseText.setOnClickListener(this);

		goodsDescText = (TextView) findViewById(R.id.tv_goods_desc);
		currentPriceText = (TextView) findViewById(R.id.tv_goods_currentprice);

		costText = (TextView) findViewById(R.id.tv_goods_cost);

		titleText = (TextView) findViewById(R.id.title_textview);
		titleText.setOnClickListener(this);

		appIconImage = (ImageView) findViewById(R.id.iv_app_icon_home);

		wireImage = (ImageView) findViewById(R.id.iv_wire_iv);

		userNameText = (TextView) findViewById(R.id.tv_userName);

		nowPurchaseText = (TextView) findViewById(R.id.activity_commodity_detial_now_purchase);
		nowPurchaseText.setOnClickListener(this);
		evaNumText = (TextView) findViewById(R.id.eva_num);

		timeText = (TextView) findViewById(R.id.tv_time_home);

		giftText = (TextView) findViewById(R.id.iv_zengpin);
		discountText = (TextView) findViewById(R.id.tv_discount);

		commentContentText = (TextView) findViewById(R.id.tv_comment_content);
		saleNumText = (TextView) findViewById(R.id.tv_goods_sale_num);
		leftLineImage = (ImageView) findViewById(R.id.iv_left_line);
		rightLineImage = (ImageView) findViewById(R.id.iv_right_line);

		zengLayout = (RelativeLayout) findViewById(R.id.rl_zeng);
		zengLayout = (RelativeLayout) findViewById(R.id.rl_zeng);
		buyAtOnceText = (TextView) findViewById(R.id.activity_commodity_detial_view_buy_atonce);
		standardLayout = (LinearLayout) findViewById(R.id.ll_select_params_standard);

		mealDiscountLayout = (LinearLayout) findViewById(R.id.ll_meal_discount);
		evaContentLayout = (LinearLayout) findViewById(R.id.ll_eva_content);
		buyAtOnceText.setOnClickListener(this);
		standardLayout.setOnClickListener(this);
		evaContentRelLayout = (RelativeLayout) findViewById(R.id.rl_eva_content);
		contentEvaLayout = (RelativeLayout) findViewById(R.id.rl_content_eva);
		tuwenWebView = (WebView) findViewById(R.id.wv_id);

		paramsWebView = (WebView) findViewById(R.id.wv_id2);

		tuwenDetailText = (TextView) findViewById(R.id.tv_tuwen_detail);
		recommendText = (TextView) findViewById(R.id.tv_recommend_textview);
		recommendGrid = (MyGridView) findViewById(R.id.tv_recommend_content);
		noDataLayout = (RelativeLayout) findViewById(R.id.rl_no_data);
		chatLayout = (LinearLayout) findViewById(R.id.activity_commodity_detial_view_chat);

		recommendText.setOnClickListener(this);
		tuwenDetailText.setOnClickListener(this);
		chatLayout.setOnClickListener(this);

		WebSettings settings = tuwenWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		settings.setLoadWithOverviewMode(true);

		WebSettings settings2 = paramsWebView.getSettings();
		settings2.setJavaScriptEnabled(true);
		settings2.setSupportZoom(true);
		settings2.setBuiltInZoomControls(true);
		settings2.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings2.setLoadWithOverviewMode(true);

		shareImage = (ImageView) findViewById(R.id.iv_share);
		backTopImage = (ImageView) findViewById(R.id.iv_huiding);
		pcDetailImage = (ImageView) findViewById(R.id.iv_pc_detial);

		backTopImage.setOnClickListener(this);
		pcDetailImage.setOnClickListener(this);
		leftImage = (ImageView) findViewById(R.id.left_imageview_id);
		leftImage.setOnClickListener(this);


		shareImage.setOnClickListener(this);

		collectImage = (ImageView) findViewById(R.id.iv_collect_shoucang);

		// The collect icon reflects the "shou_cang" flag, which defaults to false; since every way
		// out of this screen clears the key, a freshly opened detail normally starts uncollected.
		if (!(appDataPrefs.getBoolean("shou_cang", false))) {

			collectImage
					.setBackgroundResource(R.drawable.spxq_weishoucang);
		} else {

			collectImage.setBackgroundResource(R.drawable.spxq_yishoucang);
		}

		collectImage.setOnClickListener(this);

		topActivityLayout = (RelativeLayout) findViewById(R.id.rl_top_activity);

		viewPager = (ViewPager) findViewById(R.id.view_pager);
		photoCountText = (TextView) findViewById(R.id.view_pager_photo_count);
		// square pager: height equals the screen width
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, screenWidth);
		viewPager.setLayoutParams(lp);
		viewPager.setOnPageChangeListener(pageChangeListener);

		leftImageView = (ImageView) findViewById(R.id.left_imageview_id);
		leftImageView.setOnClickListener(this);

		rightImageView = (ImageView) findViewById(R.id.right_imageview_id);
		rightImageView.setOnClickListener(this);

		titleTextView = (TextView) findViewById(R.id.title_textview);


		giftGrid = (GridView) findViewById(R.id.gv_zeng);

		topTitleLayout = (RelativeLayout) findViewById(R.id.rl_top_title);

		scrollView = (MyScrollView) findViewById(R.id.scrollview);

		// The scroll view is given the title bar and the back-to-top image so it can act on them
		// while scrolling.
		scrollView.setRl_title(topTitleLayout);
		scrollView.setIv_huiding(backTopImage);

		caiNiLoveGrid = (GridView) findViewById(R.id.gv_caini_love);

		bottomTitleLayout = (RelativeLayout) findViewById(R.id.rl_bottom_title);

		titleHeight = topTitleLayout.getLayoutParams().height;
		statusBarHeight = getStatusBarHeight(this);

	}

	@Override
	public void onBackPressed() {
		// Removing the collect flag on exit keeps the next detail screen from showing this
		// product's collected state.
		appDataPrefs.edit().remove("shou_cang").commit();
		ToastUtil.cancelToast();
		finish();
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Both the title text and the left image close the screen after clearing the collect flag;
		// only the image also cancels any toast.
		case R.id.title_textview: {
			appDataPrefs.edit().remove("shou_cang").commit();
			finish();
			break;
		}
		case R.id.left_imageview_id: {
			ToastUtil.cancelToast();
			appDataPrefs.edit().remove("shou_cang").commit();
			finish();
			break;
		}
		case R.id.activity_commodity_detial_view_buy_atonce:
			showSpecDialog();
			break;
		case R.id.iv_collect_shoucang:
			// Toggles collection: a collected product starts the remove thread, anything else
			// starts the add thread.
			if (appDataPrefs.getBoolean("shou_cang", false)) {
				new CommodityCollectRemoveThread(this).start();
				break;
			}
			new CommodityCollectAddThread(this).start();
			break;
		case R.id.iv_share:
			// Preferences are re-read so that "is_shared", written by the ShareSDK callbacks, is
			// seen at its latest value.
			appDataPrefs = activity.getSharedPreferences("app_data_store",
					Context.MODE_PRIVATE);
			// Only when sharing is required and has not yet succeeded is the share popup shown;
			// every other case goes straight to shareGoods.
			if (needShare) {
				if (!appDataPrefs.getBoolean("is_shared", false)) {
					showShareDialog();
					break;
				}
				shareGoods();
				break;
			}
			shareGoods();
			break;
		case R.id.ll_select_params_standard:
			showSpecDialog();
			break;
		case R.id.tv_meal_purchase: {
			Intent intent = new Intent(activity, TransferActivity.class);
			// The bundle goods id is read from the key named by AppConstants.currentUserName,
			// which BundlingRequestThread writes with the last bl_goods_id it parsed.
			intent.putExtra("goods_id",
					appDataPrefs.getString(AppConstants.currentUserName, ""));
			startActivity(intent);
			break;
		}
		case R.id.tv_tuwen_detail:
			recommendGrid.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.GONE);
			tuwenWebView.setVisibility(View.VISIBLE);
			leftLineImage.setVisibility(View.VISIBLE);
			rightLineImage.setVisibility(View.INVISIBLE);
			break;
		// The recommend tab shows a progress dialog and loads combos in ComboLoadTask; the result
		// arrives through comboHandler.
		case R.id.tv_recommend_textview: {
			tuwenWebView.setVisibility(View.GONE);
			leftLineImage.setVisibility(View.INVISIBLE);
			rightLineImage.setVisibility(View.VISIBLE);
			loadingDialog = LoadingDialogs.createProgressDialog(activity,
					"请稍后....");
			loadingDialog.show();
			new ComboLoadTask().execute(new String[0]);
			break;
		}
		case R.id.right_imageview_id:
			// A non-empty session id counts as logged in: MainActivity opens with "return_state"
			// set to "3"; otherwise the login screen opens.
			if (!"".equals(appDataPrefs.getString("session_Id", ""))) {
				Intent intent = new Intent(context, MainActivity.class);
				appDataPrefs.edit().putString("return_state", "3").commit();
				startActivity(intent);
				break;
			}
			startActivity(new Intent(context, LoginActivity.class));
			break;
		case R.id.activity_commodity_detial_view_chat:
			startCustomerService();
			break;
		case R.id.activity_commodity_detial_now_purchase:
			nowPurchase();
			break;
		case R.id.iv_pc_detial: {
			Intent intent = new Intent(context, PCCommodityDetialActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("goods_detail_pc_view_url", goodsDetailPcUrl);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
		// Jumps to the top and hides the button at once rather than waiting for a scroll event.
		case R.id.iv_huiding:
			scrollView.scrollTo(0, 0);
			backTopImage.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	public void startCustomerService() {
		LogUtil.logInfo("china_im", "客服");
		// Chat starts only when the IM connection is up and goodsInfo is non-null, meaning the
		// detail request has succeeded; with no goodsInfo the tap does nothing.
		if (application.imConnected) {
			if (goodsInfo != null) {
				// Each part is concatenated with "", so a null field becomes the text "null"
				// instead of a null reference.
				IMGoodsInfo goodInfo = new IMGoodsInfo(goodsInfo.goodsId
						+ "", goodsInfo.goodsName + "", firstImageUrl
						+ "", goodsInfo.goodsCurrentPrice + "",
						goodsInfo.goodsDesc + "", "");
				// The product card is stored on the application object before the chat opens.
				application.goodsInfo = goodInfo;
				RongIM.getInstance().startCustomerServiceChat(this,
						"KEFU1443055769099", "客服");
			}
		} else {
			ToastUtil.showToast(activity, "获取客服信息错误,请重试");
			// On a missing IM connection the token is fetched again through RongConnector with
			// this screen's login callback.
			checkShareStatus(getSharedPreferences("app_data_store",
					Context.MODE_PRIVATE));
		}
	}

	public void initComboGrid() {

		// Must run after ComboLoadTask has set comboArray, because the adapter is built directly
		// over it.
		recommendListAdapter = new RecommendGridAdapter(activity, comboArray,
				application.screenWidth);
		recommendGrid.setAdapter(recommendListAdapter);

		recommendGrid.setOnItemClickListener(new CommodityItemClickListener(this));

	}

	public void shareGoods() {

		new CommodityShareUrlThread(this).start();

	}

	void fetchShareStatus() {
		new CommodityPennyShareThread(this).start();
	}

	public void checkPhoneBinding() {
		new PhoneBindingThread(this).start();
	}

	@Override
	protected void onRestart() {

		super.onRestart();

	}

	public void loadData() {
		imageLoader = new ImageLoader(activity);
		// goodsId can be null if the caller did not supply it; both request threads still send it
		// as the parameter.
		goodsId = getIntent().getStringExtra("goods_id");
		goodsPrice = getIntent().getStringExtra("goods_price");
		goodsImageUrl = getIntent().getStringExtra("goods_imageurl");
		goodsName = getIntent().getStringExtra("goods_name");

		if (goodsName != null) {
			goodsDescText.setText(goodsName);

		}

		if (goodsPrice != null)
			currentPriceText.setText("¥" + goodsPrice);

		// A browsing-history record is written only when price, image and name all came with the
		// intent; the detail thread writes another one later using the server's values.
		if (goodsPrice != null && goodsImageUrl != null && goodsName != null) {
			ContentValues cv = new ContentValues();
			cv.put("good_id", goodsId);
			cv.put("good_name", goodsName);
			cv.put("good_price", "¥" + goodsPrice);
			cv.put("good_image", goodsImageUrl);
			userStore.saveRecord("browsingHistory", cv);
		}


		System.out.println("===goods_id===:" + goodsId);
		// The progress dialog is shown before the threads start so it covers the whole load.
		detailLoadingDialog = LoadingDialogs.createProgressDialog(activity,
				"详情加载...");
		detailLoadingDialog.show();

		// The two requests run in parallel with no ordering between their results, so handlers
		// must not assume which one arrives first.
		new BundlingRequestThread().start();

		new GoodsDetailThread(goodsId).start();

	}

	public void showTuwenDetail(View view) {
		// goodsDetailViewUrl stays null until the detail thread has parsed it.
		tuwenWebView.loadUrl(goodsDetailViewUrl);
		tuwenWebView.setVisibility(View.VISIBLE);
		leftLineImage.setVisibility(View.VISIBLE);
		rightLineImage.setVisibility(View.INVISIBLE);
		paramsWebView.setVisibility(View.GONE);
	}

	public void showProParamsDetail(View view) {
		// The parameters page uses goodsAttrUrl, which is likewise set only by a successful detail
		// parse; the two tab methods show one WebView and hide the other.
		paramsWebView.loadUrl(goodsAttrUrl);
		leftLineImage.setVisibility(View.INVISIBLE);
		rightLineImage.setVisibility(View.VISIBLE);
		paramsWebView.setVisibility(View.VISIBLE);
		tuwenWebView.setVisibility(View.GONE);

	}

	public void startTimedTask(int nowPage, int columnPage) {

		// Each call starts a thread for one page of evaluations, with nowPage as the page index
		// and columnPage as the page size.
		new CommodityEvaluateThread(this, nowPage, columnPage).start();
	}

	public void appointmentPurchase(View view) {

		String sessionId = getSharedPreferences("app_data_store",
				Context.MODE_PRIVATE).getString("session_Id", "");
		// An empty or missing session id sends the user to login with a toast instead of opening
		// the appointment screen.
		if (TextUtils.isEmpty(sessionId)) {
			ToastUtil.showToast(context, "您还未登录");
			startActivity(new Intent(context, LoginActivity.class));
		} else {
			Intent intent = new Intent(this, AppointmnetPurchaseActivity.class);
			intent.putExtra("goods_id", goodsId);
			startActivity(intent);
		}
	}

	public void nowPurchase() {

		// The "1" flag passed to AddCartDialog marks buy-now; showSpecDialog passes "0". The guard
		// keeps a second dialog from stacking on a visible one.
		if (selectParamsDialog == null || !selectParamsDialog.isShowing()) {
			showParamsDialogByType("1");
		}

	}

	public void babyEvaluation(View view) {
		Intent intent = new Intent(this, EvaluationListActivity.class);
		intent.putExtra("goods_id", goodsId);
		startActivity(intent);
	}

	public void showSpecDialog() {
		if (selectParamsDialog == null || !selectParamsDialog.isShowing()) {
			showParamsDialogByType("0");
		}
	}

	private void showShareDialog() {
		sharePopup = new ShareGoodsPopupWindow(activity, application.screenHeight);
		// The popup is anchored to the top activity layout and appears at the bottom centre of the
		// screen.
		sharePopup.showAtLocation((View) findViewById(R.id.rl_top_activity),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		// A helper thread starts alongside the popup.
		new CommodityLoadFailThread(this).start();

	}

	private void showParamsDialogByType(String isNow) {
		try {
			// the image array is only set once the detail request has finished
			String image = goodsImageArray == null ? null
					: (String) goodsImageArray.get(0);

			if (image == null) {
				ToastUtil.showToast(activity, "数据尚未加载完，请稍候再试哦....");
			} else {
				selectParamsDialog = new AddCartDialog(context);
				selectParamsDialog.show();
				// The dialog also receives the bundle views and adapter, so it can update the
				// meal-discount area of this screen.
				selectParamsDialog.setGoodsData(
						goodsId,
						specNameIdArray,
						specValueObject,
						specNameObject,
						application.screenWidth,
						goodsStorage,
						goodsPrice,
						image,
						appDataPrefs.getString("session_Id", ""),
						isNow,
						discountMealAdapter,
						discountPriceText,
						mealDiscountText,
						mealDiscountLayout,
						discountListView,
						needBindPhone);
				Window dialogWindow = selectParamsDialog.getWindow();
				dialogWindow.setGravity(Gravity.BOTTOM);
				dialogWindow.setWindowAnimations(R.style.mystyle);
				WindowManager.LayoutParams lp = selectParamsDialog.getWindow()
						.getAttributes();
				lp.width = application.screenWidth;
				// Height example: with screenHeight 1920 and statusBarHeight 60, (1920 + 60 + 300)
				// / 2 gives 1140 pixels.
				lp.height = (application.screenHeight + statusBarHeight + 300) / 2;
				selectParamsDialog.getWindow().setAttributes(lp);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	final void shareToPlatform(String shareText, String shareUrl,
			String platformName) {
		// The share carries a fixed title, the given text and the link; the type value is passed
		// straight to ShareSDK.
		Platform.ShareParams sp = new Platform.ShareParams();

		sp.setTitle("好物商城");
		sp.setText(shareText);


		sp.setUrl(shareUrl);
		sp.setShareType(4);
		Platform plat = ShareSDK.getPlatform(this, platformName);

		// Registering this activity as the listener routes the result into onComplete, onCancel or
		// onError, which record "is_shared".
		plat.setPlatformActionListener(this);
		plat.share(sp);

		LogUtil.logInfo("test", "是否执行");

	}

	@Override
	public void onCancel(Platform arg0, int arg1) {


		// Cancel and error both store false, so a share-required product keeps showing the share
		// popup on the next share click.
		appDataPrefs
				.edit()
				.putBoolean("is_shared",
						false).commit();

	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {


		// Only a completed share sets "is_shared" to true, which lets later share clicks skip the
		// popup.
		appDataPrefs
				.edit()
				.putBoolean("is_shared",
						true).commit();
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		appDataPrefs
				.edit()
				.putBoolean("is_shared",
						false).commit();

	}

	public void checkPhoneBoundAndBuy() {

		// When the product needs a bound phone and none is bound, AddPhoneActivity opens with mark
		// "1"; in every other case the spec dialog opens in add-to-cart mode.
		if ("1".equals(needBindPhone)) {
			if (phoneBound) {
				if (selectParamsDialog == null
						|| !selectParamsDialog.isShowing()) {
					showParamsDialogByType("0");
				}
			} else {
				Intent intent = new Intent(context, AddPhoneActivity.class);
				intent.putExtra("mark", "1");
				startActivity(intent);
			}
		} else {
			if (selectParamsDialog == null || !selectParamsDialog.isShowing()) {
				showParamsDialogByType("0");
			}
		}

	}

	private void checkShareStatus(SharedPreferences preferences) {
		// RongConnector gets a token from these preferences and reports back through the login
		// callback.
		RongConnector.fetchToken(preferences, this, new CommodityImLoginCallback(this));
	}

	/**
	 * Fetches bundle offers for goodsId, fills discountMealList, promotionPrice and saveAmount,
	 * and posts the outcome to bundlingHandler.
	 */
	class BundlingRequestThread extends Thread {
		@Override
		public void run() {
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			StringBuffer sf = new StringBuffer();
			try {
				params.add(new BasicNameValuePair("goods_id", goodsId));


				sf.append("http://api.store.example/").append("goods/Goods/bundling.do");
				String result = HttpUtil.postForm(sf.toString(), params);
				LogUtil.logInfo("response", result);
				if (result != null) {

					JSONObject jsonObject = new JSONObject(result);
					if ("1".equals(jsonObject.getString("flag"))) {

						if (jsonObject.has("list")) {
							JSONArray temArray = jsonObject.getJSONArray("list");
							DiscountMealInfo discountMeal = null;
							JSONObject listobJsonObject = null;
							for (int i = 0; i < temArray.length(); i++) {
								listobJsonObject = temArray.getJSONObject(i);
								// Each entry overwrites the same preference key, so after the loop
								// it holds the last entry's bl_goods_id, which the meal-purchase
								// click reads.
								String blGoodsId = listobJsonObject.getString("bl_goods_id");

								appDataPrefs.edit()
										.putString(AppConstants.currentUserName, blGoodsId)
										.commit();

								// promotionPrice and saveAmount are overwritten in the same way,
								// so the last bundle entry wins.
								promotionPrice = listobJsonObject
										.getString("promotion_price");
								saveAmount = listobJsonObject.getString("save");

								if (listobJsonObject.has("goodslist")) {
									JSONArray discountJsonArray = listobJsonObject
											.getJSONArray("goodslist");
									// A new list replaces the old one for every entry with
									// goodslist, so goods from earlier entries are dropped.
									discountMealList = new ArrayList<DiscountMealInfo>();
									for (int j = 0; j < discountJsonArray
											.length(); j++) {

										discountMeal = new DiscountMealInfo();
										JSONObject discountObject = discountJsonArray
												.getJSONObject(j);
										discountMeal.goods_id = discountObject.getString("goods_id");
										discountMeal.bl_goods_id = discountObject.getString("bl_goods_id");
										discountMeal.goods_price = discountObject.getString("bl_goods_price");
										discountMeal.goods_old_price = discountObject.getString("old_price");
										discountMeal.meal_good_img = discountObject.getString("goods_image");

										discountMealList.add(discountMeal);

									}

								}

							}

						}

						// what 1 is sent for any flag of "1", even when there was no "list" and
						// the fields were left unchanged.
						Message msg = Message.obtain();
						msg.what = 1;
						bundlingHandler.sendMessage(msg);

					} else {
						Message msg = Message.obtain();
						msg.what = 73;
						bundlingHandler.sendMessage(msg);
					}
				} else {
					Message msg = Message.obtain();
					msg.what = 0;
					msg.obj = "网络异常！";
					bundlingHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				// An exception ends the thread without sending any message to bundlingHandler.
				e.getLocalizedMessage();
			}

		}
	}

	private class LoadUrlWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	/**
	 * Fetches the full product detail, stores it in goodsInfo and many activity fields, writes a
	 * history record, and reports to detailResultHandler.
	 */
	private class GoodsDetailThread extends Thread {
		private String goodsIdParam;

		public GoodsDetailThread(String goodsId) {
			goodsIdParam = goodsId;
		}

		@Override
		public void run() {

			// startTime is only printed, for timing in the log.
			long startTime = new Date().getTime();
			System.out.println("开始时间：" + startTime);
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			StringBuffer sf = new StringBuffer();
			try {
				params.add(new BasicNameValuePair("id", goodsIdParam));


				sf.append("http://api.store.example/").append("goods/goods/detail.do");
				String result = HttpUtil.postForm(sf.toString(), params);
				System.out.println("我的商品详情信息" + result);
				if (result != null) {

					JSONObject jsonObject = new JSONObject(result);
					String flag = jsonObject.getString("flag");

					if ("1".equals(flag)) {
						goodsInfo = new GoodsInfoBean();
						JSONObject jsonObject2 = jsonObject
								.getJSONObject("data");

						JSONObject goods_info = jsonObject2
								.getJSONObject("goods_info");

						goodsInfo.goodsId = goodsIdParam;

						if (goods_info.has("spec_name_id")) {
							specNameIdArray = goods_info
									.getJSONArray("spec_name_id");
						}
						if (goods_info.has("spec_name")) {
							String specNameStr = goods_info.getString("spec_name");
							// org.json returns the text "null" from getString for a JSON null, so
							// this check avoids a getJSONObject call that would throw.
							if (specNameStr == null
									|| specNameStr.equals("null")) {
								specNameObject = null;
							} else {
								specNameObject = goods_info
										.getJSONObject("spec_name");
							}

						}

						if (goods_info.has("spec_value")) {
							String specValueStr = goods_info
									.getString("spec_value");
							if (specValueStr == null
									|| specValueStr.equals("null")) {
								specValueObject = null;
							} else {
								specValueObject = goods_info
										.getJSONObject("spec_value");
							}

						}
						// When the key is absent, needBindPhone keeps its default of "0".
						if (goods_info.has("is_need_bind_phone")) {
							needBindPhone = goods_info
									.getString("is_need_bind_phone");
						}
						String goodsNameValue = goods_info.getString("goods_name");

						if (goods_info.has("goods_salenum")) {
							goodsSaleNum = goods_info.getString("goods_salenum");
						}

						goodsInfo.goodsName = goodsNameValue;
						goodsInfo.haveGift = goods_info.getString("have_gift");
						goodsInfo.goodsDiscount = goods_info.getString("goods_discount");
						// The server price replaces the intent price, and AddCartDialog later
						// receives this value.
						goodsPrice = goods_info.getString("goods_price");
						goodsInfo.goodsDesc = goods_info.getString("goods_name");

						goodsInfo.goodsCurrentPrice = goodsPrice;
						String oldPrice = goods_info.getString("goods_old_price");

						goodsInfo.goodsMarketPrice = oldPrice;
						mobileBodyHtml = (goods_info.getString("mobile_body"));

						if (goods_info.has("goods_storage")) {

							goodsInfo.goodsStore = goods_info.getString("goods_storage");
							goodsStorage = goods_info.getString("goods_storage");
						}
						// is_need_share and goods_detail_pc_view_url are optional; goods_attr_url
						// and goods_detail_view_url are required, and getString throws if they are
						// missing.
						if (jsonObject2.has("is_need_share")) {
							needShare = jsonObject2.getBoolean("is_need_share");
						}

						goodsAttrUrl = jsonObject2.getString("goods_attr_url");
						goodsDetailViewUrl = jsonObject2
								.getString("goods_detail_view_url");
						if (jsonObject2.has("goods_detail_pc_view_url")) {
							goodsDetailPcUrl = jsonObject2
									.getString("goods_detail_pc_view_url");
						}

						// A missing goods_image_app throws and ends in the catch below, so
						// goodsImageArray stays null and the spec dialog stays locked.
						goodsImageArray = jsonObject2
								.getJSONArray("goods_image_app");
						ContentValues cv = new ContentValues();
						cv.put("good_id", goodsIdParam);
						cv.put("good_name", goodsNameValue);
						cv.put("good_price", "¥" + goodsPrice);
						// The history record uses the first server image; an empty array throws
						// here and the whole parse fails.
						cv.put("good_image", (String) goodsImageArray.get(0));
						userStore.saveRecord("browsingHistory", cv);
						JSONArray giftJsonArray = jsonObject2
								.getJSONArray("gift_array");

						giftImageList = new ArrayList<String>();
						giftGoodsIdList = new ArrayList<String>();
						for (int i = 0; i < giftJsonArray.length(); i++) {
							JSONObject giftObject = (JSONObject) giftJsonArray
									.get(i);

							String giftImageStr = giftObject
									.getString("gift_goodsimage");
							String giftGoodsId = giftObject
									.getString("gift_goodsid");
							giftGoodsIdList.add(giftGoodsId);
							giftImageList.add(giftImageStr);

						}
						photoUrls = new ArrayList<String>();
						// Every image becomes a proxy URL with backslashes stripped, in server
						// order; index 0 is also kept raw in firstImageUrl.
						for (int i = 0; i < goodsImageArray.length(); i++) {
							if (i == 0) {
								firstImageUrl = (String) goodsImageArray.get(i);
							}

							final String imageUrl = (String) goodsImageArray
									.get(i);
							photoUrls
									.add("http://img.store.example/chk.php?path="
											+ UrlUtil.stripBackslashes(imageUrl));

						}


						// recommendList and recommendImageList are filled together, so index i in
						// each refers to the same product.
						JSONArray caiNiLovejson = jsonObject2.getJSONArray("goods_commend_list");
						recommendList = new ArrayList<GuestYouLove>();
						recommendImageList = new ArrayList<String>();

						for (int i = 0; i < caiNiLovejson.length(); i++) {

							JSONObject joObject = caiNiLovejson.getJSONObject(i);
							GuestYouLove youLove = new GuestYouLove();
							youLove.goodsName = joObject.getString("goods_name");
							youLove.goodsPrice = joObject.getString("goods_price");
							if (joObject.has("is_virtual")) {
								youLove.is_virtual = joObject.getString("is_virtual");
							}
							youLove.goodsId = joObject.getString("goods_id");
							recommendImageList.add(joObject.getString("goods_image"));
							recommendList.add(youLove);
						}

						// what 1 tells the handler that every field above is ready to bind.
						Message msg = Message.obtain();
						msg.what = 1;
						detailResultHandler.sendMessage(msg);
						return;

					} else if ("0".equals(flag)) {
						String message = jsonObject.getString("msg");
						Message msg = Message.obtain();
						msg.what = 0;
						msg.obj = message;
						detailResultHandler.sendMessage(msg);
					}

				} else {
					Message msg = Message.obtain();
					msg.what = 0;
					msg.obj = "网络异常！";
					detailResultHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				System.out.println("=======================" + e.getLocalizedMessage());
				e.getLocalizedMessage();
				Message msg = Message.obtain();
				msg.what = 0;
				msg.obj = "网络异常！";
				detailResultHandler.sendMessage(msg);
			}
		}
	}

	class RecommendAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return recommendList.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Uses the holder pattern: views are looked up once per inflated row and reused
			// through the tag.
			RecommendViewHolder holder = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.gv_caini_love_item, null);

				holder = new RecommendViewHolder();
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.gv_iv_product);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.gv_tv_goods_desc);
				holder.priceText = (TextView) convertView
						.findViewById(R.id.gv_tv_good_price);

				convertView.setTag(holder);
			} else {
				holder = (RecommendViewHolder) convertView.getTag();
			}

			GuestYouLove youLove = recommendList.get(position);
			holder.nameText.setText(youLove.goodsName);
			holder.priceText.setText("¥" + youLove.goodsPrice);

			// Recommendation images take the proxy prefix without backslash stripping, unlike
			// gallery and gift images.
			imageLoader.displayImage(
					holder.imageView,
					"http://img.store.example/chk.php?path="
							+ recommendImageList.get(position));

			return convertView;
		}

		@Override
		public Object getItem(int position) {
			return recommendList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

	}

	class EvaluationAdapter extends BaseAdapter {
		final CommodityDetialActivity activity = CommodityDetialActivity.this;

		@Override
		public int getCount() {
			return evaluationList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EvaluationViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new EvaluationViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.lv_evaluation_item, null);
				viewHolder.evaTimeText = (TextView) convertView
						.findViewById(R.id.tv_eva_time);
				viewHolder.userText = (TextView) convertView
						.findViewById(R.id.tv_user);
				viewHolder.picsGrid = (GridView) convertView
						.findViewById(R.id.gv_eva);
				viewHolder.contentText = (TextView) convertView
						.findViewById(R.id.tv_eva_content);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (EvaluationViewHolder) convertView.getTag();
			}

			// item layout: 0 = time in seconds, 1 = content, 2 = user, 3 = comma-separated pictures
			List<String> evaItem = evaluationList.get(position);

			// Seconds are turned into milliseconds as a long; parseInt throws on values outside
			// int range or on non-numeric text.
			Date date = new Date(Integer.parseInt(evaItem.get(0)) * 1000l);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd");
			String dateString = simpleDateFormat.format(date);

			// split(",") on an empty string gives one empty entry, so the picture grid still gets
			// one item.
			String[] picPths = evaItem.get(3).split(",");

			System.out.println(dateString);


			viewHolder.evaTimeText.setText(dateString);
			viewHolder.contentText.setText(evaItem.get(1));
			viewHolder.userText.setText(evaItem.get(2));

			// A new image adapter is built on every bind, so recycled rows never keep the previous
			// row's pictures.
			viewHolder.picsGrid.setAdapter(new CommodityImageAdapter(this,
					picPths));

			return convertView;
		}

	}

	class PhotoPagerAdapter extends PagerAdapter {
		final CommodityDetialActivity activity = CommodityDetialActivity.this;

		@Override
		public int getCount() {
			return photoUrls.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// Each page inflates a fresh ImageView and loads through the shared ImageLoader
			// instance, with memory and disk caching and RGB_565 to halve bitmap memory.
			ImageView view = (ImageView) getLayoutInflater().inflate(
					R.layout.view_parger_detai, null);

			DisplayOptions options = new DisplayOptions.DisplayOptionsBuilder()
					.stubImage(R.drawable.ic_stub)
					.errorImage(R.drawable.ic_error)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();

			ImageLoader.getInstance().displayImage(photoUrls.get(position), view, options);

			// The view is added to the container and returned as the page key, which is why
			// isViewFromObject compares by identity and destroyItem removes the same view.
			container.addView(view);

			// The click listener gets the page position, so a tap knows which photo was touched.
			view.setOnClickListener(new CommodityPhotoClickListener(this, position));

			return view;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}

	class GiftAdapter extends BaseAdapter {
		final CommodityDetialActivity activity = CommodityDetialActivity.this;

		@Override
		public int getCount() {
			return giftImageList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			// A new item view is inflated on every call, so convertView is never reused.
			view = getLayoutInflater().inflate(R.layout.gv_zeng_item, null);

			ImageView imageView = (ImageView) view
					.findViewById(R.id.iv_gv_pic);

			imageView.setOnClickListener(new RecommendedGoodsClickListener(
					this, position));

			String giftUrlStr = giftImageList.get(position);

			// Backslashes are stripped from the whole URL after the proxy prefix is joined on.
			imageLoader.displayImage(imageView,
					UrlUtil.stripBackslashes("http://img.store.example/chk.php?path=" + giftUrlStr));

			return view;
		}

	}

	class RecommendItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Opens TransferActivity with the goods id of the tapped recommendation, read from
			// recommendList by position.
			Intent intent = new Intent(context, TransferActivity.class);
			intent.putExtra("goods_id", recommendList.get(position).goodsId);
			startActivity(intent);

		}

	}

	private class RecommendViewHolder {
		public ImageView imageView;
		public TextView nameText;
		public TextView priceText;
	}

	private class EvaluationViewHolder {
		public GridView picsGrid;
		public TextView contentText;
		public ImageView spareImage;
		public TextView evaTimeText;
		public TextView userText;
		public TextView spareText;
	}

	public class WebJsBridge {
		/**
		 * Pages can call this method once the object is added to a WebView; it runs off the UI
		 * thread, so it only forwards the text to detailResultHandler as what 88.
		 */
		@JavascriptInterface
		public void exit(String str) {
			Message msg = Message.obtain();
			msg.obj = str;
			msg.what = 88;
			detailResultHandler.sendMessage(msg);
		}
	}

	/**
	 * A raw AsyncTask that loads this product's combos, stores them in comboArray and always posts
	 * one message to comboHandler.
	 */
	class ComboLoadTask extends AsyncTask {

		/**
		 * flag stays 0 when the response has no "flag" key and becomes -1 on a null response or an
		 * exception; msg can stay null.
		 */
		protected int flag;
		protected String msg;

		@Override
		protected Object doInBackground(Object... params) {
			// onClick calls execute with a String[], which becomes the varargs array itself, so
			// this cast succeeds.
			return loadCombo((String[]) params);
		}

		protected String loadCombo(String... arg0) {

			List<NameValuePair> params = new ArrayList<NameValuePair>();

			StringBuffer sf = new StringBuffer();
			try {
				params.add(new BasicNameValuePair("goods_id", goodsId));


				sf.append("http://api.store.example/").append("goods/goodsCombo/index.do");
				String result = HttpUtil.postForm(sf.toString(), params);

				if (result != null) {
					Log.d(tag, result);


					JSONObject jsonObject = new JSONObject(result);

					if (jsonObject.has("flag")) {
						flag = jsonObject.getInt("flag");
					}

					if (jsonObject.has("list")) {

						// comboArray is written from the background thread before the message is
						// sent, so the handler sees it set.
						comboArray = jsonObject.getJSONArray("list");


					}

					if (jsonObject.has("msg")) {

						msg = jsonObject.getString("msg");

					}
				} else {
					flag = -1;
				}

			} catch (Exception ex) {
				flag = -1;
				ex.getLocalizedMessage();

			}

			// The message is sent whether the call succeeded or not, so the handler is always told
			// to finish the loading state.
			Message message = Message.obtain();
			message.what = flag;
			message.obj = msg;
			comboHandler.sendMessage(message);
			return null;
		}
	}

}
