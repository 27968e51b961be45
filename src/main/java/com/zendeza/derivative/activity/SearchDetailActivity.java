/*
 * Runs a paged product search and shows the results in a pull-to-refresh list, together with sort
 * tabs for popularity, newest, price and sales, plus a filter popup. onCreate builds the views and
 * reads the keyword, category and search mode from the Intent, then starts the first request. Each
 * sort tab, refresh or load-more resets or advances pageNo and starts a SearchTask thread. That
 * thread posts the form, updates totalPages and application.paramRows, and hands the result to the
 * handler. The popup can only open after some response has filled application.paramRows.
 */
package com.zendeza.derivative.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;
import com.zendeza.derivative.adapter.GoodsAdapter;
import com.zendeza.derivative.info.SearchResultBean;
import com.zendeza.derivative.toolUtil.NetworkUtil;
import com.zendeza.derivative.view.FlowLayout;
import com.zendeza.derivative.view.PriceFilterPopupWindow;
import com.zendeza.derivative.view.XListView;

import app.dialog.LoadingDialogs;
import app.dialog.ToastUtil;
import app.http.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 商品搜索详情界面<br>
 */
public class SearchDetailActivity extends DerivativeActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		XListView.XListViewListener {
	/**
	 * Message codes SearchTask sends to the handler: 30 carries a parsed SearchResultBean and 31
	 * carries an error text; an empty goods list is sent with what = 0 instead.
	 */
	private static final int MSG_DATA_LOADED = 30;
	private static final int MSG_LOAD_FAILED = 31;

	private ImageView backIcon;
	private RelativeLayout titleLayout;

	/** 选中的关键字的布局 */
	private FlowLayout selectedKeysLayout;
	/** 显示一个或多个选中的关键字的布局 */
	RelativeLayout selectKeyLayout;

	/** 人气、最新、价格、销量、筛选的点击区域 */
	private LinearLayout filterBar;
	private RelativeLayout searchLayout;

	/** 显示搜索关键字 */
	private TextView selectKeyText;

	private TextView filterText;

	/** 人气、最新、价格、销量、筛选 */
	private TextView popularityText, newestText, priceText, salesText,
			screenText;

	/** 人气、最新、价格、销量 筛选标签的下划线 */
	private View viewHxNewest, viewHxPopular, viewHxSales, viewHxPrice;

	/** 筛选弹窗 */
	PriceFilterPopupWindow screenPopup;

	/** 无网络时显示的视图 */
	View noNetworkView;

	/** 商品搜索列表 */
	XListView listView;

	Dialog loadingDialog;

	/** 搜索接口参数:每页或每次加载条目数目 */
	String pageSize = "10";

	/** 当前页码 */
	int pageNo = 1;

	/** 上拉加载更多时置为 1 */
	int loadingMore = 0;

	/** 搜索接口参数：一级分类编号 */
	String categoryId;

	/** 关键字搜索标识；1：按分类搜索；其它：按关键字搜索 */
	int searchMark;

	/** 商品资源数：用来配合分页的 */
	private int totalCount = 0;

	/** 总的页数 */
	private int totalPages = 1;

	/** 用于商品搜索结果的适配器 */
	GoodsAdapter adapter;

	/** 存放某一类商品的属性名称的数组 */
	String[] attrNames;

	/** 商品搜索列表对象 */
	List<SearchResultBean.Rows> goodsList = new ArrayList<SearchResultBean.Rows>();

	/**
	 * Receives every message posted by SearchTask threads, so results reach the UI through this
	 * handler rather than from the worker thread.
	 */
	private Handler handler = new SearchDetailHandler(this);

	/** 核心数据结果集 */
	private SearchResultBean searchResult;

	/** 所要搜索的商品关键字 */
	String searchKey;

	/** 选择的关键字的数组 */
	String[] selectedKeys;

	/** 布局加载器 */
	private LayoutInflater layoutInflater;

	/** 数据内容显示的容器 */
	LinearLayout dataContainer;

	/** 搜索无商品时的提示信息 */
	TextView emptyMessage;

	private ImageView arrowPriceDown, arrowPriceUp;
	/** 排序参数 */
	String sortOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commodity_search);
		// initViews must run first, because initData uses listView, noNetworkView and
		// dataContainer.
		initViews();
		initData();
	}

	/**
	 * 初始化界面元素<br>
	 */
	private void initViews() {
		// 初始化所有的界面元素
		layoutInflater = LayoutInflater.from(this);

		titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
		backIcon = (ImageView) findViewById(R.id.iv_left_back);
		searchLayout = (RelativeLayout) findViewById(R.id.rl_search);

		selectKeyText = (TextView) findViewById(R.id.tv_select_key);
		filterText = (TextView) findViewById(R.id.tv_filter);

		popularityText = (TextView) findViewById(R.id.activity_commodity_search_popularity);
		newestText = (TextView) findViewById(R.id.activity_commodity_search_newest);
		priceText = (TextView) findViewById(R.id.activity_commodity_search_price);
		salesText = (TextView) findViewById(R.id.activity_commodity_search_sales);
		screenText = (TextView) findViewById(R.id.activity_commodity_search_screen);

		dataContainer = (LinearLayout) findViewById(R.id.activity_commodity_search_data_content_listview);
		filterBar = (LinearLayout) findViewById(R.id.activity_commodity_search_linearlayout);
		noNetworkView = findViewById(R.id.ic_no_network);
		// The list is inflated on its own and is only put on screen when initData adds it to
		// dataContainer.
		listView = (XListView) layoutInflater.inflate(
				R.layout.refresh_listview_view, null);

		popularityText.setOnClickListener(this);
		newestText.setOnClickListener(this);
		priceText.setOnClickListener(this);
		salesText.setOnClickListener(this);
		screenText.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		backIcon.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		filterText.setOnClickListener(this);
		selectedKeysLayout = (FlowLayout) findViewById(R.id.fl_selected_key);
		selectKeyLayout = (RelativeLayout) findViewById(R.id.rl_select_key);

		// 用于缺省无数据页面的提示
		emptyMessage = (TextView) findViewById(R.id.tv_msg_no_goods);

		// 价格箭头及人气、最新、价格、销量筛选标签的下划线对象
		arrowPriceDown = (ImageView) findViewById(R.id.iv_arrow_price_down_selected);
		arrowPriceUp = (ImageView) findViewById(R.id.iv_arrow_price_up_selected);
		viewHxNewest = findViewById(R.id.view_hx_newest);
		viewHxPopular = findViewById(R.id.view_hx_popular);
		viewHxSales = findViewById(R.id.view_hx_sales);
		viewHxPrice = findViewById(R.id.view_hx_price);
	}

	/**
	 * 初始化数据<br>
	 */
	private void initData() {
		// Any views already in the container are removed before the list is added, so the list is
		// its only child.
		if (dataContainer != null) {
			dataContainer.removeAllViews();
			dataContainer.addView(listView);
		}
		// 获取所传过来的要搜索的商品关键字
		searchKey = getIntent().getStringExtra("search_key");
		if (!TextUtils.isEmpty(searchKey)) {
			selectKeyText.setText(searchKey);
		}
		// 清空之前筛选条件下的参数集合
		application.paramRows = null;
		// application.paramRows was cleared just before this, so the filter popup stays closed
		// until this screen's own response brings new parameter rows.
		categoryId = getIntent().getStringExtra("category_id");
		// 区别按分类搜索和按关键字搜索
		searchMark = getIntent().getIntExtra("mark", 0);

		// 发起网络请求
		if (NetworkUtil.isNetworkAvailable(context)) {
			noNetworkView.setVisibility(View.GONE);
			// The first request always uses the keyword constructor with no sort and no price
			// range; searchMark still decides inside run whether "kw" is sent.
			showLoading();
			new SearchTask(searchKey, categoryId, null, pageSize,
					String.valueOf(pageNo), null, null, searchMark).start();
		} else {
			noNetworkView.setVisibility(View.VISIBLE);
			dataContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Starts page one again with the current sort and price range. Both branches clear goodsList
	 * first, so the handler rebuilds the list from scratch.
	 */
	@Override
	public void onRefresh() {
		// 下拉刷新加载最新的数据
		if (searchMark == 1) {
			showLoading();
			goodsList.clear();
			pageNo = 1;
			new SearchTask(categoryId, sortOrder, pageSize, null, minPrice,
					maxPrice, searchMark).start();
		} else {
			showLoading();
			goodsList.clear();
			pageNo = 1;
			new SearchTask(searchKey, categoryId, sortOrder, pageSize, null,
					minPrice, maxPrice, searchMark).start();
		}

		// Runs as soon as the thread has started, so the pull header resets without waiting for
		// the response.
		listView.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		// 上拉加载下一页的数据
		loadingMore = 1;
		// pageNo goes up before the bound check and stays there. With totalPages 3 and pageNo 3 it
		// becomes 4, a toast is shown and no request is sent.
		pageNo++;
		if (searchMark == 1) {
			// totalPages is written by the last SearchTask on its own thread; it starts at 1 and
			// can become 0 when the server reports a total of 0.
			if (pageNo <= totalPages) {
				showLoading();
				new SearchTask(categoryId, sortOrder, pageSize,
						String.valueOf(pageNo), minPrice, maxPrice, searchMark)
						.start();
			} else {
				ToastUtil.showToast(context, "没有更多了");
			}
		} else {
			if (pageNo <= totalPages) {
				showLoading();
				new SearchTask(searchKey, categoryId, sortOrder, pageSize,
						String.valueOf(pageNo), minPrice, maxPrice, searchMark)
						.start();
			} else {
				ToastUtil.showToast(context, "没有更多了");
			}
		}
		listView.stopLoadMore();
	}

	@Override
	public void onClick(View v) {
		// Each sort tab clears goodsList, returns to page 1, updates the tab highlight and starts
		// a new search with its sort code: popularity "10", newest "20", price "40" or "30", sales
		// "50".
		switch (v.getId()) {
		case R.id.left_imageview_id: // 返回
			finish();
			// 取消正在显示的Toast
			ToastUtil.cancelToast();
			break;
		case R.id.iv_left_back: // 返回
			finish();
			break;
		case R.id.rl_search: // 搜索框（进入搜索界面）
			startActivity(new Intent(this, SearchActivity.class));
			finish();
			break;
		case R.id.tv_filter: // 筛选（右边按钮）
			emptyMessage.setText("暂无此商品");
			showScreenPopup();
			break;
		case R.id.activity_commodity_search_popularity:// 人气
			goodsList.clear();
			showLoading();
			pageNo = 1;
			updateSortTab(R.id.view_hx_popular);
			sortOrder = "10";
			if (searchMark == 1) {
				new SearchTask(categoryId, sortOrder, pageSize,
						String.valueOf(pageNo), minPrice, maxPrice, searchMark)
						.start();
			} else {
				// In keyword mode the tabs send no category id and force mode 0, even though the
				// first request sent categoryId.
				new SearchTask(searchKey, null, sortOrder, pageSize,
						String.valueOf(pageNo), minPrice, maxPrice, 0).start();
			}
			break;
		case R.id.activity_commodity_search_newest: // 最新
			goodsList.clear();
			showLoading();
			pageNo = 1;
			updateSortTab(R.id.view_hx_newest);
			sortOrder = "20";
			if (searchMark == 1) {
				new SearchTask(categoryId, sortOrder, pageSize,
						String.valueOf(pageNo), minPrice, maxPrice, searchMark)
						.start();
			} else {
				new SearchTask(searchKey, null, sortOrder, pageSize,
						String.valueOf(pageNo), minPrice, maxPrice, 0).start();
			}
			break;
		case R.id.activity_commodity_search_price: // 价格
			goodsList.clear();
			showLoading();
			pageNo = 1;
			updateSortTab(R.id.activity_commodity_search_price);

			// The visibility of the two price arrows is the only record of the price direction.
			// The first click shows the down arrow with "40", and later clicks swap between up
			// with "30" and down with "40". Other tabs hide both arrows, so the next price click
			// counts as a first click again.
			if (arrowPriceDown.getVisibility() == View.GONE
					&& arrowPriceUp.getVisibility() == View.GONE) { // 首次点击价格
				arrowPriceDown.setVisibility(View.VISIBLE);
				arrowPriceUp.setVisibility(View.GONE);
				sortOrder = "40";
			} else if (arrowPriceDown.getVisibility() == View.VISIBLE
					&& arrowPriceUp.getVisibility() == View.GONE) { // 再次点击价格，切换排序方向
				arrowPriceDown.setVisibility(View.GONE);
				arrowPriceUp.setVisibility(View.VISIBLE);
				sortOrder = "30";
			} else if (arrowPriceDown.getVisibility() == View.GONE
					&& arrowPriceUp.getVisibility() == View.VISIBLE) { // 再次点击价格，切换排序方向
				arrowPriceDown.setVisibility(View.VISIBLE);
				arrowPriceUp.setVisibility(View.GONE);
				sortOrder = "40";
			}

			if (searchMark == 1) {
				new SearchTask(categoryId, sortOrder, pageSize,
						String.valueOf(pageNo), minPrice, maxPrice, searchMark)
						.start();
			} else {
				new SearchTask(searchKey, null, sortOrder, pageSize,
						String.valueOf(pageNo), minPrice, maxPrice, 0).start();
			}
			break;
		case R.id.activity_commodity_search_sales: // 销量
			goodsList.clear();
			showLoading();
			pageNo = 1;
			updateSortTab(R.id.view_hx_sales);
			sortOrder = "50";
			if (searchMark == 1) {
				new SearchTask(categoryId, sortOrder, pageSize,
						String.valueOf(pageNo), minPrice, maxPrice, searchMark)
						.start();
			} else {
				new SearchTask(searchKey, null, sortOrder, pageSize,
						String.valueOf(pageNo), minPrice, maxPrice, 0).start();
			}
			break;
		case R.id.activity_commodity_search_screen: // 筛选
			showScreenPopup();
			break;

		default:
			break;
		}
	}

	/**
	 * 显示筛选布局<br>
	 */
	private void showScreenPopup() {
		// 筛选参数已加载时才显示筛选弹窗
		if (application.paramRows != null) {
			// Opening the filter clears the tab highlight and sortOrder, so later sorting is
			// reset. The listeners are attached again each time the popup opens.
			updateSortTab(R.id.activity_commodity_search_screen);
			sortOrder = null;

			// 对列筛选项表的条目注册点击事件
			screenPopup.filterList
					.setOnItemClickListener(new PriceRangeItemClickListener(this));
			// 对筛选确定按钮setonclick事件
			screenPopup.confirmButton
					.setOnClickListener(new PriceRangeConfirmListener(this));
			// 弹窗水平居中
			WindowManager wm = (WindowManager) this
					.getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			// Centres the popup on the screen width. For example, with a 1080 px display and a 600
			// px popup, xPos = 540 - 300 = 240, which is used as the x offset for the drop-down
			// under the title bar.
			int xPos = width / 2 - screenPopup.getWidth() / 2;
			Log.i("coder", "xPos:" + xPos);
			screenPopup.showAsDropDown(titleLayout, xPos, 0);
		} else {
			ToastUtil.showToast(context, "筛选列表暂无数据");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) { // 跳转到商品详情界面
		// List positions are one ahead of goodsList because of the header row. Position 1 opens
		// goodsList.get(0), and position 0 would ask for index -1.
		System.out.println("条目点击位置：" + position);
		Intent intent = new Intent(this, TransferActivity.class);
		// 列表第 0 项为头部，故取 position - 1
		intent.putExtra("goods_id", goodsList.get(position - 1).goods_id);
		intent.putExtra("goods_imageurl", goodsList.get(position - 1).goods_image);
		intent.putExtra("goods_name", goodsList.get(position - 1).goods_name);
		intent.putExtra("goods_price", goodsList.get(position - 1).goods_price);
		startActivity(intent);
	}

	/**
	 * 显示选择的关键字<br>
	 */
	final void showSelectedKeys() {
		// Rebuilds the keyword chips from selectedKeys each time it is called. A null or empty
		// array hides the whole row instead.
		if (selectedKeys != null && selectedKeys.length > 0) {
			selectKeyLayout.setVisibility(View.VISIBLE);
			selectedKeysLayout.removeAllViews();

			// 设置MarginLayoutParams（流布局，这4个属性设置4个方向的margin）
			ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// One MarginLayoutParams object with pixel margins is shared by every chip added in
			// the loop.
			lp.bottomMargin = 5;
			lp.topMargin = 13;
			lp.leftMargin = 13;
			lp.rightMargin = 5;

			for (int i = 0; i < selectedKeys.length; i++) {
				View view = View.inflate(context,
						R.layout.fl_selected_key, null);
				TextView textView = (TextView) view
						.findViewById(R.id.tv_select_key);
				ImageView imageView = (ImageView) view
						.findViewById(R.id.iv_clear_key);

				textView.setText(selectedKeys[i]);

				selectedKeysLayout.addView(view, lp);
				// 删除图标点击事件
				imageView.setOnClickListener(new HistoryItemRemoveListener(this,
						textView));
			}
		} else {
			selectKeyLayout.setVisibility(View.GONE);
		}
	}

	/** 底价 */
	String minPrice = null;
	/** 高价 */
	String maxPrice = null;

	/**
	 * 更新排序标签的选中状态<br>
	 * 
	 * @param type
	 */
	private void updateSortTab(int type) {
		// The price case does not touch the price arrows, so onClick can still read the previous
		// direction from them. The other cases hide both arrows. The screen case leaves no tab red
		// and shows no underline.
		switch (type) {
		case R.id.view_hx_popular: // 人气
			viewHxPopular.setVisibility(View.VISIBLE);
			viewHxNewest.setVisibility(View.GONE);
			viewHxSales.setVisibility(View.GONE);
			viewHxPrice.setVisibility(View.GONE);
			// 价格箭头
			arrowPriceDown.setVisibility(View.GONE);
			arrowPriceUp.setVisibility(View.GONE);
			popularityText.setTextColor(Color.parseColor("#FF0000"));
			newestText.setTextColor(Color.parseColor("#333333"));
			priceText.setTextColor(Color.parseColor("#333333"));
			salesText.setTextColor(Color.parseColor("#333333"));
			break;
		case R.id.view_hx_newest: // 最新
			viewHxPopular.setVisibility(View.GONE);
			viewHxNewest.setVisibility(View.VISIBLE);
			viewHxSales.setVisibility(View.GONE);
			viewHxPrice.setVisibility(View.GONE);
			// 价格箭头
			arrowPriceDown.setVisibility(View.GONE);
			arrowPriceUp.setVisibility(View.GONE);
			popularityText.setTextColor(Color.parseColor("#333333"));
			newestText.setTextColor(Color.parseColor("#FF0000"));
			priceText.setTextColor(Color.parseColor("#333333"));
			salesText.setTextColor(Color.parseColor("#333333"));
			break;
		case R.id.activity_commodity_search_price: // 价格
			viewHxPopular.setVisibility(View.GONE);
			viewHxNewest.setVisibility(View.GONE);
			viewHxSales.setVisibility(View.GONE);
			viewHxPrice.setVisibility(View.VISIBLE);
			popularityText.setTextColor(Color.parseColor("#333333"));
			newestText.setTextColor(Color.parseColor("#333333"));
			salesText.setTextColor(Color.parseColor("#333333"));
			priceText.setTextColor(Color.parseColor("#FF0000"));
			break;
		case R.id.view_hx_sales: // 销量
			viewHxPopular.setVisibility(View.GONE);
			viewHxNewest.setVisibility(View.GONE);
			viewHxSales.setVisibility(View.VISIBLE);
			viewHxPrice.setVisibility(View.GONE);
			// 价格箭头
			arrowPriceDown.setVisibility(View.GONE);
			arrowPriceUp.setVisibility(View.GONE);
			popularityText.setTextColor(Color.parseColor("#333333"));
			newestText.setTextColor(Color.parseColor("#333333"));
			priceText.setTextColor(Color.parseColor("#333333"));
			salesText.setTextColor(Color.parseColor("#FF0000"));
			break;
		case R.id.activity_commodity_search_screen: // 筛选
			viewHxPopular.setVisibility(View.GONE);
			viewHxNewest.setVisibility(View.GONE);
			viewHxSales.setVisibility(View.GONE);
			viewHxPrice.setVisibility(View.GONE);
			// 价格箭头
			arrowPriceDown.setVisibility(View.GONE);
			arrowPriceUp.setVisibility(View.GONE);
			popularityText.setTextColor(Color.parseColor("#333333"));
			newestText.setTextColor(Color.parseColor("#333333"));
			salesText.setTextColor(Color.parseColor("#333333"));
			priceText.setTextColor(Color.parseColor("#333333"));
			break;
		}
	}

	/**
	 * 显示加载对话框<br>
	 */
	final void showLoading() {
		// The dialog is created once and shown again on later calls. Within this class it is only
		// dismissed in onBackPressed.
		if (loadingDialog == null) {
			loadingDialog = LoadingDialogs.createProgressDialog(context,
					"拼命加载中...");
			loadingDialog.show();
		} else {
			loadingDialog.show();
		}
	}
	@Override
	public void onBackPressed() {
		// While the loading dialog is showing, Back only closes the dialog and the activity stays.
		// The running SearchTask is not stopped and still posts its result.
		ToastUtil.cancelToast();
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 搜索任务<br>
	 * 
	 */
	class SearchTask extends Thread {
		/**
		 * page is the page size sent as "apage", and nowPage is the page number sent as "nowPage".
		 * mode 1 means category search.
		 */
		private String keyword;
		private String categoryId;
		private String sort;
		private String page;
		private String nowPage;
		private int mode;
		private String minPrice;
		private String maxPrice;

		public SearchTask(String keyword, String categoryId, String sort,
				String page, String nowPage, String minPrice, String maxPrice,
				int mode) {
			this.categoryId = categoryId;
			this.minPrice = minPrice;
			this.maxPrice = maxPrice;
			this.keyword = keyword;
			this.sort = sort;
			this.page = page;
			this.nowPage = nowPage;// 当前页
			this.mode = mode;
		}

		/**
		 * Category-search constructor: keyword stays null and is not sent, because mode 1 omits
		 * "kw".
		 */
		public SearchTask(String categoryId, String sort, String page,
				String nowPage, String minPrice, String maxPrice, int mode) {
			this.categoryId = categoryId;
			this.sort = sort;
			this.page = page;
			this.nowPage = nowPage;// 当前页
			this.minPrice = minPrice;
			this.maxPrice = maxPrice;
			this.mode = mode;
		}

		@Override
		public void run() {
			// Runs on the worker thread. It writes totalCount, totalPages, attrNames, searchResult
			// and application.paramRows directly and sends one message to the handler.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			StringBuffer url = new StringBuffer();
			try {
				if (mode == 1) {
					params.add(new BasicNameValuePair("category_id", categoryId));
					params.add(new BasicNameValuePair("sort", sort));
					params.add(new BasicNameValuePair("min_price", minPrice));
					params.add(new BasicNameValuePair("max_price", maxPrice));
					params.add(new BasicNameValuePair("apage", page));
					params.add(new BasicNameValuePair("nowPage", nowPage));
				} else {
					params.add(new BasicNameValuePair("category_id", categoryId));
					params.add(new BasicNameValuePair("kw", keyword));
					params.add(new BasicNameValuePair("sort", sort));
					params.add(new BasicNameValuePair("min_price", minPrice));
					params.add(new BasicNameValuePair("max_price", maxPrice));
					params.add(new BasicNameValuePair("apage", page));
					params.add(new BasicNameValuePair("nowPage", nowPage));
				}

				url.append("http://mapi.shop.example/").append(
						"goods/goods/search.do/");
				// A null reply is treated as a network failure. Any other reply is parsed as a
				// JSON object.
				String json = HttpUtil.postForm(url.toString(), params);
				Log.i("SearchDetailActivity", String.valueOf(json));

				if (json != null) {
					JSONObject obj = new JSONObject(json);
					if (obj.has("goods_list")) {
						String goodsListString = obj.getString("goods_list");
						// A goods_list text of two characters or fewer, such as "{}" or "[]",
						// counts as no results. The page count is then left as it was.
						if (goodsListString.length() > 2) {
							JSONObject goodsListObj = new JSONObject(
									goodsListString);
							if (goodsListObj.has("total")) {
								totalCount = goodsListObj.getInt("total");
								// 计算出总的页数
								Log.i("bbb", page);
								int size = Integer.parseInt(page);
								// Ceiling division: a total of 23 with page size "10" gives (23 +
								// 9) / 10 = 3 pages. A page size of "0" throws, and the catch
								// below reports it as an error.
								totalPages = (totalCount + size - 1) / size;
								Log.e(tag, "作业总数目 total=" + totalCount + ",总页数 pageSize="
										+ totalPages);
							}
						}
					}
					// The filter data is only replaced when param_rows is present, not the text
					// "null" and not empty. Otherwise the earlier value in application.paramRows
					// stays in place.
					if (obj.has("param_rows")
							&& !"null".equals(obj.getString("param_rows"))
							&& obj.getJSONArray("param_rows").length() != 0) {
						application.paramRows = obj.getJSONArray("param_rows");
						attrNames = new String[obj.getJSONArray("param_rows")
								.length()];
						for (int i = 0; i < obj.getJSONArray("param_rows")
								.length(); i++) {
							String attr_name = obj.getJSONArray("param_rows")
									.getJSONObject(i).getString("attr_name");
							attrNames[i] = attr_name;
						}
					}
					// If the reply has no goods_list key, getString throws here, and the catch
					// sends MSG_LOAD_FAILED.
					if (obj.getString("goods_list").length() > 2) {

						Gson gson = new Gson();
						// The whole reply is mapped into SearchResultBean, not only the goods_list
						// part.
						searchResult = gson.fromJson(json, SearchResultBean.class);

						Message msg = Message.obtain();
						msg.what = MSG_DATA_LOADED;
						msg.obj = searchResult;
						handler.sendMessage(msg);
					} else {
						Message msg = Message.obtain();
						// An empty result uses what = 0 with an empty string, which matches
						// neither message constant.
						msg.what = 0;
						msg.obj = "";
						handler.sendMessage(msg);
					}
				} else {
					Message msg = Message.obtain();
					msg.what = MSG_LOAD_FAILED;
					msg.obj = "网络出现错误，请检查您的网络";
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				// JSON, number and HTTP failures all end here and reach the handler as
				// MSG_LOAD_FAILED with a generic text.
				e.getLocalizedMessage();
				Log.e(tag, String.valueOf(e.getLocalizedMessage()));
				Message msg = Message.obtain();
				msg.what = MSG_LOAD_FAILED;
				msg.obj = "错误";
				handler.sendMessage(msg);
			}

			// This thread was built without a Runnable, so Thread.run has no work to do here.
			super.run();
		}
	}
}
