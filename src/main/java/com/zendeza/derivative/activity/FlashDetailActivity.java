/*
 * Shows the goods of one flash-sale entry in a grid, under a header view with the entry's picture,
 * brand logo, name and discount, and lets the user re-sort by default, price or discount order and
 * page in more items from the footer. onCreate reads the intent extras, wires the views, then
 * starts a FlashDetailRefreshTask thread and the first GoodsListTask request at page 1 with no
 * sort order. GoodsListTask posts a form to the server, stores the returned rows in goodsRows and
 * the derived page count in totalPages, and reports the server flag to messageHandler as
 * Message.what. bindItemView fills the header and builds a GoodsAdapter2 over the shared
 * application.flashGoodsList. Sort taps and footer loads both go through loadGoodsList, sharing
 * pageIndex, sortOrder and totalPages.
 */
package com.zendeza.derivative.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dialog.LoadingDialogs;
import app.dialog.ToastUtil;
import app.http.HttpUtil;
import imageloader.ImageLoader;
import core.ViewInjector;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.MainActivity;
import com.zendeza.derivative.R;
import com.zendeza.derivative.adapter.GoodsAdapter2;
import com.zendeza.derivative.pullrefreshview.AbPullToRefreshView;
import com.zendeza.derivative.view.MyHeaderGridView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 闪购细类商品列表
 */
public class FlashDetailActivity extends DerivativeActivity 
	implements View.OnClickListener, AbPullToRefreshView.OnFooterLoadListener{

	private ImageView leftImage;
	private ImageView brandImage;
	private TextView discountText;
	private TextView goodsNameText;
	TextView surplusTimeText;
	
	private String goodsTitle;
	private String goodsName;
	
	@ViewInject(R.id.tv_flash_content_linearlayout)//整个布局，刷新用
	private AbPullToRefreshView refreshView;
	Dialog loadingDialog;
	GoodsAdapter2 goodsAdapter;
	String endTime;

	//界面上方标题栏按钮
	private ImageView rightImage;
	private ImageView goodsImage;
	
	//默认和价格排序、折扣排序
	@ViewInject(R.id.tv_flash_default)
	private TextView defaultTab; //默认标签
	@ViewInject(R.id.view_flash_default)
	private View defaultLine;
	@ViewInject(R.id.view_flash_price)
	private View priceLine;
	@ViewInject(R.id.view_flash_discount)
	private View discountLine;
	@ViewInject(R.id.tv_flash_price_sort)
	private TextView priceSortTab; //价格排序标签
	@ViewInject(R.id.iv_arrow_price_down_selected)
	private ImageView priceDownSelectedArrow; //商品价格降序小箭头-选中
	@ViewInject(R.id.tv_flash_discount)
	private TextView discountTab; //折扣排序标签
	@ViewInject(R.id.iv_arrow_discount_down_selected)
	private ImageView discountDownSelectedArrow; //折扣降序小箭头-选中
	

	MyHeaderGridView goodsGrid;//瀑布流效果当中的listview
	@ViewInject(R.id.iv_arrow_price_down_normal)
	private ImageView priceDownNormalArrow; //商品价格降序小箭头-正常状态
	@ViewInject(R.id.iv_arrow_discount_up_normal)
	private ImageView discountUpNormalArrow; //折扣升序小箭头-正常状态
	//三个可以点击的布局
	@ViewInject(R.id.tv_flash_price_sort_relativelayout)
	private RelativeLayout priceSortLayout;
	@ViewInject(R.id.tv_flash_default_relativelayout)
	private RelativeLayout defaultLayout;
	@ViewInject(R.id.tv_flash_discount_relativelayout)
	private RelativeLayout discountLayout;

	private View headerView; //头视图，需要放置入gridview中

	private String adImageUrl;
	
	private ImageLoader imageLoader;
	/**
	 * Starts at 1, so a footer pull before any response arrives moves pageIndex to 2, fails the 2
	 * <= 1 check and only shows the "no more" toast.
	 */
	private int totalPages = 1;
	private int totalCount = 0;
	private String pageSize = "10";

	private SharedPreferences prefs;
	/**
	 * One-based page number, sent to the server as the nowPage string.
	 */
	int pageIndex = 1;
	int loadMore = 0;
	/**
	 * Volatile because GoodsListTask writes it from its own thread; it is replaced only when a
	 * response has at least one row, so an empty page keeps the previous rows.
	 */
	volatile JSONArray goodsRows = new JSONArray();

	/**
	 * Null means default order; otherwise "20", "30", "40" or "50". The field keeps the active
	 * order so footer loads request further pages in that same order.
	 */
	private String sortOrder = null;
	private String goodsId = null;

	boolean isActive = true;

	private String brand;
	private String discount;
	private View titleBar;
	private TextView titleText;
	

	/**
	 * @Description: 初始化视图
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_flash_detail);
		ViewInjector.inject(this);//自己封装的ViewInject

		/*设置标题样式*/
		titleBar = findViewById(R.id.activity_login_title_parent);
		titleText = (TextView)titleBar.findViewById(R.id.title_textview);
		leftImage = (ImageView)titleBar.findViewById(R.id.left_imageview_id);
		rightImage = (ImageView)titleBar.findViewById(R.id.right_imageview_id);
		leftImage.setOnClickListener(FlashDetailActivity.this);
		defaultLayout.setOnClickListener(FlashDetailActivity.this);
		priceSortLayout.setOnClickListener(FlashDetailActivity.this);
		discountLayout.setOnClickListener(FlashDetailActivity.this);
		rightImage.setOnClickListener(this);
		
		rightImage.setImageResource(R.drawable.shouye_flash);
		
		headerView = LayoutInflater.from(context).inflate(R.layout.pager_flash_sales_list_item, null);//品牌头视图内容
		// The default tab hides all four sort arrows, so the first tap on the price or discount
		// tab falls into the "both GONE" branch and starts with descending order.
		selectTab(R.id.tv_flash_default);//选中默认标签
		
		goodsImage = (ImageView)headerView.findViewById(R.id.iv_falsh_sales_good);
		brandImage = (ImageView)headerView.findViewById(R.id.iv_shangbiao);
		discountText = (TextView)headerView.findViewById(R.id.tv_flash_good_discount);//折扣
		goodsNameText = (TextView)headerView.findViewById(R.id.tv_flash_good_name);//头视图的商品名
		surplusTimeText = (TextView)headerView.findViewById(R.id.tv_surplus_time);//头视图的剩余时间
		
		refreshView= (AbPullToRefreshView) this.findViewById(R.id.tv_flash_content_linearlayout);//加入刷新控件
		
		refreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		
		goodsGrid = (MyHeaderGridView)findViewById(R.id.tv_flash_content_gridview);
		goodsGrid.setOnItemClickListener(new GoodsItemClickListener());//设置商品列表点击
		
		// Used only by the right title button, which writes return_state before opening
		// MainActivity.
		prefs =context.getSharedPreferences("app_data_store", Context.MODE_PRIVATE);//获取配置信息的参数
		imageLoader = new ImageLoader(context);
		
		goodsName = getIntent().getStringExtra("flash_good_name");//获取商品名称
		titleText.setText(goodsName);//设置标题
		goodsId = getIntent().getStringExtra("flash_good_id");
		adImageUrl=getIntent().getStringExtra("adimg");
		endTime = getIntent().getStringExtra("endTime");
		brand = getIntent().getStringExtra("brand");
		discount = getIntent().getStringExtra("discount");
		
		// Pull-down refresh is off; new data comes only from the sort tabs and footer loading.
		refreshView.setPullRefreshEnable(false);
		refreshView.setOnFooterLoadListener(this);
		
		leftImage.setImageResource(R.drawable.top_back);
		goodsGrid.addHeaderView(headerView);//加入品牌头视图
		
		// Two background jobs start together: the FlashDetailRefreshTask thread and the first page
		// request with a null sort order.
		startDataLoad();
		loadGoodsList(goodsId, null, pageSize, String.valueOf(pageIndex));
	}

	private void startDataLoad() {
		
		(new Thread(new FlashDetailRefreshTask(this))).start();
	}

	

	final void bindItemView() {
		
		//品牌头视图
		imageLoader.displayImage(goodsImage, "http://img.store.example/chk.php?path="+adImageUrl);
		goodsNameText.setText(goodsName);//头视图商品名称
		imageLoader.displayImage(brandImage, "http://img.store.example/chk.php?width=160&height=160&decode=1&path="+brand);//头视图商品品牌
		// The discount label is hidden for an empty value and for exactly "10.0" or "0.0"; for
		// example "8.5" is shown as "8.5折".
		if(!TextUtils.isEmpty(discount)){
			if("10.0".equals(discount)||"0.0".equals(discount)){
				discountText.setVisibility(View.GONE);
			}else{
				if(discount.contains(".")){
					discountText.setVisibility(View.VISIBLE);
					discountText.setText(discount+"折");//头视图商品折扣
				}else{
					discountText.setVisibility(View.VISIBLE);
					discountText.setText(discount+"折");//头视图商品折扣
				}
			}
		}else{
			discountText.setVisibility(View.GONE);
		}
		// Reads the shared application.flashGoodsList at call time; every onClick sets that field
		// to null, so the grid shows whatever it holds when this method runs.
		goodsAdapter = new GoodsAdapter2(FlashDetailActivity.this, application.flashGoodsList);//解析得到的商品列表数据
		goodsGrid.setAdapter(goodsAdapter);
		goodsAdapter.notifyDataSetChanged();
		
	}
	
	
	//三个可点击的文本标签监听
	@Override
	public void onClick(View view) {
		// Cleared on every click, including back and home, before the switch picks a branch.
		application.flashGoodsList = null;
		switch(view.getId()) {
		case R.id.left_imageview_id:
			ToastUtil.cancelToast();
			finish();
			break;
		case R.id.right_imageview_id:
			Intent intent = new Intent(context, MainActivity.class);
			// commit writes return_state synchronously, so the value is stored before MainActivity
			// starts.
			prefs.edit().putString("return_state", "0").commit();
			startActivity(intent);
			finish();
			
			break;
		case R.id.tv_flash_default_relativelayout: {
			//默认按钮
			selectTab(R.id.tv_flash_default);//选中标签
			// Paging restarts at page 1 whenever the order changes, and the old adapter is dropped
			// until new data is bound.
			pageIndex = 1;
			application.flashGoodsList = null;
			goodsAdapter = null;
			sortOrder = null;
			loadGoodsList(goodsId, null, pageSize, String.valueOf(pageIndex));//默认方式获取
			break;
		} 
		case R.id.tv_flash_price_sort_relativelayout: {
			//价格排序按钮
			selectTab(R.id.tv_flash_price_sort);//选中标签
			pageIndex = 1;
			application.flashGoodsList = null;
			goodsAdapter = null;
			// Price arrows cycle through three states. Both hidden (tab just selected) gives "30",
			// descending-selected gives "20", and normal gives "30" again. Taps go 30, 20, 30, and
			// so on. selectTab leaves these arrows alone for the price tab, which is what lets the
			// toggle read the previous state.
			if (priceDownSelectedArrow.getVisibility() == View.GONE && priceDownNormalArrow.getVisibility() == View.GONE) {
				//如果都不可见则第一次默认需要降序排列
				priceDownSelectedArrow.setVisibility(View.VISIBLE);
				priceDownNormalArrow.setVisibility(View.GONE);
				sortOrder = "30";//降序
			} else if (priceDownSelectedArrow.getVisibility() == View.VISIBLE && priceDownNormalArrow.getVisibility() == View.GONE) {
				priceDownSelectedArrow.setVisibility(View.GONE);
				priceDownNormalArrow.setVisibility(View.VISIBLE);
				sortOrder = "20";//升序
			} else if (priceDownSelectedArrow.getVisibility() == View.GONE && priceDownNormalArrow.getVisibility() == View.VISIBLE) {
				priceDownSelectedArrow.setVisibility(View.VISIBLE);
				priceDownNormalArrow.setVisibility(View.GONE);
				sortOrder = "30";//降序
			}
			loadGoodsList(goodsId, sortOrder, pageSize, String.valueOf(pageIndex));//按价格排序获取
			break;
		}
		case R.id.tv_flash_discount_relativelayout: {
			//折扣排序按钮
			selectTab(R.id.tv_flash_discount);//选中标签
			pageIndex = 1;
			application.flashGoodsList = null;
			goodsAdapter = null;
			// Same three-state cycle as price, with "40" for descending and "50" for ascending.
			// Coming back from another tab hides both arrows, so the cycle restarts at "40".
			if (discountDownSelectedArrow.getVisibility() == View.GONE && discountUpNormalArrow.getVisibility() == View.GONE) {
				//如果都不可见则第一次默认需要降序排列
				discountDownSelectedArrow.setVisibility(View.VISIBLE);
				discountUpNormalArrow.setVisibility(View.GONE);
				sortOrder = "40";//降序
			} else if (discountDownSelectedArrow.getVisibility() == View.VISIBLE && discountUpNormalArrow.getVisibility() == View.GONE) {
				discountDownSelectedArrow.setVisibility(View.GONE);
				discountUpNormalArrow.setVisibility(View.VISIBLE);
				sortOrder = "50";//升序
			} else if (discountDownSelectedArrow.getVisibility() == View.GONE && discountUpNormalArrow.getVisibility() == View.VISIBLE) {
				discountDownSelectedArrow.setVisibility(View.VISIBLE);
				discountUpNormalArrow.setVisibility(View.GONE);
				sortOrder = "40";//降序
			}
			loadGoodsList(goodsId, sortOrder, pageSize, String.valueOf(pageIndex));//按折扣排序获取
			break;
		}
		}
	}

	/**
	 * 商品列表获取.
	 *
	 * sortOrder: "20" : 升序  "30" : 降序  "40" : 折扣降序  "50" : 折扣升序
	 * pageSize: 每页显示的商品表数量
	 * pageIndex: 当前页.
	 */
	private void loadGoodsList(String categoryId, String sortOrder, String pageSize, String pageIndex) {
		//goodAdapter在第一次显示gridview的时候是为null的
		showLoading();
		(new GoodsListTask(categoryId, sortOrder, pageSize, pageIndex)).start();
	}

	/*设置标签的选中样式*/
	private void selectTab(int tabId) {
		// The selected tab turns red (0xffff0000) and the others grey (0xff888888). Each case
		// hides only the other tabs' arrows and leaves its own for onClick to toggle.
		switch(tabId) {
		case R.id.tv_flash_default: //默认
			defaultLine.setVisibility(View.VISIBLE);
			discountLine.setVisibility(View.GONE);
			priceLine.setVisibility(View.GONE);
			defaultTab.setTextColor(0xffff0000);
			discountTab.setTextColor(0xff888888);
			priceSortTab.setTextColor(0xff888888);
			discountDownSelectedArrow.setVisibility(View.GONE);
			discountUpNormalArrow.setVisibility(View.GONE);
			priceDownSelectedArrow.setVisibility(View.GONE);
			priceDownNormalArrow.setVisibility(View.GONE);
			break;
		case R.id.tv_flash_price_sort: //价格排序
			defaultLine.setVisibility(View.GONE);
			discountLine.setVisibility(View.GONE);
			priceLine.setVisibility(View.VISIBLE);
			defaultTab.setTextColor(0xff888888);
			discountTab.setTextColor(0xff888888);
			priceSortTab.setTextColor(0xffff0000);
			discountDownSelectedArrow.setVisibility(View.GONE);
			discountUpNormalArrow.setVisibility(View.GONE);
			break;
		case R.id.tv_flash_discount: //折扣排序
			defaultLine.setVisibility(View.GONE);
			priceLine.setVisibility(View.GONE);
			defaultTab.setTextColor(0xff888888);
			discountTab.setTextColor(0xffff0000);
			priceSortTab.setTextColor(0xff888888);
			discountLine.setVisibility(View.VISIBLE);
			priceDownSelectedArrow.setVisibility(View.GONE);
			priceDownNormalArrow.setVisibility(View.GONE);
			break;
		}
	}

	private void showLoading() {
		// The dialog is created once and then reused by later loads.
		if (loadingDialog == null) {
			loadingDialog = LoadingDialogs.createProgressDialog(context, "拼命加载中...");//自定义的加载
			loadingDialog.show();
		} else {
			loadingDialog.show();
		}
	}

	/**
	 * Both handlers get this activity; GoodsListTask sends its results only to messageHandler.
	 */
	Handler timeHandler = new FlashDetailHandler(this);

	@SuppressLint("HandlerLeak")
	protected Handler messageHandler = new FlashDetailHandler2(this);

	/*监听器，点击中间的列表选项*/
	class GoodsItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Position 0 is the brand header view, so a tap on it opens nothing.
			if(position != 0) {
				//按住不是头视图点击进入
				try {
					// The grid position is shifted by 2 to index the adapter, so grid position 2
					// maps to adapter item 0. Any exception, such as a null goodsAdapter after a
					// tab click or a missing key, is swallowed and the tap does nothing.
					JSONObject rowset = (JSONObject) goodsAdapter.getItem(position-2);
					String goodsPrice = rowset.getString("xianshi_price");
					String iamgeUrl = rowset.getString("goods_image");
					String goodsId = rowset.getString("goods_id");
					String productName = rowset.getString("goods_name");
					// Passes the product's id, image URL, name and xianshi_price to
					// TransferActivity as string extras.
					Intent intent = new Intent(FlashDetailActivity.this, TransferActivity.class);
					intent.putExtra("goods_id", goodsId);
					intent.putExtra("goods_imageurl", iamgeUrl);
					intent.putExtra("goods_name", productName);
					intent.putExtra("goods_price", goodsPrice);
					startActivity(intent);
				} catch(Exception e) {
					e.getLocalizedMessage();
				}
			}

		}
	}


	/**
	 * 请求服务器切割线程.
	 *     categoryId：商品类别id 
	 *     order："20":升序，"30":降序
	 *     pageSize :分页大小
	 *     nowPage :目前页
	 */
	class GoodsListTask extends Thread {
		private String categoryId;
		private String order;
		private String pageSize;
		private String nowPage;
		/**
		 * Takes the server's "flag" value and is sent unchanged as Message.what.
		 */
		private int resultFlag;

		public GoodsListTask(String categoryId, String order, String pageSize, String nowPage) {
			this.categoryId = categoryId;
			this.order = order;
			this.pageSize = pageSize;//每页多少个
			this.nowPage = nowPage;//第几页
		}

		@Override
		public void run() {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			StringBuffer strUrl = new StringBuffer();
			try {
				// The form fields are cid, order, apage (page size) and nowPage; order is null for
				// the default sort.
				params.add(new BasicNameValuePair("cid", categoryId));
				params.add(new BasicNameValuePair("order", order));
				params.add(new BasicNameValuePair("apage", pageSize));
				params.add(new BasicNameValuePair("nowPage", nowPage));
				strUrl.append("http://mapi.store.example/").append("promotion/flashSaleClass/goodsList.do");
				String result = HttpUtil.postForm(strUrl.toString(), params);
				Log.d(tag, result);
				if(result != null) {
					JSONObject datasets = new JSONObject(result);
					resultFlag = datasets.getInt("flag");
					totalCount = datasets.getJSONObject("list").getInt("total");
					// Ceiling division over the page size. For example, total 23 with size 10
					// gives (23 + 9) / 10 = 3 pages, and total 0 gives 0 pages.
					totalPages = (totalCount + Integer.parseInt(pageSize) - 1)/Integer.parseInt(pageSize);
					Log.e(tag, "闪购列表数据"+totalCount+"总页数"+totalPages);
					JSONArray jsonArray = datasets.getJSONObject("list").getJSONArray("rows");
					if(jsonArray.length()!=0){
						goodsRows=jsonArray;
					}
					Message msg = Message.obtain();//messageHandler
					msg.what = resultFlag;
					messageHandler.sendMessage(msg);//发送给消息到messageHandler
				} else {
					// A null response and any exception both send what 0 with the network error
					// text in obj; a successful parse sends no obj.
					Message msg = Message.obtain();
					msg.what = 0;
					msg.obj = "网络链接错误，请稍后重试";
					messageHandler.sendMessage(msg);
				}
			} catch(Exception e) {
				e.getLocalizedMessage();
				Message msg = Message.obtain();
				msg.what = 0;
				msg.obj = "网络链接错误，请稍后重试";
				messageHandler.sendMessage(msg);

			}

			super.run();
		}
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// pageIndex goes up before the check and is never rolled back. With totalPages 3 at page
		// 3, one pull makes it 4 and shows the toast, and the next pull makes it 5.
		loadMore = 1;
		pageIndex++;
		if(pageIndex <= totalPages) {
			showLoading();
			loadGoodsList(goodsId, sortOrder, pageSize, String.valueOf(pageIndex));
		} else {
			ToastUtil.showToast(context, "没有更多");
		}
		// The footer is finished right away, not when the requested page arrives.
		refreshView.onFooterLoadFinish();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Any pending toast is cancelled after the back navigation is handled.
		ToastUtil.cancelToast();
	}
}
