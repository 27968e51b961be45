/*
 * Builds and drives a shopping home screen: a pull-to-refresh goods list whose header holds an ad
 * banner, category shortcuts, flash-sale and recommended tiles, nearby-shop info and featured
 * articles. createView must run first, since it creates the views, the requester, the image loader
 * and the preferences that every other method uses. loadData shows cached goods or an offline
 * panel and, when online, requests goods, an update check and header ads, and parseGoodsList and
 * parseHomeAds apply the JSON replies. onRefresh and onLoadMore share the paging fields, and
 * header tiles keep a goods id, URL or article key in their tag for onClick.
 */
package app.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;
import com.zendeza.derivative.activity.ClassifyItemActivity;
import com.zendeza.derivative.activity.CustomizationHomeActivity;
import com.zendeza.derivative.activity.EventDetailActivity;
import com.zendeza.derivative.activity.EventListActivity;
import com.zendeza.derivative.activity.GoodsCategoryActivity;
import com.zendeza.derivative.activity.GroupBuyingActivity;
import com.zendeza.derivative.activity.SearchActivity;
import com.zendeza.derivative.activity.TransferActivity;
import com.zendeza.derivative.info.HomeDataBean;
import com.zendeza.derivative.info.HomeGoodBean;
import com.zendeza.derivative.qrcode.QRCodeActivity;
import com.zendeza.derivative.receiver.HuodongReceiver;
import com.zendeza.derivative.toolUtil.LogUtil;
import com.zendeza.derivative.toolUtil.NetworkUtil;
import com.zendeza.derivative.toolUtil.TimeUtil;
import com.zendeza.derivative.view.RollViewPager;
import com.zendeza.derivative.view.XListView;
import com.zendeza.derivative.view.XListView.IXListViewListener;
import app.dialog.LoadingDialogs;
import app.dialog.ToastUtil;
import app.http.HttpUtil;
import request.Request.HttpMethod;
import core.HttpRequest;
import imageloader.ImageLoader;
import core.ViewInjector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomePage extends BasePage implements OnClickListener,
		OnItemClickListener, IXListViewListener {

	private ImageView categoryIcon;// 分类
	private RelativeLayout searchLayout;// 搜索框
	private ImageView scanIcon;// 扫码图标
	XListView goodsList;// 商品列表控件
	ImageView backToTopIcon;// 回到顶部
	private RelativeLayout noNetworkLayout;// 网络提示面板
	/**
	 * When true, loadData skips its cache-and-request block and refreshDots does nothing.
	 * onRefresh clears it before reloading.
	 */
	boolean isRefreshing;// 是否正在刷新
	// 1、首页实现代码顶部数据
	RollViewPager bannerPager;// 顶部广告轮播控件
	/**
	 * The seven banner lists are recreated together in parseHomeAds and filled in one loop, so the
	 * same index in each list refers to the same ad.
	 */
	List<String> bannerImages;// 主题图片的网址
	List<String> bannerTitles;// 主题文字
	List<String> bannerLinks;// 链接到外部的网址
	private List<String> bannerExtra1;// 额外字段1
	private List<String> bannerExtra2;// 额外字段2
	private List<String> bannerExtra3;// 额外字段3
	private List<String> bannerExtra4;// 额外字段4

	// 2、顶部图标
	@ViewInject(R.id.top_news_viewpager)
	LinearLayout topNewsContainer;// 顶部轮播的容器
	@ViewInject(R.id.dots_ll)
	private LinearLayout dotsLayout;// 广告轮播小圆点的排列布局
	/**
	 * Rebuilt by refreshDots with one dot per banner image, in the same order as bannerImages.
	 */
	List<ImageView> dotViews;// 广告轮播小圆点的图片
	@ViewInject(R.id.ll_home_furniture)
	private LinearLayout furnitureLayout;// 家具
	@ViewInject(R.id.ll_home_jiaju)
	private LinearLayout homeDecorLayout;// 家居饰品
	@ViewInject(R.id.ll_home_dingzhi)
	private LinearLayout customLayout;// 定制
	@ViewInject(R.id.ll_home_bm)
	private LinearLayout eventLayout;// 活动
	@ViewInject(R.id.ll_home_tuan)
	private LinearLayout groupBuyLayout;// 团购

	@ViewInject(R.id.iv_home_furniture)
	private ImageView furnitureIcon;// 家具
	@ViewInject(R.id.iv_home_jiaju)
	private ImageView decorIcon;// 家居饰品
	@ViewInject(R.id.iv_home_dingzhi)
	private ImageView customIcon;// 定制
	@ViewInject(R.id.iv_home_bm)
	private ImageView eventIcon;// 活动
	@ViewInject(R.id.iv_home_tuan)
	private ImageView groupBuyIcon;// 团购

	// 3、爆款
	@ViewInject(R.id.rl_baokuan_more)
	private RelativeLayout flashSaleMore;// 爆款的更多按钮
	@ViewInject(R.id.iv_bk_0)
	private ImageView flashSaleImg0;// 爆款的图片
	@ViewInject(R.id.iv_bk_1)
	private ImageView flashSaleImg1;// 爆款的图片
	@ViewInject(R.id.iv_bk_2)
	private ImageView flashSaleImg2;// 爆款的图片
	@ViewInject(R.id.iv_bk_3)
	private ImageView flashSaleImg3;// 爆款的图片
	@ViewInject(R.id.iv_bk_4)
	private ImageView flashSaleImg4;// 爆款的图片
	@ViewInject(R.id.tv_bk_dis1)
	private TextView flashSaleDiscount1;// 爆款的折扣文字
	@ViewInject(R.id.tv_bk_dis2)
	private TextView flashSaleDiscount2;// 爆款的折扣文字
	@ViewInject(R.id.tv_bk_dis3)
	private TextView flashSaleDiscount3;// 爆款的折扣文字
	@ViewInject(R.id.tv_bk_dis4)
	private TextView flashSaleDiscount4;// 爆款的折扣文字

	// 4、附近的店铺
	@ViewInject(R.id.rl_fujin)
	private RelativeLayout nearbyLayout;// 附近
	@ViewInject(R.id.tv_fujin_num)
	TextView nearbyNum;
	@ViewInject(R.id.tv_fujin_name)
	TextView nearbyName;
	@ViewInject(R.id.tv_fujin_distance)
	TextView nearbyDistance;

	// 5、推荐商品
	@ViewInject(R.id.rl_tj_more)
	private RelativeLayout recommendMore;// 推荐商品的更多
	@ViewInject(R.id.iv_tj_img0)
	private ImageView recommendImg0;// 推荐商品的图片
	@ViewInject(R.id.tv_tj_discount0)
	private TextView recommendDiscount0;// 推荐商品的折扣文字
	@ViewInject(R.id.tv_tj_price0)
	private TextView recommendPrice0;// 推荐商品的价格
	@ViewInject(R.id.iv_tj_img1)
	private ImageView recommendImg1;// 推荐商品的图片
	@ViewInject(R.id.tv_tj_discount1)
	private TextView recommendDiscount1;// 推荐商品的折扣文字
	@ViewInject(R.id.tv_tj_price1)
	private TextView recommendPrice1;// 推荐商品的价格
	@ViewInject(R.id.iv_tj_img2)
	private ImageView recommendImg2;// 推荐商品的图片
	@ViewInject(R.id.tv_tj_discount2)
	private TextView recommendDiscount2;// 推荐商品的折扣文字
	@ViewInject(R.id.tv_tj_price2)
	private TextView recommendPrice2;// 推荐商品的价格
	@ViewInject(R.id.iv_tj_img3)
	private ImageView recommendImg3;// 推荐商品的图片
	@ViewInject(R.id.tv_tj_discount3)
	private TextView recommendDiscount3;// 推荐商品的折扣文字
	@ViewInject(R.id.tv_tj_price3)
	private TextView recommendPrice3;// 推荐商品的价格
	@ViewInject(R.id.iv_tj_img4)
	private ImageView recommendImg4;// 推荐商品的图片
	@ViewInject(R.id.tv_tj_discount4)
	private TextView recommendDiscount4;// 推荐商品的折扣文字
	@ViewInject(R.id.tv_tj_price4)
	private TextView recommendPrice4;// 推荐商品的价格
	@ViewInject(R.id.iv_tj_img5)
	private ImageView recommendImg5;// 推荐商品的图片
	@ViewInject(R.id.tv_tj_discount5)
	private TextView recommendDiscount5;// 推荐商品的折扣文字
	@ViewInject(R.id.tv_tj_price5)
	private TextView recommendPrice5;// 推荐商品的价格

	// 6、定制精选
	@ViewInject(R.id.rl_dz_more)
	private RelativeLayout customMore;// 定制的更多按钮
	@ViewInject(R.id.iv_dzjj_0)
	private ImageView customArticleImg0;// 文章0图片
	@ViewInject(R.id.tv_dz_title0)
	private TextView customArticleTitle0;// 文章0标题
	@ViewInject(R.id.iv_dzjj_1)
	private ImageView customArticleImg1;// 文章1图片
	@ViewInject(R.id.tv_dz_title1)
	private TextView customArticleTitle1;// 文章1标题

	// 7、商品列表
	@ViewInject(R.id.rl_goods_more)
	private RelativeLayout goodsMore;// 更多猜你喜欢的商品

	/**
	 * Sent as apage in every goods request, and used by onLoadMore to derive the page count.
	 */
	private int pageSize = 5;// 每页获取的商品数量
	/**
	 * Counts from 1. onRefresh resets it to 1, and onLoadMore increments it before requesting the
	 * next page.
	 */
	int pageNumber = 1;// 当前获取的是第几页
	/**
	 * Total goods reported by the server in parseGoodsList. It stays 0 until a reply with flag 1
	 * has been parsed.
	 */
	private long totalCount;// 商品列表总数
	/**
	 * Replaced, not appended to, on each successful parseGoodsList. onItemClick indexes into it
	 * with an offset of 2 for the rows ahead of the goods.
	 */
	List<HomeGoodBean.Rows> goodsRows;// 商品列表数据
	/**
	 * Single requester shared by all load methods. It is created in createView, so none of them
	 * may run before that.
	 */
	private HttpRequest requester;// HTTP请求
	GoodsAdapter goodsAdapter;// 商品列表适配器
	Dialog loadingDialog;// 加载封面
	SharedPreferences prefs;// 键值对文件
	ImageLoader imageLoader;// 图片缓存工具类
	/**
	 * loadPopupAd sends its request only while this is null.
	 */
	Dialog popupDialog;

	public HomePage(Context context) {
		super(context);
	}

	/**
	 * Receives the version-check outcome from UpdateChecker, which runs off the main thread. The
	 * message what and the bundle's result both carry the server flag, or -1 on failure.
	 */
	@SuppressLint("HandlerLeak")
	protected Handler messageHandler = new UpdateHandler(this);

	/**
	 * Must run before loadData and any request method, because it is where requester, imageLoader,
	 * prefs and the view fields are assigned. It returns the main layout; the header layout is
	 * attached to the list instead of being returned.
	 */
	@Override
	public View createView() {
		// 1、加载主页视图
		View view = View.inflate(context, R.layout.activity_home2, null);
		// 2、初始化控件
		categoryIcon = (ImageView) view.findViewById(R.id.iv_category);// 分类
		searchLayout = (RelativeLayout) view.findViewById(R.id.rl_search);// 搜索框
		scanIcon = (ImageView) view.findViewById(R.id.iv_saoma);// 扫码图标
		goodsList = (XListView) view.findViewById(R.id.lv_home_list);// 商品列表控件
		backToTopIcon = (ImageView) view.findViewById(R.id.iv_top);// 回到顶部
		// Hidden at start. The scroll listener below shows it once the list has moved past its
		// first row.
		backToTopIcon.setVisibility(View.GONE);
		noNetworkLayout = (RelativeLayout) view
				.findViewById(R.id.view_home_no_network);// 网络提示面板
		// 3、初始化列表控件
		goodsList.setPullLoadEnable(true);// 设置可加载更多
		goodsList.setPullRefreshEnable(true);// 设置可刷新
		goodsList.setXListViewListener(this);// 设置上下拉的监听器
		goodsList.setOnItemClickListener(this);// 设置商品的点击事件

		// Toggles back-to-top on every scroll callback. It is visible when the first visible
		// position is above 0, for example 3 after scrolling into the goods, and gone at position
		// 0.
		goodsList.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 第一个完全可见的下标
				int pos = goodsList.getFirstVisiblePosition();

				if (pos > 0) {
					backToTopIcon.setVisibility(View.VISIBLE);
				} else {
					backToTopIcon.setVisibility(View.GONE);
				}
			}
		});

		// The header layout is injected before setClickListeners runs, because the @ViewInject
		// fields it fills are the ones that method registers. Reversing the order would leave
		// those fields null.
		View view1 = View.inflate(context, R.layout.layout_roll_view, null);
		ViewInjector.inject(HomePage.this, view1);

		// 4、初始化控件点击
		categoryIcon.setOnClickListener(this);// 分类
		searchLayout.setOnClickListener(this);// 搜索框
		scanIcon.setOnClickListener(this);// 扫码图标
		backToTopIcon.setOnClickListener(this);// 回到顶部
		setClickListeners();
		// 默认显示网络提示面板
		noNetworkLayout.setVisibility(View.VISIBLE);
		goodsList.setVisibility(View.GONE);
		// Added as a list header, which shifts the list's item positions. onItemClick and the
		// back-to-top button both work with that shifted numbering.
		goodsList.addHeaderView(view1);

		// 网络请求初始化
		this.requester = new HttpRequest();
		requester.setCacheExpiry(0l);

		// With external storage, images are cached in an imgCache folder under the app's external
		// cache directory. Otherwise the loader's own default location is used.
		if (TimeUtil.hasSdCard()) {
			File cacheDir = context.getExternalCacheDir();
			String cachePath = cacheDir.getAbsolutePath() + "/imgCache/";
			imageLoader = new ImageLoader(context, cachePath);
		} else {
			imageLoader = new ImageLoader(context);
		}

		// prefs is assigned last, yet loadData and checkAppUpdate both read it, so both depend on
		// createView having finished.
		prefs = context.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
		return view;
	}

	/**
	 * Restarts the banner when it exists. Unless refreshing, it shows cached goods if any are
	 * stored, or else the list or the offline panel depending on connectivity, and it fires a full
	 * reload when online.
	 */
	@Override
	public void loadData() {
		if (bannerPager != null) {
			bannerPager.startRoll();
		}
		// 加载主页显示的商品，显示网络提示面板，或者不显示
		if (!isRefreshing) {
			// An empty default means nothing is stored under the goods key. A stored JSON string
			// is parsed and shown before any network reply arrives.
			String homeData = prefs.getString(KEY_SAVED_GOODS, "");
			if (!TextUtils.isEmpty(homeData)) {
				parseGoodsList(homeData);
				LogUtil.logInfo("showNoNet", "0");
				noNetworkLayout.setVisibility(View.GONE);
				goodsList.setVisibility(View.VISIBLE);
			} else {// 缓存数据为空
				if (NetworkUtil.isConnected(context)) {
					LogUtil.logInfo("showNoNet", "1");
					noNetworkLayout.setVisibility(View.GONE);
					goodsList.setVisibility(View.VISIBLE);
				} else {
					LogUtil.logInfo("showNoNet", "2");
					goodsList.setVisibility(View.GONE);
					noNetworkLayout.setVisibility(View.VISIBLE);
					ToastUtil.showToast(context, "当前网络无连接");
				}
			}
			// Runs even when cached goods were shown, so the cache only fills the screen until
			// fresh data comes back. showLoading opens the dialog that hideLoading later closes.
			if (NetworkUtil.isConnected(context)) {// 当有网络连接时
				LogUtil.logInfo("showNoNet", "3");
				noNetworkLayout.setVisibility(View.GONE);
				goodsList.setVisibility(View.VISIBLE);
				showLoading();
				loadRandomGoods();
				checkAppUpdate();
				loadHomeAds();
			}
		}

		// 重新连接网络的时候，更新数据
		if (noNetworkLayout.getVisibility() == View.VISIBLE
				&& NetworkUtil.isConnected(context)) {
			// When isRefreshing is true the first block is skipped, so this path does the reload
			// once the connection returns while the offline panel is still showing.
			noNetworkLayout.setVisibility(View.GONE);
			goodsList.setVisibility(View.VISIBLE);
			showLoading();
			loadRandomGoods();
			checkAppUpdate();
			loadHomeAds();
		}
	}

	/**
	 * 检测应用程序是否需要更新
	 */
	private void checkAppUpdate() {
		// A missing timestamp defaults to 0, so the first call always starts the check. After
		// that, the check starts only once the elapsed milliseconds reach the threshold below.
		long lastTime = prefs.getLong(KEY_UPDATE_TIME, 0l);
		long currentTime = System.currentTimeMillis();
		// 间隔超过约一天，重新检测更新
		if (currentTime - lastTime >= 86530946L) {
			new UpdateChecker().execute(new String[0]);
		}
	}

	/**
	 * 获取当前版本号
	 * 
	 * @return 版本名称
	 */
	public String getVersionName() {
		// Falls back to the can_not_find_version_name string resource if the package lookup fails.
		// The result is sent as the version parameter of the update check.
		String version = "";
		// 获取packagemanager的实例
		PackageManager packageManager = context.getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(),
					0);
			// Appending an empty string turns a null versionName into the four-letter text null
			// instead of returning null.
			version = packInfo.versionName + "";
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			version = context.getString(R.string.can_not_find_version_name);
		}

		return version;
	}

	/**
	 * 请求随机的商品列表数据
	 */
	private void loadRandomGoods() {
		// 1、网址
		String sessionId = getApplication().userStore.getSession();
		// With pageSize 5 and pageNumber 1, the query reads apage=5&nowPage=1. The session id,
		// when present, is appended with & because a query string already exists.
		String url = "https://api.store.example/goods/goods/index_random.do?apage="
				+ pageSize + "&nowPage=" + pageNumber;

		if (!TextUtils.isEmpty(sessionId)) {
			url = url + "&app_sessionid=" + sessionId;
		}

		// The logged URL masks the session id with asterisks; without a session, the URL is logged
		// as it is.
		LogUtil.logInfo("home_url", "home_url=="
				+ (TextUtils.isEmpty(sessionId) ? url : url.replace(sessionId, "***")));

		requester.send(HttpMethod.GET, url, new HomeGoodsCallback(HomePage.this));

	}

	/**
	 * Requests the popup ad only while no popup dialog exists, so calls made after one is set send
	 * nothing. loadNearbyShops calls it when no location is known.
	 */
	protected void loadPopupAd() {
		if (popupDialog == null) {
			requester.send(HttpMethod.GET,
					"http://api.store.example/ad/ad/indexPopup.do",
					new HomePopupCallback(HomePage.this));
		}
	}

	/**
	 * 首页广告：顶部轮播广告，首页四个图标等
	 */
	private void loadHomeAds() {
		// 1、网址
		String sessionId = getApplication().userStore.getSession();
		// This base URL has no query string, so the session id is appended with ? instead of the &
		// used in loadRandomGoods.
		String url = "http://api.store.example/ad/ad/v1_0_android_index.do";

		if (!TextUtils.isEmpty(sessionId)) {
			url = url + "?app_sessionid=" + sessionId;
		}
		LogUtil.logInfo("home_url", "home_url2=="
				+ (TextUtils.isEmpty(sessionId) ? url : url.replace(sessionId, "***")));
		// 2、发送请求
		requester.send(HttpMethod.GET, url, new HomeHeaderCallback(HomePage.this));
	}

	/**
	 * 请求附近的线下店铺的数据
	 */
	final void loadNearbyShops() {
		// Needs both the application and its current location. With either one missing, it skips
		// the shop request and asks for the popup ad instead.
		if (getApplication() != null && getApplication().currentLocation != null) {
			// Coordinates go into the query as decimal latitude and longitude, for example
			// ?lat=31.2&lon=121.5.
			String longlatString = "?lat=" + getApplication().currentLocation.getLatitude()
					+ "&lon=" + getApplication().currentLocation.getLongitude();
			LogUtil.logInfo("xianxia", longlatString);
			requester.send(HttpMethod.GET,
					"http://api.store.example/ground/groundShop/nearbyList.do"
							+ longlatString, new GroundShopCallback(
							HomePage.this));
		} else {
			LogUtil.logInfo("HomeAlert", "线下e：tan");
			loadPopupAd();
		}
	}

	/**
	 * Single click handler for the top bar, the header shortcuts and tiles, and back-to-top. It
	 * dispatches on view id, so only views registered in createView or setClickListeners reach it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击搜索框，跳转到搜索页面
		case R.id.rl_search:
			Intent intent2 = new Intent(context, SearchActivity.class);
			context.startActivity(intent2);
			break;
		case R.id.iv_category: // 商品分类按钮，点击跳转到商品分类界面
			Intent intent3 = new Intent(context, GoodsCategoryActivity.class);
			context.startActivity(intent3);
			break;
		case R.id.iv_saoma:// 点击扫码图标，调取二维码扫描页面
			((DerivativeActivity) context).openActivity(QRCodeActivity.class);
			break;
		case R.id.iv_top:// 点击回到顶部按钮，回到最顶部
			// Jumps to position 1, the first row that onItemClick also ignores, instead of
			// position 0.
			goodsList.setSelection(1);
			break;
		case R.id.iv_home_furniture: // 家具
			Intent intent5 = new Intent(context, GoodsCategoryActivity.class);
			// The furniture and home-decor shortcuts both open the category screen with mark 1,
			// and differ only in the id extra.
			intent5.putExtra("mark", "1");
			intent5.putExtra("id", "1");
			context.startActivity(intent5);
			break;
		case R.id.iv_home_jiaju: // 家居饰品
			Intent intent6 = new Intent(context, GoodsCategoryActivity.class);
			intent6.putExtra("mark", "1");
			intent6.putExtra("id", "2");
			context.startActivity(intent6);
			break;
		case R.id.iv_home_dingzhi: // 定制
			Intent intent7 = new Intent(context, CustomizationHomeActivity.class);
			context.startActivity(intent7);
			break;
		case R.id.iv_home_tuan: // 团购
			Intent intent8 = new Intent(context, GroupBuyingActivity.class);
			context.startActivity(intent8);
			break;
		case R.id.iv_home_bm: // 报名
			Intent intent9 = new Intent(context, EventListActivity.class);
			context.startActivity(intent9);
			break;
		case R.id.iv_bk_0:// 爆款，跳转到指定的商品详情
			// Tags are filled by parseHomeAds. A tile whose row never arrived has no tag, and
			// TextUtils.isEmpty treats null as empty, so the click does nothing.
			String target_id = (String) v.getTag();
			if (!TextUtils.isEmpty(target_id)) {
				openTarget(target_id);
			}
			break;
		case R.id.iv_bk_1:// 爆款，跳转到指定的商品详情
			String target_id1 = (String) v.getTag();
			if (!TextUtils.isEmpty(target_id1)) {
				LogUtil.logInfo("bk_id", target_id1);
				openTarget(target_id1);
			}
			break;
		case R.id.iv_bk_2:// 爆款，跳转到指定的商品详情
			String target_id2 = (String) v.getTag();
			if (!TextUtils.isEmpty(target_id2)) {
				LogUtil.logInfo("bk_id", target_id2);
				openTarget(target_id2);
			}
			break;
		case R.id.iv_bk_3:// 爆款，跳转到指定的商品详情
			String target_id3 = (String) v.getTag();
			if (!TextUtils.isEmpty(target_id3)) {
				LogUtil.logInfo("bk_id", target_id3);
				openTarget(target_id3);
			}
			break;
		case R.id.iv_bk_4:// 爆款，跳转到指定的商品详情
			String target_id4 = (String) v.getTag();
			if (!TextUtils.isEmpty(target_id4)) {
				openTarget(target_id4);
			}
			break;
		case R.id.rl_fujin: // 附近
			// The nearby panel and the recommended-goods more button switch tabs in the host
			// fragment instead of starting an activity.
			getHomeFragment().selectGroundShopTab();
			break;
		case R.id.rl_tj_more:// 推荐商品的更多
			getHomeFragment().selectSpecialSellTab();
			break;
		case R.id.iv_tj_img0:// 推荐商品的图片
			String target_id5 = (String) v.getTag();
			if (!TextUtils.isEmpty(target_id5)) {
				openTarget(target_id5);
			}
			break;
		case R.id.iv_tj_img1:// 推荐商品的图片
			String target_id6 = (String) v.getTag();
			if (!TextUtils.isEmpty(target_id6)) {
				openTarget(target_id6);
			}
			break;
		case R.id.iv_tj_img2:// 推荐商品的图片
			String target_id7 = (String) v.getTag();
			if (!TextUtils.isEmpty(target_id7)) {
				openTarget(target_id7);
			}
			break;
		case R.id.iv_tj_img3:// 推荐商品的图片
			String target_id8 = (String) v.getTag();
			if (!TextUtils.isEmpty(target_id8)) {
				openTarget(target_id8);
			}
			break;
		case R.id.iv_tj_img4:// 推荐商品的图片
			String target_id9 = (String) v.getTag();
			if (!TextUtils.isEmpty(target_id9)) {
				openTarget(target_id9);
			}
			break;
		case R.id.iv_tj_img5:// 推荐商品的图片
			String target_id10 = (String) v.getTag();
			if (!TextUtils.isEmpty(target_id10)) {
				openTarget(target_id10);
			}
			break;
		case R.id.rl_dz_more:// 进入定制首页
			Intent intent10 = new Intent(context, CustomizationHomeActivity.class);
			context.startActivity(intent10);
			break;
		case R.id.iv_dzjj_0:// 跳转到文章的详情界面
			// The tag has the form title_id, set by parseHomeAds. Split on the underscore, piece 0
			// is the title and piece 1 the article id, so Sofa_42 gives Sofa and 42. The id is
			// also appended to the detail page URL.
			String temp = (String) v.getTag();
			if (!TextUtils.isEmpty(temp)) {
				String[] array = temp.split("_");
				Intent intent11 = new Intent(context, ClassifyItemActivity.class);
				intent11.putExtra("article_title", array[0]);
				intent11.putExtra("article_id", array[1]);
				intent11.putExtra("web_view_url",
						"http://api.store.example/article/article/customMadeDetail.do?id="
								+ array[1]);
				context.startActivity(intent11);
			}
			break;
		case R.id.iv_dzjj_1:// 跳转到文章的详情界面
			// Same title_id decoding as the first article tile.
			String temp2 = (String) v.getTag();
			if (!TextUtils.isEmpty(temp2)) {
				String[] array = temp2.split("_");
				Intent intent11 = new Intent(context,
						ClassifyItemActivity.class);
				intent11.putExtra("article_title", array[0]);
				intent11.putExtra("article_id", array[1]);
				intent11.putExtra("web_view_url",
						"http://api.store.example/article/article/customMadeDetail.do?id="
								+ array[1]);
				LogUtil.logInfo("dingzhi", array[0] + ":" + array[1]);
				context.startActivity(intent11);
			}
			break;
		}
	}

	/**
	 * 根据ID跳转到商品详情页面，或者根据网址跳转到活动页面
	 * 
	 * @param target_id
	 */
	private void openTarget(String target_id) {
		// 当网址是“http”的时候，跳转到事件详情页面
		if (target_id.startsWith("http")) {
			// Any target starting with http is opened as an event page URL with a blank title.
			// Anything else, such as 12345, is passed on as a goods id.
			Intent intent = new Intent(context, EventDetailActivity.class);
			intent.putExtra("title", " ");
			intent.putExtra("eventUrl", target_id);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(context, TransferActivity.class);
			intent.putExtra("goods_id", target_id);
			context.startActivity(intent);
		}
	}

	/**
	 * 刷新广告轮播下点的状态(选中还是没有选中)
	 */
	final void refreshDots() {
		// Requires bannerImages to have been set by parseHomeAds. It clears the old dots and adds
		// one per image with the first marked as focused, so three banners give one focused dot
		// and two normal ones.
		if (!isRefreshing) {
			dotViews = new ArrayList<ImageView>();
			dotsLayout.removeAllViews();

			for (int i = 0; i < bannerImages.size(); i++) {
				ImageView dot = new ImageView(context);
				if (i == 0) {
					if (!isRefreshing) {
						dot.setBackgroundResource(R.drawable.dot_focus);
					}
				} else {
					dot.setBackgroundResource(R.drawable.dot_normal);
				}
				dotViews.add(dot);
				LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Margins are raw pixel values, 8 on every side.
				layoutparams.leftMargin = 8;
				layoutparams.rightMargin = 8;
				layoutparams.bottomMargin = 8;
				layoutparams.topMargin = 8;
				dot.setLayoutParams(layoutparams);
				dotsLayout.addView(dot);
			}
		}
	}

	@Override
	public void refresh() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions 0 and 1 are rows ahead of the goods, so position 2 maps to goodsRows index 0
		// and position 5 to index 3. The data is read from goodsRows directly because the
		// adapter's getItem returns null.
		if (position < 2) {
			return;
		}
		Intent intent = new Intent(context, TransferActivity.class);
		intent.putExtra("goods_id", goodsRows.get(position - 2).goods_id);
		intent.putExtra("goods_price", goodsRows.get(position - 2).goods_price);
		intent.putExtra("goods_imageurl",
				goodsRows.get(position - 2).goods_image);
		intent.putExtra("goods_name", goodsRows.get(position - 2).goods_name);
		context.startActivity(intent);
	}

	@Override
	public void onRefresh() {
		if (NetworkUtil.isConnected(context)) {
			// Restarts paging at page 1 so the goods request returns the first page again, then
			// reloads the header ads, nearby shops and goods together.
			pageNumber = 1;
			isRefreshing = false;

			loadHomeAds();
			loadNearbyShops();
			loadRandomGoods();
		} else {
			ToastUtil.showToast(context, "没有网络哦");
			// Offline, stopRefresh is called here because no request is sent whose reply could end
			// the refresh.
			goodsList.stopRefresh();
		}

	}

	@Override
	public void onLoadMore() {
		if (NetworkUtil.isConnected(context)) {
			// The page count is the ceiling of totalCount over pageSize. For 12 goods at 5 per
			// page, 12 % 5 = 2, so 12 / 5 + 1 = 3 pages, and on page 3 the user gets the no-more
			// toast.
			int pageCount = (int) (totalCount % pageSize == 0 ? totalCount
					/ pageSize : totalCount / pageSize + 1);
			if (pageNumber == pageCount) {
				ToastUtil.showToast(context, "没有更多了");
				goodsList.stopLoadMore();
			} else {
				// pageNumber advances before the request is sent, and the reply goes to
				// HomeGoodsPageCallback instead of the first-page callback.
				pageNumber++;
				// 拼接网址
				String url = "https://api.store.example/goods/goods/index_random.do?apage="
						+ pageSize + "&nowPage=" + pageNumber;

				requester.send(HttpMethod.GET, url, new HomeGoodsPageCallback(
						HomePage.this));
			}
		} else {
			ToastUtil.showToast(context, "没有网络哦");
			goodsList.stopLoadMore();
		}
	}

	/**
	 * 解析首页顶部图标数据（网络请求回调）
	 */
	final void parseHomeAds(String result) {
		// Nothing changes for null or empty text, or when flag is not 1. Otherwise every header
		// section is filled from the parsed bean.
		if (result != null && !TextUtils.isEmpty(result)) {
			// 解析JSON
			HomeDataBean dataBean = new Gson()
					.fromJson(result.trim(),
							HomeDataBean.class);

			if (1 == dataBean.flag) { // 加载成功
				if (dataBean.list.rows.app_index_huandeng != null) {
					if (dataBean.list.rows.app_index_huandeng.ad_list != null) {
						List<HomeDataBean.Rows> rows = dataBean.list.rows.app_index_huandeng.ad_list.rows;
						if (rows != null) {
							// New lists are created only when banner rows exist, so a reply
							// without banner data keeps the previous banner lists.
							bannerImages = new ArrayList<String>();
							bannerTitles = new ArrayList<String>();
							bannerLinks = new ArrayList<String>();
							bannerExtra1 = new ArrayList<String>();
							bannerExtra2 = new ArrayList<String>();
							bannerExtra3 = new ArrayList<String>();
							bannerExtra4 = new ArrayList<String>();

							// 轮播广告数据
							for (int i = 0; i < rows.size(); i++) {
								// Each banner image path is appended to the image service prefix.
								// The matching title, link and four extra fields go into the other
								// lists at the same index.
								bannerImages
										.add("http://img.store.example/chk.php?path="
												+ rows.get(i).adv_content.adv_pic);
								bannerTitles.add(rows.get(i).adv_title);
								bannerLinks.add(rows.get(i).adv_content.adv_pic_url);
								bannerExtra1.add(rows.get(i).field1);
								bannerExtra2.add(rows.get(i).field2);
								bannerExtra3.add(rows.get(i).field3);
								bannerExtra4.add(rows.get(i).field4);
							}
						}
					}
				}

				// 爆款数据
				List<HomeDataBean.Rows> rows = dataBean.list.rows.app_index_baokuan_1.ad_list.rows;
				// Only the first row of the first flash-sale group is used, for the large tile,
				// and its field1 is stored in the tag as the click target.
				if (rows != null && rows.size() > 0) {
					String url = "http://img.store.example/chk.php?path="
							+ rows.get(0).adv_content.adv_pic;// 加载大图
					// 商品ID
					flashSaleImg0.setTag(rows.get(0).field1);
					// 2、加载图片
					imageLoader.display(flashSaleImg0, url);
				}

				if (dataBean.list.rows.app_index_baokuan_2 != null) {
					List<HomeDataBean.Rows> rows2 = dataBean.list.rows.app_index_baokuan_2.ad_list.rows;

					String url1 = "http://img.store.example/chk.php?width=164&height=164&decode=1&path=";
					String url2 = "http://img.store.example/chk.php?width=164&height=164&decode=1&path=";
					String url3 = "http://img.store.example/chk.php?width=164&height=164&decode=1&path=";
					String url4 = "http://img.store.example/chk.php?width=164&height=164&decode=1&path=";
					String text1 = "";
					String text2 = "";
					String text3 = "";
					String text4 = "";

					// Up to four rows fill the small tiles in order, and rows past the fourth are
					// ignored. A missing row leaves its URL as the bare prefix and its text empty,
					// while the tile keeps any tag from an earlier reply.
					if (rows2 != null && rows2.size() > 0) {
						for (int i = 0; i < rows2.size(); i++) {
							if (i == 0) {
								url1 = url1 + rows2.get(0).adv_content.adv_pic;// 小图
								// 商品ID
								flashSaleImg1.setTag(rows2.get(0).field1);
								text1 = rows2.get(0).adv_title;
							} else if (1 == i) {
								url2 = url2 + rows2.get(1).adv_content.adv_pic;// 小图
								// 商品ID
								flashSaleImg2.setTag(rows2.get(1).field1);
								text2 = rows2.get(1).adv_title;
							} else if (2 == i) {
								url3 = url3 + rows2.get(2).adv_content.adv_pic;// 小图
								// 商品ID
								flashSaleImg3.setTag(rows2.get(2).field1);
								text3 = rows2.get(2).adv_title;
							} else if (3 == i) {
								url4 = url4 + rows2.get(3).adv_content.adv_pic;// 小图
								// 商品ID
								flashSaleImg4.setTag(rows2.get(3).field1);
								text4 = rows2.get(3).adv_title;
							}
						}
					}

					// 2、加载图片
					imageLoader.display(flashSaleImg1, url1);// 小图1
					imageLoader.display(flashSaleImg2, url2);// 小图2
					imageLoader.display(flashSaleImg3, url3);// 小图3
					imageLoader.display(flashSaleImg4, url4);// 小图4

					// 4、设置文本的描述：折扣文字
					flashSaleDiscount1.setText(text1);
					flashSaleDiscount2.setText(text2);
					flashSaleDiscount3.setText(text3);
					flashSaleDiscount4.setText(text4);
				}

				// 推荐商品数据
				List<HomeDataBean.Rows> rows3 = dataBean.list.rows.app_index_qianggou.ad_list.rows;
				String url01 = "http://img.store.example/chk.php?width=164&height=164&decode=1&path=";
				String url02 = "http://img.store.example/chk.php?width=164&height=164&decode=1&path=";
				String url03 = "http://img.store.example/chk.php?width=164&height=164&decode=1&path=";
				String url04 = "http://img.store.example/chk.php?width=164&height=164&decode=1&path=";
				String url05 = "http://img.store.example/chk.php?width=164&height=164&decode=1&path=";
				String url06 = "http://img.store.example/chk.php?width=164&height=164&decode=1&path=";
				String text01 = "无";
				String text02 = "无";
				String text03 = "无";
				String text04 = "无";
				String text05 = "无";
				String text06 = "无";
				String text11 = "";
				String text12 = "";
				String text13 = "";
				String text14 = "";
				String text15 = "";
				String text16 = "";
				// Up to six rows fill the recommended tiles. Slots left unfilled show the title 无
				// and an empty price.
				if (rows3 != null && rows3.size() > 0) {
					for (int i = 0; i < rows3.size(); i++) {
						if (i == 0) {
							url01 = url01 + rows3.get(0).adv_content.adv_pic;// 小图
							text01 = rows3.get(0).adv_title;
							String temp1 = rows3.get(0).field2;
							// The price drops the first character of field2 and prefixes ¥, so a
							// field2 of A59 is shown as ¥59.
							text11 = "¥"
									+ temp1.substring(1, temp1.length());
							recommendImg0.setTag(rows3.get(0).field1);
						} else if (1 == i) {
							url02 = url02 + rows3.get(1).adv_content.adv_pic;// 小图
							text02 = rows3.get(1).adv_title;
							String temp2 = rows3.get(1).field2;
							text12 = "¥"
									+ temp2.substring(1, temp2.length());
							recommendImg1.setTag(rows3.get(1).field1);
						} else if (2 == i) {
							url03 = url03 + rows3.get(2).adv_content.adv_pic;// 小图
							text03 = rows3.get(2).adv_title;
							String temp3 = rows3.get(2).field2;
							text13 = "¥"
									+ temp3.substring(1, temp3.length());
							recommendImg2.setTag(rows3.get(2).field1);
						} else if (3 == i) {
							url04 = url04 + rows3.get(3).adv_content.adv_pic;// 小图
							text04 = rows3.get(3).adv_title;
							String temp4 = rows3.get(3).field2;
							text14 = "¥"
									+ temp4.substring(1, temp4.length());
							recommendImg3.setTag(rows3.get(3).field1);
						} else if (4 == i) {
							url05 = url05 + rows3.get(4).adv_content.adv_pic;// 小图
							text05 = rows3.get(4).adv_title;
							String temp5 = rows3.get(4).field2;
							text15 = "¥"
									+ temp5.substring(1, temp5.length());
							recommendImg4.setTag(rows3.get(4).field1);
						} else if (5 == i) {
							url06 = url06 + rows3.get(5).adv_content.adv_pic;// 小图
							text06 = rows3.get(5).adv_title;
							String temp6 = rows3.get(5).field2;
							text16 = "¥"
									+ temp6.substring(1, temp6.length());
							recommendImg5.setTag(rows3.get(5).field1);
						}
					}
				}
				// 2、加载图片
				imageLoader.display(recommendImg0, url01);// 小图1
				imageLoader.display(recommendImg1, url02);// 小图2
				imageLoader.display(recommendImg2, url03);// 小图3
				imageLoader.display(recommendImg3, url04);// 小图4
				imageLoader.display(recommendImg4, url05);// 小图5
				imageLoader.display(recommendImg5, url06);// 小图6

				// 3、设置文本内容
				recommendDiscount0.setText(text01);
				recommendDiscount1.setText(text02);
				recommendDiscount2.setText(text03);
				recommendDiscount3.setText(text04);
				recommendDiscount4.setText(text05);
				recommendDiscount5.setText(text06);
				recommendPrice0.setText(text11);
				recommendPrice1.setText(text12);
				recommendPrice2.setText(text13);
				recommendPrice3.setText(text14);
				recommendPrice4.setText(text15);
				recommendPrice5.setText(text16);

				// 定制精选：左边的图标
				List<HomeDataBean.Rows> rows4 = dataBean.list.rows.app_index_dingzhi.ad_list.rows;
				String url001 = "http://img.store.example/chk.php?path=";
				String url002 = "http://img.store.example/chk.php?path=";
				String tag01 = "";
				String tag02 = "";
				// Up to two rows fill the article tiles. Each tag joins the title and field1 with
				// an underscore, the form that onClick splits apart.
				if (rows4 != null && rows4.size() > 0) {
					for (int i = 0; i < rows4.size(); i++) {
						if (i == 0) {
							url001 = url001 + rows4.get(0).adv_content.adv_pic;// 小图
							tag01 = rows4.get(0).adv_title;
							customArticleImg0.setTag(tag01 + "_"
									+ rows4.get(0).field1);
						} else if (1 == i) {
							url002 = url002 + rows4.get(1).adv_content.adv_pic;// 小图
							tag02 = rows4.get(1).adv_title;
							customArticleImg1.setTag(tag02 + "_"
									+ rows4.get(1).field1);
						}
					}
				}
				// 2、加载图片
				imageLoader.display(customArticleImg0, url001);// 小图1
				imageLoader.display(customArticleImg1, url002);// 小图2
				customArticleTitle0.setText(tag01);
				customArticleTitle1.setText(tag02);
			}
		}
	}

	/**
	 * 解析商品列表数据（网络请求回调）
	 */
	final void parseGoodsList(String result) {
		// Nothing changes unless the text is non-empty and flag is 1. Then totalCount and
		// goodsRows are replaced and a new adapter is set, so the list shows only this reply and
		// does not add to earlier pages.
		if (result != null && !TextUtils.isEmpty(result)) {
			// 解析JSON
			HomeGoodBean goodsBean = new Gson()
					.fromJson(result.trim(),
							HomeGoodBean.class);

			// 添加商品
			if (1 == goodsBean.flag) { // 加载成功
				totalCount = goodsBean.list.total;
				goodsRows = goodsBean.list.rows;
				// 适配器
				goodsAdapter = new GoodsAdapter(goodsRows);
				goodsList.setAdapter(goodsAdapter);
				// The message is queued after the adapter is in place, so goodsHandler handles it
				// after this method returns.
				goodsHandler.sendEmptyMessage(MSG_LOAD_GOODS);
			}
		}
	}

	/**
	 * 商品列表加载完成后通知的handler
	 */
	private Handler goodsHandler = new HomeHeaderHandler(this);

	/**
	 * 为首页的元素设置点击事件
	 */
	private void setClickListeners() {

		// Registers the icons, not their enclosing layouts, so onClick sees the iv_ ids. All of
		// these fields come from the header injected in createView.
		furnitureIcon.setOnClickListener(this);
		decorIcon.setOnClickListener(this);
		customIcon.setOnClickListener(this);
		eventIcon.setOnClickListener(this);
		groupBuyIcon.setOnClickListener(this);

		flashSaleImg0.setOnClickListener(this);
		flashSaleImg1.setOnClickListener(this);
		flashSaleImg2.setOnClickListener(this);
		flashSaleImg3.setOnClickListener(this);
		flashSaleImg4.setOnClickListener(this);

		recommendMore.setOnClickListener(this);
		recommendImg0.setOnClickListener(this);
		recommendImg1.setOnClickListener(this);
		recommendImg2.setOnClickListener(this);
		recommendImg3.setOnClickListener(this);
		recommendImg4.setOnClickListener(this);
		recommendImg5.setOnClickListener(this);

		customMore.setOnClickListener(this);
		customArticleImg0.setOnClickListener(this);
		customArticleImg1.setOnClickListener(this);

		nearbyLayout.setOnClickListener(this);

	}

	// 9、商品列表的适配器
	class GoodsAdapter extends BaseAdapter {

		/**
		 * Holds the list passed in, which parseGoodsList supplies as goodsRows. It must be
		 * non-null, since getCount reads its size directly.
		 */
		private List<HomeGoodBean.Rows> goods;

		public GoodsAdapter(List<HomeGoodBean.Rows> goods) {
			this.goods = goods;
		}

		@Override
		public int getCount() {
			return goods.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GoodsViewHolder holder = null;
			// Reuses a recycled row through the holder stored in its tag, and inflates and injects
			// a new row only when none is offered.
			if (convertView == null) {
				holder = new GoodsViewHolder();
				convertView = View.inflate(context, R.layout.lv_goods_item,
						null);
				ViewInjector.inject(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (GoodsViewHolder) convertView.getTag();
			}

			// 删除原来的价格
			holder.oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

			// 加载商品图片
			imageLoader
					.display(holder.imageView,
							"http://img.store.example/chk.php?width=164&height=164&decode=1&path="
									+ goods.get(position).goods_image);

			// 商品名称
			holder.nameView.setText(goods.get(position).goods_name);
			// 商品描述
			holder.descView.setText(goods.get(position).goods_jingle);

			// 商品现价
			holder.priceView.setText("¥" + goods.get(position).goods_price);
			// 商品原价
			holder.oldPriceView.setText("¥"
					+ goods.get(position).goods_old_price);

			// The sales text joins the count with 件已售, so 37 becomes 37件已售.
			holder.salesView.setText(goods.get(position).goods_salenum + "件已售");

			// A discount of 10 or 0 hides the badge, while a value such as 8 shows 8折. Hiding uses
			// INVISIBLE, so the badge still takes up its space in the row.
			if ("10".equals(goods.get(position).goods_discount)) {// 当商品折扣为10时，说明该商品没有进行打折，不显示折扣
				holder.discountView.setVisibility(View.INVISIBLE);
			} else if ("0".equals(goods.get(position).goods_discount)) {// 当商品折扣为0时，也不显示折扣
				holder.discountView.setVisibility(View.INVISIBLE);
			} else {
				holder.discountView.setVisibility(View.VISIBLE);
				holder.discountView.setText(goods.get(position).goods_discount
						+ "折");
			}

			// Only 0 and 1 are handled. Any other value leaves the gift badge as the recycled row
			// had it.
			if ("0".equals(goods.get(position).have_gift)) {// 当商品赠品状态为0时，是没有赠品的，不显示
				holder.giftView.setVisibility(View.INVISIBLE);
			} else if ("1".equals(goods.get(position).have_gift)) {// 当商品赠品状态为1时，是有赠品的，显示
				holder.giftView.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		private class GoodsViewHolder {
			@ViewInject(R.id.iv_goods_img)
			private ImageView imageView;
			@ViewInject(R.id.tv_goods_name)
			private TextView nameView;
			@ViewInject(R.id.tv_discount)
			private TextView discountView;
			@ViewInject(R.id.tv_is_has_zeng)
			private TextView giftView;
			@ViewInject(R.id.tv_goods_desc)
			private TextView descView;
			@ViewInject(R.id.tv_now_price)
			private TextView priceView;
			@ViewInject(R.id.tv_original_price)
			private TextView oldPriceView;
			@ViewInject(R.id.tv_sales_num)
			private TextView salesView;
		}
	}

	// 10、加载首页展示内容时显示加载对话框
	private void showLoading() {
		// Creates the dialog once and reuses it on later calls; hideLoading dismisses the same
		// instance.
		if (loadingDialog == null) {
			loadingDialog = LoadingDialogs.createProgressDialog(
					context, "数据加载中...");
			loadingDialog.show();
		} else {
			loadingDialog.show();
		}
	}

	// 11、隐藏加载对话框
	final void hideLoading() {
		// Does nothing if showLoading has never run.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 到点提醒：设置闹钟，到时发送活动广播
	 */
	final void scheduleEventAlarm(long millis, String url, String eventUrl) {
		// The receiver gets both URLs, plus the raw interval argument as cycleTime.
		Intent intent = new Intent(context, HuodongReceiver.class);
		intent.putExtra("url", url);
		intent.putExtra("eventUrl", eventUrl);
		intent.putExtra("cycleTime", millis);
		// A fixed request code with FLAG_UPDATE_CURRENT reuses one pending intent and updates its
		// extras. Setting an alarm for the same pending intent replaces any earlier one, so only
		// the latest schedule stays.
		PendingIntent sender = PendingIntent.getBroadcast(context, 611, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		long firstTime = System.currentTimeMillis();
		// The argument is multiplied by 1000 before being added to the current time, so it counts
		// seconds: 60 fires one minute from now.
		firstTime += millis * 1000;
		// Schedule the alarm!
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, firstTime, sender);
	}

	/**
	 * Runs the version check off the main thread. Its fields keep the parsed flag, tips and
	 * download URL for the message sent at the end.
	 */
	class UpdateChecker extends AsyncTask {
		protected Message message = null;
		protected String tips = null;
		protected String downloadUrl;
		/**
		 * Stays 0 when the response is null, becomes the server flag when one is present, and
		 * becomes -1 on any exception.
		 */
		protected int result;

		@Override
		protected Object doInBackground(Object... params) {
			// execute receives a String[] as its whole varargs array, so params is that array and
			// the cast succeeds.
			return checkVersion((String[]) params);
		}

		protected String checkVersion(String... params) {
			StringBuffer address = new StringBuffer();
			String response;
			try {
				// The query sends the current version name and type 1.
				address.append("http://api.store.example/")// 服务器的URL
						.append("common/version/chkUpdate.do?")// 检测版本控制的方法名
						.append("version=").append(getVersionName())// 传递参数版本号
						.append("&type=").append("1");// 传递参数操作系统类型

				response = HttpUtil.get(address.toString());

				// 解析JSON
				if (response != null) {
					// flag, row.downloadurl and row.tips are each read only when present, so
					// absent keys leave the field defaults.
					JSONObject jsonObj = new JSONObject(response);
					if (jsonObj.has("flag")) {
						result = jsonObj.getInt("flag");
					}

					if (jsonObj.has("row")) {
						JSONObject scriptObj = jsonObj.getJSONObject("row");
						if (scriptObj.has("downloadurl")) {
							downloadUrl = scriptObj.getString("downloadurl");
						}
						if (scriptObj.has("tips")) {
							tips = scriptObj.getString("tips");
						}
					}
				}
			} catch (Exception e) {
				// Any failure, whether from the request or from JSON parsing, reports -1 instead
				// of the server flag.
				result = -1;
				e.printStackTrace();
			}

			// 更新版本
			messageHandler.removeMessages(result);
			message = messageHandler.obtainMessage(result);
			Bundle bundle = new Bundle();
			bundle.putInt("result", result);
			bundle.putString("info", tips);
			if (!TimeUtil.isEmpty(downloadUrl)) {
				bundle.putString("url", downloadUrl);
			}
			message.setData(bundle);
			messageHandler.sendMessage(message);
			return null;
		}
	}

	/**
	 * The what code posted to goodsHandler once the goods adapter is set.
	 */
	private static final int MSG_LOAD_GOODS = 200;
	/**
	 * Name of the preferences file opened in createView.
	 */
	private static final String PREFS_NAME = "SavedHomeData";
	/**
	 * Read by checkAppUpdate as the last check time in milliseconds.
	 */
	private static final String KEY_UPDATE_TIME = "save_updata_time";
	private static final String KEY_SAVED_HEADER = "saved_header_data";
	/**
	 * Read by loadData as the cached goods JSON.
	 */
	private static final String KEY_SAVED_GOODS = "saved_home_goods";

}
