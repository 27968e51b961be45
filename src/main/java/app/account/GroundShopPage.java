/*
 * Shows shops from the server either as markers on a map or as a pull-to-refresh list, with two
 * tabs that switch between the views. loadData chooses a view from the network state and the shop
 * rows cached on the application object. When the cache has rows, they go straight to the adapter
 * and the map. Otherwise loadShopList posts the current province, city and district, and
 * LocationShopCallback fills the cache. Refresh and load-more replies go through ShopListCallback
 * and ShopMoreCallback, which write directly into adapter, listView, currentPage and the cached
 * rows. Tapping a shop marker opens a popup whose buttons open the shop page, dial the shop, or
 * ask the navigation SDK for a driving route; the result comes back through the listener methods
 * at the end.
 */
package app.account;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.OnMapClickListener;
import com.amap.api.maps2d.AMap.OnMarkerClickListener;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.zendeza.derivative.R;
import com.zendeza.derivative.activity.SimpleNaviActivity;
import com.zendeza.derivative.activity.WebViewGroundActivity;
import com.zendeza.derivative.adapter.GroundShopAdapter;
import com.zendeza.derivative.info.GroundShopBean;
import com.zendeza.derivative.info.GroundShopBean.ResultRows;
import com.zendeza.derivative.toolUtil.LogUtil;
import com.zendeza.derivative.toolUtil.NetworkUtil;
import com.zendeza.derivative.toolUtil.TimeUtil;
import com.zendeza.derivative.view.XListView;
import com.zendeza.derivative.view.XListView.IXListViewListener;
import request.Request.HttpMethod;
import app.dialog.LoadingDialogs;
import core.HttpRequest;
import imageloader.ImageLoader;
import params.RequestParams;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class GroundShopPage extends BasePage implements
		OnItemClickListener, OnMapClickListener,
		OnMarkerClickListener,AMapNaviListener, AMapNaviViewListener,IXListViewListener {
	private Dialog loadingDialog;
	private RelativeLayout listTabLayout,mapTabLayout;
	private TextView listTabText, mapTabText;
	private RelativeLayout noDataLayout;
	private View noNetworkView;
	private ImageLoader imageLoader;
	/**
	 * Package-visible, like adapter, shopBean and currentPage, because the callback classes assign
	 * to these fields directly.
	 */
	XListView listView;
	GroundShopAdapter adapter;
	GroundShopBean shopBean;
	/**
	 * Page number sent as nowPage by onLoadMore. It starts at 2 and ShopMoreCallback raises it
	 * only after a page is appended, so an empty, repeated or failed page is asked for again next
	 * time.
	 */
	int currentPage=2;
	private MapView mapView;

	public GroundShopPage(Context context) {
		super(context);
	}

	private View rootView2;

	@Override
	public View createView() {
		rootView2 = View.inflate(context, R.layout.activity_ground_shop, null);
		mapView = (MapView) rootView2.findViewById(R.id.lv_ground_mapView);
		// The MapView must receive onCreate before its map is used; the bundle passed in is
		// LocationHolder.savedState.
		mapView.onCreate(LocationHolder.savedState);

		listTabLayout=(RelativeLayout) rootView2.findViewById(R.id.rl_ground_list);
		listTabText = (TextView) rootView2.findViewById(R.id.tv_ground_list);
		mapTabLayout=(RelativeLayout) rootView2.findViewById(R.id.rl_ground_map);
		mapTabText=(TextView) rootView2.findViewById(R.id.tv_ground_map);
		listView = (XListView) rootView2.findViewById(R.id.lv_ground_list);
		noNetworkView = rootView2.findViewById(R.id.ic_no_network); // 没网络显示界面
		noDataLayout = (RelativeLayout) rootView2.findViewById(R.id.rl_no_data); // 没数据显示界面
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		// Tab listeners are built without a shop, so only the two tab cases of onClick may run
		// through them; the popup cases read fields of shop, which is null here.
		listTabLayout.setOnClickListener(new ShopClickListener());
		mapTabLayout.setOnClickListener(new ShopClickListener());
		return rootView2;
	}


	/**
	 * Handles both the tab clicks and the buttons of the shop popup by switching on the clicked
	 * view's id. The popup buttons get an instance bound to the shop they act on.
	 */
	class ShopClickListener implements OnClickListener{
		protected ResultRows shop;
		public ShopClickListener(ResultRows shop) {
			this.shop=shop;
		}
		public ShopClickListener() {

		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.rl_ground_list:
					listTabText.setTextColor(Color.parseColor("#FF0000"));
					mapTabText.setTextColor(Color.parseColor("#333333"));
					mapView.setVisibility(View.GONE);
					// The list tab has three outcomes: with no network the no-network view is
					// shown; with network and cached rows the list is shown; with network but no
					// rows the no-data view is shown.
					if (NetworkUtil.isNetworkAvailable(context)) {
						if (getApplication().groundShopRows != null
								&& getApplication().groundShopRows.size() != 0) {
							noNetworkView.setVisibility(View.GONE);
							noDataLayout.setVisibility(View.GONE);
							mapView.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);

							LogUtil.logInfo("", "11");
						} else {
							noNetworkView.setVisibility(View.GONE);
							noDataLayout.setVisibility(View.VISIBLE);
							mapView.setVisibility(View.GONE);
							listView.setVisibility(View.GONE);
							LogUtil.logInfo("", "00");
						}
					} else {
						noNetworkView.setVisibility(View.VISIBLE);
						noDataLayout.setVisibility(View.GONE);
						mapView.setVisibility(View.GONE);
						listView.setVisibility(View.GONE);
					}
				break;
				case R.id.rl_ground_map:
					listTabText.setTextColor(Color.parseColor("#333333"));
					mapTabText.setTextColor(Color.parseColor("#FF0000"));
					mapView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					// When offline, the map tab still shows the map, centred on a fixed coordinate
					// instead of wherever the camera was.
					if(!NetworkUtil.isNetworkAvailable(context)){
						mapView.getMap().moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(34.752,113.665)));
					}
					break;
				case R.id.parent_linearlayout:
					// 在线联系商家
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
					String phone = shop.phone;
					String js_url = shop.web_view_url;
					String title = shop.name;
					String uid = shop.id;
					Intent intent = new Intent(context,
							WebViewGroundActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("web_view_url", js_url);
					bundle.putString("title", title);
					bundle.putString("phone", phone);
					bundle.putString("", uid);
					bundle.putString("position_lat", shop.position_lat);
					bundle.putString("position_lng", shop.position_lng);
					intent.putExtras(bundle);
					context.startActivity(intent);
					break;
				case R.id.navigation_textview:
					// 导航
					startPoint = new NaviLatLng(getApplication().currentLocation.getLatitude(), getApplication().currentLocation.getLongitude());

					// The start is the application's current location and the end is the shop's
					// stored coordinates. parseDouble throws NumberFormatException if either
					// coordinate string is empty or not numeric.
					endPoint = new NaviLatLng(Double.parseDouble(shop.position_lat),Double.parseDouble(shop.position_lng));

					// The lists are cleared first so that each request carries exactly one start
					// point and one end point, even after earlier navigation taps.
					startPoints.clear();
					endPoints.clear();
					startPoints.add(startPoint);
					endPoints.add(endPoint);

					// Registering this page sends the result to onCalculateRouteSuccess or
					// onCalculateRouteFailure. Both unregister the page and dismiss loadingDialog,
					// which is the latest one assigned by showShopPopup or showLoading.
					AMapNavi.getInstance(context).setAMapNaviListener(GroundShopPage.this);
					AMapNavi.getInstance(context).calculateDriveRoute(startPoints, endPoints, null,AMapNavi.DrivingDefault);
					loadingDialog.show();
					if(selectedMarker!=null&&selectedMarker.isInfoWindowShown()){
						selectedMarker.hideInfoWindow();
					}
					break;
				case R.id.dadianhua_textview:
					// 打电话
					String number = shop.phone;

					// ACTION_DIAL opens the dialer with the number filled in and leaves placing
					// the call to the user.
					Intent intent_phone = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:" + number));
					context.startActivity(intent_phone);
					break;

				default:
					break;
			}
		}



	}

	private AMap aMap;
	private UiSettings uiSettings;
	private Marker selectedMarker;

	@Override
	public void loadData() {
		listTabText.setTextColor(Color.parseColor("#333333"));
		mapTabText.setTextColor(Color.parseColor("#FF0000"));
		if (NetworkUtil.isNetworkAvailable(context)) {
			mapView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			noNetworkView.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.GONE);
			// Rows already cached on the application object are reused. The request in
			// loadShopList is made only when that cache is null or empty.
			if (getApplication().groundShopRows != null && getApplication().groundShopRows.size() > 0) {

				ConnectivityManager connManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo mWifi = connManager
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (mWifi.getState() == NetworkInfo.State.CONNECTED) {
					adapter = new GroundShopAdapter(context,
							getApplication().groundShopRows);
					listView.setAdapter(adapter);
					initMap();
				} else {
					adapter = new GroundShopAdapter(context,
							getApplication().groundShopRows);
					listView.setAdapter(adapter);
					initMap();
				}
			} else {
				loadShopList();
			}
		} else {
			listTabText.setTextColor(Color.parseColor("#333333"));
			mapTabText.setTextColor(Color.parseColor("#FF0000"));
			mapView.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			noNetworkView.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
		}
	}



	/**
	 * Runs after every data load. The map and its UI settings are fetched only once, and
	 * firstLocate lets the camera move and the markers be added only on the first call. Later
	 * calls therefore add no markers, so the markers match the rows present at that first call.
	 */
	final void initMap() {
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.invalidate();
			uiSettings = aMap.getUiSettings();
		}
		// A transparent stroke and fill with zero width hide the accuracy circle around the
		// location dot, so only the dot itself is drawn.
		MyLocationStyle myLocationStyle = new MyLocationStyle();// 设置定位蓝点的Style
		myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
		myLocationStyle.strokeWidth(0.0f);// 设置圆形的边框粗细
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setMyLocationRotateAngle(180);
		aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点
		uiSettings.setZoomControlsEnabled(false);// 隐藏缩放控件
		aMap.setOnMarkerClickListener(this);
		aMap.setOnMapClickListener(this);
		if (firstLocate) {
			firstLocate = false;
			aMap.moveCamera(CameraUpdateFactory
					.changeLatLng(new LatLng(getApplication().currentLocation.getLatitude(),
							getApplication().currentLocation.getLongitude())));
			MarkerOptions markerOption = new MarkerOptions();
			markerOption.position(new LatLng(getApplication().currentLocation.getLatitude(), getApplication().currentLocation
					.getLongitude()));
			markerOption.draggable(false);// 设置不可拖动
			aMap.addMarker(markerOption);
			addShopMarkers();
		}
	}


	/**
	 * Adds one marker per shop whose coordinates are non-null and non-empty, and attaches the shop
	 * row with setObject so that onMarkerClick can recover it. The title joins the name and
	 * address with a newline. selectedMarker is left pointing at the last marker added.
	 */
	private void addShopMarkers() {
			for (ResultRows shop : getApplication().groundShopRows) {
				if (shop.position_lat != null && shop.position_lng != null) {
					if (!"".equals(shop.position_lat)
							&& !"".equals(shop.position_lng)) {

						double latitude = Double.parseDouble(shop.position_lat);
						double longitude = Double
								.parseDouble(shop.position_lng);
						selectedMarker = aMap
								.addMarker(new MarkerOptions()
										.icon(BitmapDescriptorFactory
												.fromResource(R.drawable.daditu))
										.draggable(false)
										.title(shop.name + "\n" + shop.address)
										.position(
												new LatLng(latitude, longitude)));
						selectedMarker.setObject(shop);
					}
				}
			}

	}

	private PopupWindow popupWindow;
	private View popupView;
	private LinearLayout parentLayout;
	private LayoutInflater inflater;
	private ImageView showImage;
	private TextView titleText, digestText;
	private LinearLayout navigationLayout, callLayout;

	/**
	 * Builds a new popup, image loader and loading dialog on each marker tap. Images are cached
	 * under the external cache directory when an SD card is present; otherwise the loader's
	 * default cache is used.
	 */
	private void showShopPopup(ResultRows shop) {
		inflater = LayoutInflater.from(context);
		if(TimeUtil.hasSdCard()){
			String cacheDir=context.getExternalCacheDir().getAbsolutePath()+"/imgCache/";
			imageLoader=new ImageLoader(context,cacheDir);
		}else{
			imageLoader=new ImageLoader(context);
		}

		popupView = inflater.inflate(
				R.layout.popupwindow_lv_ground_item,
				null);
		// The height is half of screenHeight minus 50; with screenHeight 1920 that is 1920 / 2 -
		// 50 = 910.
		popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
				getApplication().screenHeight / 2 - 50);
		parentLayout = (LinearLayout) popupView
				.findViewById(R.id.parent_linearlayout);
		showImage = (ImageView) popupView.findViewById(R.id.iv_ground_show);
		titleText = (TextView) popupView.findViewById(R.id.tv_ground_title);
		digestText = (TextView) popupView.findViewById(R.id.tv_ground_digest);
		navigationLayout = (LinearLayout) popupView
				.findViewById(R.id.navigation_textview);
		callLayout = (LinearLayout) popupView
				.findViewById(R.id.dadianhua_textview);
		// Setting a background drawable together with outside-touchable lets a touch outside the
		// popup dismiss it.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(context.getResources()
				.getDrawable(R.color.white));
		popupWindow.setAnimationStyle(R.style.AnimationPreview);
		parentLayout.setOnClickListener(new ShopClickListener(shop));
		navigationLayout.setOnClickListener(new ShopClickListener(shop));
		callLayout.setOnClickListener(new ShopClickListener(shop));
		imageLoader.display(showImage, "http://images.example/chk.php?path=" + shop.img);
		titleText.setText(shop.name);
		digestText.setText(shop.area_info + " " + shop.address + "\n"
				+ shop.proverbs);

		// The camera centre is placed 4 degrees of latitude north of the shop; a shop at latitude
		// 30.5 gives a centre at latitude 34.5.
		aMap.moveCamera(CameraUpdateFactory
				.changeLatLng(new LatLng(Double
						.parseDouble(shop.position_lat) + 4, Double
						.parseDouble(shop.position_lng))));

		popupWindow.showAtLocation(mapView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// This is the dialog shown while a route is calculated after the popup's navigation button
		// is tapped.
		loadingDialog = LoadingDialogs.createLoadingDialog(context, "");
	}

	private HttpRequest requestHelper;

	/*
	 * 加载数据
	 */
	private void loadShopList() {
		// Without a known location no request is sent, and the no-data view is shown instead.
		if (getApplication().currentLocation != null) {
			showLoading();
			requestHelper = new HttpRequest();
			requestHelper.setCacheExpiry(0L);
			String province = getApplication().currentLocation.getProvince();
			String city = getApplication().currentLocation.getCity();
			String district = getApplication().currentLocation.getDistrict();
			LogUtil.logInfo("Location", province + ":" + city + ":" + district);
			RequestParams params = new RequestParams();
			params.put("province", province);
			params.put("city", city);
			params.put("area", district);
			// The reply goes to LocationShopCallback, which caches the rows, builds the adapter
			// and calls initMap.
			requestHelper.send(HttpMethod.POST, "http://api.example/" + "ground/groundShop/pageList.do", params,
					new LocationShopCallback(this));
		} else {
			noNetworkView.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
			mapView.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
		}
	}
	/**
	 * Creates the loading dialog on first use and reuses it after that; showShopPopup may replace
	 * it with a new one.
	 */
	private void showLoading(){
		if (loadingDialog==null) {
			loadingDialog = LoadingDialogs.createLoadingDialog(context, "");
			loadingDialog.show();
		} else {
			loadingDialog.show();
		}
	}
	/**
	 * The null check lets the callbacks call this before any dialog has been created.
	 */
	final void hideLoading(){
		if(loadingDialog!=null){
			loadingDialog.dismiss();
		}
	}

	/**
	 * Pull-to-refresh sends the page request with no parameters; ShopListCallback then replaces
	 * the cached rows and rebuilds the adapter.
	 */
	@Override
	public void onRefresh() {
		showLoading();
		RequestParams params = new RequestParams();
		fetchData(HttpMethod.POST, "http://api.example/" + "ground/groundShop/pageList.do", params,
				new ShopListCallback(this));

	}

	/**
	 * Asks for page currentPage with apage fixed at "2". ShopMoreCallback appends the returned
	 * rows and advances currentPage only when the page is new.
	 */
	@Override
	public void onLoadMore() {
		showLoading();
		RequestParams params = new RequestParams();
		params.put("apage", 2 + "");
		params.put("nowPage", currentPage + "");
		fetchData(HttpMethod.POST, "http://api.example/" + "ground/groundShop/pageList.do", params,
				new ShopMoreCallback(this));
	}




	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Any open shop popup is closed before the shop page is opened.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		// The list position is reduced by one before indexing the adapter, so tapping position 1
		// opens adapter item 0.
		ResultRows shop = (ResultRows) adapter.getItem(position - 1);
		String js_url = shop.web_view_url;
		String phone = shop.phone;
		String title = shop.name;
		String id1 = shop.id;
		String lat = shop.position_lat;
		String lng = shop.position_lng;
		Intent intent = new Intent(context, WebViewGroundActivity.class);
		Bundle b = new Bundle();
		b.putString("phone", phone);
		b.putString("", id1);
		b.putString("web_view_url", js_url);
		b.putString("title", title);
		b.putString("position_lat", lat);
		b.putString("position_lng", lng);
		intent.putExtras(b);
		context.startActivity(intent);
	}


	@Override
	public boolean onMarkerClick(Marker marker) {
		// selectedMarker is updated on every tap, including taps on the own-location marker.
		// onMapClick and the navigation button then hide the info window of the last marker
		// tapped.
		selectedMarker = marker;
		ResultRows shop = (ResultRows) marker.getObject();

		if (shop != null) { // the own-location marker carries no shop
			showShopPopup(shop);
		}
		// Returning false lets the map also run its default marker handling after the popup is
		// shown.
		return false;
	}

	@Override
	public void onMapClick(LatLng latLng) {
		if(selectedMarker!=null&&selectedMarker.isInfoWindowShown()){
			selectedMarker.hideInfoWindow();
		}
	}

	@Override
	public void refresh() {

	}

	/**
	 * Route endpoints are kept between navigation taps; the two lists are cleared before each
	 * request.
	 */
	private NaviLatLng startPoint = null;
	private NaviLatLng endPoint = null;
	private ArrayList<NaviLatLng> startPoints = new ArrayList<NaviLatLng>();
	private ArrayList<NaviLatLng> endPoints = new ArrayList<NaviLatLng>();
	/**
	 * Stays true until initMap has moved the camera and placed the markers once.
	 */
	private boolean firstLocate = true;
	


	/**
	 * The navigation progress and view callbacks from here on are required by AMapNaviListener and
	 * AMapNaviViewListener and do nothing; only the two route-calculation results are acted on.
	 */
	@Override
	public void onInitNaviFailure() {
	}

	@Override
	public void onInitNaviSuccess() {
	}

	@Override
	public void onStartNavi(int type) {

	}

	@Override
	public void onTrafficStatusUpdate() {

	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {

	}

	@Override
	public void onGetNavigationText(int type, String text) {

	}

	@Override
	public void onEndEmulatorNavi() {

	}

	@Override
	public void onArriveDestination() {

	}

	@Override
	public void onCalculateRouteSuccess() {
		// The listener is removed first so this page receives no further navigation events once
		// the route is ready.
		AMapNavi.getInstance(context).removeAMapNaviListener(this);
		loadingDialog.dismiss();
		Intent intent = new Intent(context, SimpleNaviActivity.class);
		// REORDER_TO_FRONT brings an existing SimpleNaviActivity forward instead of stacking a new
		// one; isemulator is passed as false.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isemulator", false);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	public void onCalculateRouteFailure(int errorCode) {
		// On failure the listener is dropped and the dialog is closed, with no message shown to
		// the user.
		AMapNavi.getInstance(context).removeAMapNaviListener(this);
		loadingDialog.dismiss();
	}

	@Override
	public void onGpsOpenStatus(boolean enabled) {


	}

	@Override
	@Deprecated
	public void onNaviInfoUpdated(AMapNaviInfo naviinfo) {

	}

	@Override
	public void onNaviInfoUpdate(NaviInfo naviinfo) {

	}

	@Override
	public void onArrivedWayPoint(int i) {

	}

	@Override
	public void onReCalculateRouteForYaw() {

	}

	@Override
	public void onReCalculateRouteForTrafficJam() {

	}

	@Override
	public void onLockMap(boolean isLock) {

	}

	@Override
	public void onNaviMapMode(int mode) {

	}

	@Override
	public void onNaviCancel() {
	}

	@Override
	public boolean onNaviBackClick() {
		return false;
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
