/*
 * Shows a paged list of group-buy goods under an auto-rolling ad banner, with two rows of category
 * tabs and a line of location text. On creation, if the network is up, it shows a loading dialog
 * and starts AdTask. The background tasks (AdTask, ClassListTask and GroupBuyTask) fetch JSON,
 * store what they parse in activity fields such as bannerImageUrls, categoryRows, groupBuyRows and
 * pageCount, and then post a Message to messageHandler whose what code marks the kind of result.
 * The category and banner builders read those fields, so each must run after the matching task has
 * stored its data. Pull-to-refresh restarts at page one and clears the tabs, while load-more
 * advances pageIndex only while it stays within pageCount.
 */
package com.zendeza.derivative.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;
import com.zendeza.derivative.toolUtil.LogUtil;
import com.zendeza.derivative.toolUtil.NetworkUtil;
import com.zendeza.derivative.toolUtil.TimeUtil;
import com.zendeza.derivative.view.CustomScrollView;
import com.zendeza.derivative.view.CustomScrollView.OnLoadMoreListener;
import com.zendeza.derivative.view.CustomScrollView.OnRefreshListener;
import com.zendeza.derivative.view.CustomScrollView.OnScrollPositionListener;
import com.zendeza.derivative.view.RollViewPager;
import com.zendeza.derivative.adapter.GroupBuyingAdapter;

import app.dialog.LoadingDialogs;
import app.dialog.ToastUtil;
import app.http.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own listener for button clicks, list item taps and the custom scroll view's
 * refresh, load-more and scroll callbacks, so this one instance routes all user input.
 */
public class GroupBuyingActivity extends DerivativeActivity implements OnClickListener,
		OnItemClickListener, OnLoadMoreListener, OnRefreshListener,OnScrollPositionListener {

	private ImageView  backButton;    //返回按钮
	ListView listView;
	private CustomScrollView scrollView; 
	private RelativeLayout noNetworkLayout;
	private RelativeLayout contentRelativeLayout;
	private ImageView backToTopButton;
	/**
	 * Goods rows of the latest page, written by GroupBuyTask on its background thread before its
	 * message is posted.
	 */
	JSONArray groupBuyRows;

	/**
	 * pageSize and pageIndex are sent as the "apage" and "nowPage" form values; pageIndex starts
	 * at 1 and onRefresh resets it to 1.
	 */
	int pageSize = 10;
	int pageIndex = 1;
	/**
	 * Ceiling of totalCount / pageSize as computed by GroupBuyTask; onLoadMore compares the
	 * incremented pageIndex against it.
	 */
	private int pageCount = 1;
	private int totalCount;

	
	/**
	 * Category tabs in display order: a fixed "all" entry first, then one map per server row with
	 * "gc_id" and "gc_name" keys.
	 */
	private List<Map<String, String>> categoryList = null;
	
	/** 分类id */
	String categoryId = null;

	GroupBuyingAdapter groupBuyAdapter;

	HorizontalScrollView horizontalScrollView;
	/** 用于盛放RadioButton */
	private LinearLayout tabLayout;
	float scale;
	/** 滚动条图片 */
	ImageView indicatorImage;
	/** 底部分类的滚动条图片 */
	ImageView indexImage;

	Dialog loadingDialog;
	private LinearLayout topView;
	private RollViewPager rollViewPager;
	private LinearLayout dotsLayout;
	private List<ImageView> dotViews;//存放点的集合
	
	private LinearLayout contentLayout;
	private HorizontalScrollView contextScrollView;
	private RadioGroup categoryGroup;
		
	
	int loadingMore = 0;
	/**
	 * Tab RadioButton ids are tabIdBase plus the tab's index, so index 2 gets id 1002 and a
	 * checked id maps back to a position in categoryList.
	 */
	private int tabIdBase = 1000;
	private int currentTabIndex=0;
	
	private List<String> bannerImageUrls;
	private List<String> bannerTitles;
	private List<String> bannerLinks;
	
	private TextView locationText;
	private ImageView refreshButton;
	private LinearLayout bannerContainer;
    private TextView headerText;
	
	/**
	 * Chooses in GroupBuyTask whether "category_id" is added to the search form; onRefresh sets it
	 * back to 1.
	 */
	int searchMode=1; // 1 为不按分类查询，其余按分类查询
	
	/**
	 * Raw category rows stored by ClassListTask and read by buildCategoryList.
	 */
	private JSONArray categoryRows;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_group_buying);

		initViews();
	}

	/**
	 * Looks up all views, wires every listener to this activity, then either starts the first ad
	 * load or shows the no-network layout.
	 */
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.activity_group_buying_return);
		listView = (ListView) findViewById(R.id.activity_group_buying_list);
		backToTopButton=(ImageView) findViewById(R.id.activity_group_buying_top);
	
		noNetworkLayout = (RelativeLayout) findViewById(R.id.activity_group_buying_no_network);
		contentRelativeLayout=(RelativeLayout)findViewById(R.id.activity_group_buying_content_relativelayout);
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		tabLayout = (LinearLayout) findViewById(R.id.lay);
		indicatorImage = (ImageView) findViewById(R.id.img1);
		headerText = (TextView) findViewById(R.id.textview);
		bannerContainer = (LinearLayout) findViewById(R.id.gbr_news_viewpager);
		scrollView = (CustomScrollView) findViewById(R.id.custom_scroll_view);
		
		contextScrollView = (HorizontalScrollView) findViewById(R.id.context_horizontalScrollView);
		indexImage = (ImageView) findViewById(R.id.index_img1);
		contentLayout = (LinearLayout) findViewById(R.id.content_lay);
		dotsLayout = (LinearLayout) findViewById(R.id.gbr_dots_ll);
		locationText = (TextView) findViewById(R.id.group_buy_roll_top_view_dingwei);
		refreshButton=(ImageView) findViewById(R.id.group_buy_roll_top_view_refresh);
		topView = (LinearLayout) findViewById(R.id.activity_group_buy_top_view);
		int width = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		topView.measure(width, height);
		int h = topView.getMeasuredHeight();

		listView.setOnItemClickListener(this);
		backButton.setOnClickListener(this);
		scrollView.setOnRefreshListener(this);
		scrollView.setOnLoadListener(this);
		backToTopButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
	    scrollView.setOnScrollListener(this);
	    scrollView.setIv_huiding(backToTopButton);
		// Only the network check decides between content and the no-network layout; with no
		// network, no task is started and no loading dialog is shown.
		if (NetworkUtil.isNetworkAvailable(context)) {
			scrollView.setVisibility(View.VISIBLE);
			noNetworkLayout.setVisibility(View.GONE);
			showLoadingDialog();
			AdTask adTask = new AdTask();
			adTask.execute(new String[]{String.valueOf(pageSize), String.valueOf(pageIndex)});
			
			showLocation();
		}else {
			scrollView.setVisibility(View.GONE);
			noNetworkLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Rebuilds categoryList from categoryRows, which must be non-null (set by ClassListTask)
	 * because length() is called on it.
	 */
	final void buildCategoryList() {
		categoryList = new ArrayList<Map<String, String>>();
		// 添加全部选项卡
		Map<String, String> allItem = new HashMap<String, String>();
		allItem.put("gc_id", "quanbu");
		allItem.put("gc_name", "全部");
		categoryList.add(allItem);
		for (int i = 0; i < categoryRows.length(); i++) {
			Map<String, String> item = new HashMap<String, String>();
			try {
				JSONObject itemObject = categoryRows.getJSONObject(i);
				item.put("gc_name", itemObject.getString("gc_name"));
				item.put("gc_id", itemObject.getString("gc_id"));
				categoryList.add(item);
			} catch (Exception e) {
				// A row missing "gc_name" or "gc_id" throws inside the try, so that row is skipped
				// without adding a tab and the loop continues.
				e.getLocalizedMessage();
			}
		}
	}

	/**
	 * 顶部的选项卡
	 */
	@SuppressWarnings("deprecation")
	final void addTopCategoryTabs() {
		// Creates a fresh RadioGroup and appends it to tabLayout; onRefresh clears tabLayout, so
		// repeated builds do not stack groups.
		categoryGroup = new RadioGroup(this);
		categoryGroup.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		categoryGroup.setOrientation(RadioGroup.HORIZONTAL);
		tabLayout.addView(categoryGroup);
		for (int i = 0; i < categoryList.size(); i++) {
			// currentTabIndex mirrors the loop index, so the first tab is checked and each button
			// is inserted at its own position.
			currentTabIndex = i;
			Map<String, String> item = categoryList.get(i);
			RadioButton radioButton = new RadioButton(this);

			radioButton.setBackgroundResource(R.drawable.radiobtn_selector);
			radioButton.setButtonDrawable(android.R.color.transparent);
			
			// With more than five tabs each button wraps its text and the row scrolls; otherwise
			// the screen width is split evenly, e.g. a width of 1080 with 4 tabs gives each button
			// 270.
			if(categoryList.size()>5){
				radioButton.setLayoutParams(new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT,
						Gravity.CENTER));
			}else {
				radioButton.setLayoutParams(new LayoutParams(
						application.screenWidth/categoryList.size(), LayoutParams.FILL_PARENT,
						Gravity.CENTER));
			}	
			radioButton.setGravity(Gravity.CENTER);
			radioButton.setPadding(20, 15, 20, 15);
			radioButton.setId(tabIdBase + i);
			radioButton.setText(item.get("gc_name").toString());
			radioButton.setTextColor(Color.GRAY);
			// The category map is kept as the tag so a listener can read "gc_id" from the checked
			// button.
			radioButton.setTag(item);
	
			// The first tab, the "all" entry, starts checked, sizes the indicator bar, and sets
			// categoryId to that entry's id.
			if (currentTabIndex == 0) {
				radioButton.setChecked(true);
				int indicatorW = (int) radioButton.getPaint().measureText(
						String.valueOf(item.get("title")));
				indicatorImage.setLayoutParams(new LayoutParams(indicatorW
						+ radioButton.getPaddingLeft()
						+ radioButton.getPaddingRight() + 40, 2));
				categoryId = item.get("gc_id");
			}
			categoryGroup.addView(radioButton, currentTabIndex);
		}

		categoryGroup.setOnCheckedChangeListener(new GroupBuyingTabListener(this));
	}

	/**
	 * 底部的分类选项卡
	 */
	final void addBottomCategoryTabs() {
		// Builds the second tab row inside contentLayout the same way as the top row, but with
		// indexImage as its bar and its own listener class. It assigns the same categoryGroup
		// field, so afterwards that field refers to this bottom group.
		categoryGroup = new RadioGroup(this);
		categoryGroup.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		categoryGroup.setOrientation(RadioGroup.HORIZONTAL);
		contentLayout.addView(categoryGroup);
		for (int i = 0; i < categoryList.size(); i++) {
			currentTabIndex = i;
			Map<String, String> item = categoryList.get(i);
			RadioButton radioButton = new RadioButton(this);

			radioButton.setBackgroundResource(R.drawable.radiobtn_selector);
			radioButton.setButtonDrawable(android.R.color.transparent);
			
			if(categoryList.size()>5){
				radioButton.setLayoutParams(new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT,
						Gravity.CENTER));
			}else {
				radioButton.setLayoutParams(new LayoutParams(
						application.screenWidth/categoryList.size(), LayoutParams.FILL_PARENT,
						Gravity.CENTER));
			}
			radioButton.setGravity(Gravity.CENTER);
			radioButton.setPadding(20, 15, 20, 15);
			radioButton.setId(tabIdBase + i);
			radioButton.setText(item.get("gc_name").toString());
			radioButton.setTextColor(Color.GRAY);
			radioButton.setTag(item);

			if (currentTabIndex == 0) {
				radioButton.setChecked(true);
				int indicatorW = (int) radioButton.getPaint().measureText(
						String.valueOf(item.get("title")));
				indexImage.setLayoutParams(new LayoutParams(indicatorW
						+ radioButton.getPaddingLeft()
						+ radioButton.getPaddingRight() + 40, 2));
				categoryId = item.get("gc_id");
			}
			categoryGroup.addView(radioButton, currentTabIndex);
		}

		categoryGroup.setOnCheckedChangeListener(new GroupBuyingIndicatorListener(this));

	}

	// 加载数据
	final void setupBanner() {
		// Binds application.groupBuyList to a new adapter, sizes the list to its children so it
		// can sit inside the scroll view, then fills and starts the banner.
		groupBuyAdapter = new GroupBuyingAdapter(
				this.context, application.groupBuyList);
		listView.setAdapter(groupBuyAdapter);
		TimeUtil.setListViewHeightBasedOnChildren(listView);
		// The RollViewPager is created once and reused across refreshes.
		if (rollViewPager==null) {
			rollViewPager = new RollViewPager(this.context);
		}
		
		// With no ad images parsed, one image-path prefix is used as the only entry, so the pager
		// and dots still get one item.
		if (bannerImageUrls==null||bannerImageUrls.size()==0) {
			bannerImageUrls = new ArrayList<String>();
			bannerImageUrls.add("http://img.groupbuy.example/chk.php?path=");
		}

		// Dots must be built before setPointList so the pager receives the new list; their count
		// follows bannerImageUrls.
		buildBannerDots();
		
		rollViewPager.setImageUrls(bannerImageUrls);
		rollViewPager.setPointList(dotViews);
		rollViewPager.setCurrentItem(0);
		rollViewPager.startRolling();
		// Clearing the container first keeps the reused pager from being added twice.
		bannerContainer.removeAllViews();
		bannerContainer.addView(rollViewPager);
	}
	
	/**
	 * Shows city, district and street from application.currentLocation, or a fixed text when no
	 * location is set; the refresh button calls this again.
	 */
	private void showLocation() {
		if (application.currentLocation!=null) {
			locationText.setText(application.currentLocation.getCity()+application.currentLocation.getDistrict()+application.currentLocation.getStreet());
		}else {
			locationText.setText("郑州市管城回族区商都路");
		}
	}

	/**
	 * 创建轮播点
	 */
	private void buildBannerDots() {

		// One dot per banner image; the first uses the focus drawable and the rest the normal one,
		// each with an 8-pixel margin on every side.
		dotViews = new ArrayList<ImageView>();
		dotsLayout.removeAllViews();
		for (int i = 0; i < bannerImageUrls.size(); i++) {
			ImageView dotView = new ImageView(this.context);
			if (i == 0) {
				dotView.setBackgroundResource(R.drawable.dot_focus);
			} else {
				dotView.setBackgroundResource(R.drawable.dot_normal);
			}
			dotViews.add(dotView);
			android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.leftMargin = 8;
			params.rightMargin = 8;
			params.bottomMargin = 8;
			params.topMargin = 8;
			dotView.setLayoutParams(params);
			dotsLayout.addView(dotView);
		}
	}
	
	/**
	 * Receives the what codes posted by the three tasks: AdTask passes the raw "flag",
	 * ClassListTask maps 1 to 6 and 0 to 7, and GroupBuyTask maps 1 to 3 and 0 to 4.
	 */
	protected Handler messageHandler = new GroupBuyingHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_group_buying_return:
			finish();
			break;	
		case R.id.group_buy_roll_top_view_refresh:
			showLocation();
			break;
		case R.id.activity_group_buying_top:
			// Scrolling to the top makes the back-to-top button unnecessary, so it is hidden here.
			scrollView.scrollTo(0, 0);
			backToTopButton.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}


	/**
	 * Creates the dialog once and reuses it, so repeated loads do not stack dialogs.
	 */
	private void showLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = LoadingDialogs.createProgressDialog(context, "数据加载中...");
			loadingDialog.show();
		}else {
			loadingDialog.show();
		}
	}

	final void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	//单击列表项，进入团购详细页面
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String goodsId;
		try {
			JSONObject item = (JSONObject) groupBuyAdapter.getItem(position);
			goodsId = item.getString("goods_id");
			double lat;
			double lon;
			if (application.currentLocation!=null) {
				lat = application.currentLocation.getLatitude();
				lon = application.currentLocation.getLongitude();
			}else {
				// 默认坐标
				lat = 34.7507;
				lon = 113.783706;
			}
			Intent intent = new Intent(context,
					GroupBuyingItemActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("goods_id", goodsId);
			bundle.putString("pos_lat", lat+"");
			bundle.putString("pos_lng", lon+"");
			intent.putExtras(bundle);
			startActivity(intent);
		} catch (Exception e) {
		}
	}

	@Override
	public void onLoadMore() {
		// pageIndex is incremented even when no page is loaded, so with pageCount 3 and pageIndex
		// 3 it becomes 4 and only the "no more" toast appears.
		loadingMore = 1;
		pageIndex++;
		if (pageIndex <= pageCount) {
			// The adapter is dropped only when a page is requested, so until a new one is assigned,
			// a list-item click reaches groupBuyAdapter.getItem on null; onItemClick swallows the
			// resulting exception.
			groupBuyAdapter = null;
			showLoadingDialog();
			GroupBuyTask groupBuyTask = new GroupBuyTask();
			groupBuyTask.execute(new String[]{String.valueOf(pageSize),
					String.valueOf(pageIndex)});
		} else {
			ToastUtil.showToast(context, "没有更多了");
		}
		// Completion is reported right away, before the background task finishes, so the scroll
		// view's load-more state ends while the data is still loading.
		scrollView.loadMoreComplete();
	}

	@Override
	public void onRefresh() {
		// Refresh starts again from page 1 in unfiltered mode and clears both tab rows, since the
		// new AdTask leads to rebuilding them. categoryList is cleared only if it already exists.
		pageIndex = 1;
		searchMode=1;
		if (categoryList != null) {
			categoryList.clear();
		}
		tabLayout.removeAllViews();
		contentLayout.removeAllViews();
		groupBuyAdapter=null;
		showLoadingDialog();
		AdTask adTask = new AdTask();
		// categoryId is passed as a third argument, but AdTask's doAsh builds its URL without
		// reading args.
		adTask.execute(new String[]{String.valueOf(pageSize), String.valueOf(pageIndex), categoryId});
		scrollView.refreshComplete();
	}

	@Override
	public void onScrollPosition(int scrollY) {

	}

	/**
	 *加载首页广告
	 */
	class AdTask extends AsyncTask<Object, String, Object> {
		protected int resultCode;
		protected String message;

		@Override
		protected Object doInBackground(Object... params) {
			return doAsh((String[]) params);
		}

		/**
		 * Walks the nested path list.rows.app_17tuan_index.ad_list.rows; a missing key at any
		 * level leaves the banner lists as they were.
		 */
		protected String doAsh(String... args) {
			try {
				StringBuffer urlBuffer = new StringBuffer();
				urlBuffer.append("http://mapi.groupbuy.example/").append(
						"ad/ad/v1_0_android_17tuan.do");
				String url = urlBuffer.toString();

				String result = HttpUtil.get(url);
				// A null HTTP result gives code -1; a non-null result keeps "flag", or 0 when it
				// is absent.
				if (result != null) {
					JSONObject response = new JSONObject(result);
					if (response.has("flag")) {
						resultCode = response.getInt("flag");// 状态标识码
					}
					if (response.has("msg")) {
						message = response.getString("msg");// 状态解释信息
					}
					if (response.has("list")) {
						JSONObject jsonObject = response.getJSONObject("list");
						if (jsonObject.has("rows")) {
							JSONObject rowsObject = jsonObject
									.getJSONObject("rows");
							if (rowsObject.has("app_17tuan_index")) {
								JSONObject indexObject = rowsObject
										.getJSONObject("app_17tuan_index");
								if (indexObject.has("ad_list")) {
									JSONObject jsonObject2 = indexObject
											.getJSONObject("ad_list");
									if (jsonObject2.has("rows")) {
										JSONArray array = jsonObject2
												.getJSONArray("rows");
										// The three lists are replaced only when the row array is
										// non-empty, so an empty answer keeps the previous banner
										// data.
										if (array.length()!=0) {
											bannerImageUrls=new ArrayList<String>();
											bannerTitles=new ArrayList<String>();
											bannerLinks=new ArrayList<String>();
											for (int i = 0; i < array.length(); i++) {
												JSONObject itemObject = array
														.getJSONObject(i);
												// Every row adds a title, but an image or link only
												// when its key is present, so the three lists can
												// differ in length and index i is not the same ad in
												// each.
												bannerTitles
														.add(itemObject
																.getString("adv_title"));
												if (itemObject
														.has("adv_content")) {
													JSONObject contentObject = itemObject
															.getJSONObject("adv_content");
													if (contentObject
															.has("adv_pic")) {
														bannerImageUrls
																.add("http://img.groupbuy.example/chk.php?path="+
																			contentObject
																					.getString("adv_pic"));
													}
													if (contentObject
															.has("adv_pic_url")) {
														bannerLinks
																.add(contentObject
																		.getString("adv_pic_url"));
													}
												}
											}
										}
									}
								}
							}
						}
					}
				} else {
					resultCode = -1;
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out
						.println("异常 =" + e.getLocalizedMessage());
			}
			// The message is sent only after the fields are written, so the code that handles it
			// can read the parsed data.
			Message msg = Message.obtain(); // 实例化消息对象
			msg.what = resultCode; // 消息标识
			msg.obj = message;
			messageHandler.sendMessage(msg);
			return null;
		}
	}
	
	/**
	 * Fetches the category rows into categoryRows and reports the outcome as code 6 for flag 1, 7
	 * for flag 0, or -1 on a null result or exception.
	 */
	class ClassListTask extends AsyncTask<Object, String, Object> {
		protected int resultCode;

		@Override
		protected Object doInBackground(Object... params) {
			return doAsh((String[]) params);
		}

		protected String doAsh(String... args) {
			StringBuffer urlBuffer = new StringBuffer();
			try {
				urlBuffer.append("http://mapi.groupbuy.example/").append(
						"union/goods/classList.do");
				String url = urlBuffer.toString();

				String result = HttpUtil.get(url);
				if (result != null) {
					Log.d("GetClassList", result);
					JSONObject response = new JSONObject(result);

					if (response.has("flag")) {
						resultCode = response.getInt("flag");// 状态标识码
						// Remapping keeps category results apart from the other tasks' codes; a
						// flag other than 0 or 1 is passed unchanged.
						if (resultCode == 1) {
							resultCode=6;
						}
						if (resultCode == 0) {
							resultCode=7;
						}
					}
					if (response.has("list")) {
						JSONObject list = response.getJSONObject("list");
						if (list.has("rows")) {
							categoryRows = list.getJSONArray("rows"); // 查询结果列表
						}
					}
				} else {
					resultCode = -1;
				}
			} catch (Exception e) {
				e.getLocalizedMessage();
				resultCode = -1;
			}
			Message msg = Message.obtain(); // 实例化消息对象
			msg.what = resultCode; // 消息标识
			messageHandler.sendMessage(msg);
			return null;
		}
	}

	
	//加载团购商品
	@SuppressWarnings("unused")
	class GroupBuyTask extends AsyncTask<Object, String, Object> {
		protected int resultCode;
		protected String message; // 返回消息

		@Override
		protected Object doInBackground(Object... params) {
			return doAsh((String[]) params);
		}

		protected String doAsh(String... args) {
			try {
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				StringBuffer urlBuffer = new StringBuffer();
				// Without a current location, fixed default coordinates are sent so the search
				// always has a position.
				if (application.currentLocation!=null) {
					pairs.add(new BasicNameValuePair("pos_lat",String.valueOf(application.currentLocation.getLatitude())));
					pairs.add(new BasicNameValuePair("pos_lng",String.valueOf(application.currentLocation.getLongitude())));
				}else {
					pairs.add(
							new BasicNameValuePair("pos_lat", "34.73957"));
					pairs.add(
							new BasicNameValuePair("pos_lng", "113.863246"));
				}
				// Both branches send the page size and page number from args; only the category
				// branch adds "category_id" from the field.
				if (searchMode==1) {
					pairs.add(new BasicNameValuePair("apage", args[0]));
					pairs.add(new BasicNameValuePair("nowPage", args[1]));
				}else {
					pairs.add(new BasicNameValuePair("apage", args[0]));
					pairs.add(new BasicNameValuePair("nowPage", args[1]));
					pairs.add(new BasicNameValuePair("category_id", categoryId));
				}
				urlBuffer.append("http://mapi.groupbuy.example/").append(
						"union/goods/search.do");
				String url = urlBuffer.toString();

				String result = HttpUtil.postForm(url, pairs);
				if (result != null) {
					LogUtil.logDebug(tag, "GetGroupBuyDataTask ="+result);
					JSONObject response = new JSONObject(result);

					// Flag 1 becomes 3 and flag 0 becomes 4; if the result is null or "flag" is
					// absent, the code stays at its starting 0.
					if (response.has("flag")) {
						resultCode = response.getInt("flag");// 状态标识码
						if (resultCode == 1) {
							resultCode=3;
						}
						if (resultCode == 0) {
							resultCode=4;
						}
					}
					if (response.has("msg")) {
						message = response.getString("msg");// 状态解释信息
					}
					if (response.has("goods_list")) {
						JSONObject goodsList = response
								.getJSONObject("goods_list");
						if (goodsList.has("total")) {
							totalCount = goodsList.getInt("total"); // 总数目
							// Rounds up: a total of 25 with pageSize 10 gives (25 + 9) / 10 = 3
							// pages, and a total of 0 gives 0 pages, so any load-more then shows
							// the "no more" toast.
							pageCount = (totalCount + (pageSize - 1))
									/ pageSize; // 总页数
							Log.e(tag, "作业总数目 total="+totalCount+",总页数 pageSize="+pageCount);
						}
						if (goodsList.has("rows")) {
							// Replaces only this field; merging pages into
							// application.groupBuyList is left to the message handler.
							groupBuyRows = goodsList.getJSONArray("rows"); // 查询结果列表
						}
					}
				}
			} catch (Exception e) {
				e.getLocalizedMessage();
			}
			Message msg = Message.obtain(); // 实例化消息对象
			msg.what = resultCode; // 消息标识
			msg.obj = msg;
			messageHandler.sendMessage(msg);
			return null;
		}
	}

	
	
}
