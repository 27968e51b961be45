/*
 * Shows the user's favourite goods in a swipeable list that loads one page at a time. When the
 * network is up, onCreate shows the loading dialog and starts LoadCollectTask for page 1. The task
 * posts the server flag as a Message to UserCollectHandler, which runs on the main thread. The
 * scroll listener asks for the next page when the list comes to rest on its last row.
 * DeleteCollectTask removes one favourite by goods id and posts its reply to the same handler.
 * Both tasks write activity fields such as totalCount, pageCount and collectRows from a background
 * thread.
 */
package com.zendeza.derivative.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import app.dialog.LoadingDialogs;
import app.dialog.ToastUtil;
import app.http.HttpUtil;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;
import com.zendeza.derivative.adapter.CollectAdapter;
import com.zendeza.derivative.toolUtil.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏夹
 * 
 *
 */
public class UserCollectActivity extends DerivativeActivity implements
		View.OnClickListener{
	
	/**
	 * The handler is created in a field initializer while the activity is built on the main
	 * thread, so messages from both background tasks are handled on that thread.
	 */
	@SuppressLint("HandlerLeak")
	protected Handler handler = new UserCollectHandler(this);
	
	private View titleParentView;
	Dialog loadingDialog;
	/**
	 * The load task replaces this with the rows array of the page it fetched last; it does not
	 * append to it.
	 */
	JSONArray collectRows = new JSONArray();
	View noNetworkView;
	private ImageView leftImageView;
	private LinearLayout dataListLayout;
	private TextView titleTextView;
	private Button tradeButton;
	SwipeMenuListView listView;
	CollectAdapter collectAdapter;
	private LayoutInflater inflater;
	private LinearLayout footerLayout = null;
	private TextView footerText = null;
	/**
	 * This is the adapter index of the last row on screen. onScroll keeps it updated and
	 * onScrollStateChanged reads it.
	 */
	private int lastVisibleItem;
	/**
	 * This is sent to the server as apage and also parsed to work out pageCount, so it must stay a
	 * whole-number string.
	 */
	private String pageSize = "10";
	/**
	 * This is the 1-based page number. The scroll listener raises it before each next-page
	 * request.
	 */
	int currentPage = 1;
	private int totalCount = 0;
	/**
	 * This is the number of pages derived from the server total. Paging stops once currentPage
	 * reaches it.
	 */
	private int pageCount = 0;
	LinearLayout nullLayout;
	private String isVirtual = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_collect);		
		initViews();
	}

	private void initViews() {
		inflater = LayoutInflater.from(this);
		titleParentView = findViewById(R.id.activity_login_title_parent);
		titleTextView = (TextView) titleParentView.findViewById(R.id.title_textview);
		leftImageView = (ImageView) titleParentView.findViewById(R.id.left_imageview_id);
		dataListLayout = (LinearLayout) findViewById(R.id.activity_user_collect_data_list_linearlayout);
		nullLayout = (LinearLayout) findViewById(R.id.null_linearlayout);
		tradeButton = (Button) findViewById(R.id.activity_shopping_cart_trade_button_id);
		noNetworkView = findViewById(R.id.ic_no_network);
		leftImageView.setOnClickListener(this);
		tradeButton.setOnClickListener(this);
		// The list is inflated without a parent, so it only appears on screen once initListView
		// adds it to dataListLayout.
		listView = (SwipeMenuListView) inflater.inflate(
				R.layout.address_listview_view, null);
		titleTextView.setText("");
		leftImageView.setImageResource(R.drawable.top_back);
		// Without network only the no-network view is shown and no request is made. The empty view
		// is shown when the condition below is false.
		if(NetworkUtil.isNetworkAvailable(context)){
			//网络可用
			noNetworkView.setVisibility(View.GONE);
			if(0!=application.collectList.length()||null!=application.collectList){
				showLoadingDialog();
				nullLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				new LoadCollectTask().execute(pageSize,String.valueOf(currentPage));
			}else{
				//列表为空
				nullLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
		}else{
			//网络不可用
			noNetworkView.setVisibility(View.VISIBLE);
			nullLayout.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
		}
		// The footer is built once here but is added to the list only while a further page is
		// loading.
		footerLayout = new LinearLayout(this);
		footerText = new TextView(this);
		footerText.setText("");
		footerText.setGravity(Gravity.CENTER);
		footerText.setTextSize(20.0F);
		footerLayout.addView(footerText, new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		footerLayout.setGravity(Gravity.CENTER);
		
		listView.setOnScrollListener(new ScrollListener());
		listView.setOnItemClickListener(new ItemClickListener());
	}

	/**
	 * Binds a new CollectAdapter over application.collectList, then swaps the current contents of
	 * dataListLayout for the list. It also attaches the swipe menu and its item-click listener.
	 * Each call builds a fresh adapter.
	 */
	final void initListView() {
		collectAdapter = new CollectAdapter(context,application.collectList);
		listView.setDividerHeight(3);
		listView.setAdapter(collectAdapter);
		if (this.dataListLayout != null) {
			this.dataListLayout.removeAllViews();
			this.dataListLayout.addView(this.listView);
		}
		UserCollectSwipeMenuCreator mSwipeMenuCreator = new UserCollectSwipeMenuCreator(this);
		listView.setMenuCreator(mSwipeMenuCreator);
		listView
				.setOnMenuItemClickListener(new UserCollectMenuItemClickListener(
						this));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.left_imageview_id:
			this.finish();
			ToastUtil.cancelToast();
			break;
		default:
			break;
		}
	}

	/**
	 * A delete dialog.
	 */
	final void showDeleteDialog(String id,int position) {
		final String delId = id;
		final int deletePosition = position;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("").setPositiveButton(android.R.string.ok,
				new DeleteFavoriteConfirmListener(this,delId,deletePosition)).setNegativeButton(android.R.string.cancel,
						new DismissDialogListener2(this))
				.create().show();
	}

	/**
	 * Creates the progress dialog the first time it is needed and reuses that one instance
	 * afterwards.
	 */
	final void showLoadingDialog()
	{
		if (loadingDialog == null)
		{
			loadingDialog = LoadingDialogs.createProgressDialog(context,
					"");
			loadingDialog.show();
		} else
		{
			loadingDialog.show();
		}
	}
	
	class ScrollListener implements AbsListView.OnScrollListener{

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Example: 10 rows in the adapter and lastVisibleItem 9 gives 9 + 1 == 10. With
			// currentPage 1 and pageCount 3, page 2 is requested once scrolling stops.
			if ((lastVisibleItem + 1 == view.getAdapter().getCount())
					&& (currentPage < pageCount)
					&& (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE))
			{
				currentPage++;
				listView.setSelection(lastVisibleItem);
				listView.addFooterView(footerLayout);
				showLoadingDialog();
				new LoadCollectTask().execute(pageSize,String.valueOf(currentPage));
			}

			// When the last page has been reached and is fully scrolled, the footer is taken off.
			if ((lastVisibleItem + 1 == view.getAdapter().getCount())
					&& (currentPage == pageCount)
					&& (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE))
			{
				footerText.setText("");
				listView.removeFooterView(footerLayout);
			}
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Example: firstVisibleItem 5 with 5 visible rows gives lastVisibleItem 9.
			lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
		}
		
	}
	
	class ItemClickListener implements AdapterView.OnItemClickListener{
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try
			{
				JSONObject object = (JSONObject) collectAdapter.getItem(position);
				String goodsid = object.getString("");
				object.getString("goods_name");
				object.getString("goods_price");
				// isVirtual is stored on the activity for each tapped item. Only goods_id is
				// passed on to TransferActivity.
				isVirtual = object.getString("is_virtual");
				object.getString("goods_image");
				
				Intent intent = new Intent(UserCollectActivity.this,TransferActivity.class);
				intent.putExtra("goods_id", goodsid);
				UserCollectActivity.this.startActivity(intent);
				
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			
		}
	}
	
	/**
	 * Fetches one page of favourites on a background thread. It stores the totals and rows on the
	 * activity and always posts a Message whose what is the server flag.
	 */
	class LoadCollectTask extends AsyncTask<String, Integer, String>
	{

		/**
		 * flag stays 0 if the reply has no flag, is null, or fails to parse.
		 */
		private int flag;

		@Override
		protected String doInBackground(String... params) {
			return loadCollectList(params);
		}
		
		protected String loadCollectList(String...params)
		{
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			StringBuffer requestUrl = new StringBuffer();
			// 封装参数
			try
			{
				paramList.add(new BasicNameValuePair("app_sessionid", application.extraText));
				paramList.add(new BasicNameValuePair("apage", pageSize));
				// Only params[1], the page number, is read. The page size comes from the pageSize
				// field.
				paramList.add(new BasicNameValuePair("nowPage", params[1]));
				requestUrl.append("http://mapi.example/").append("goods/goodsCollect/myList.do");
				String response = HttpUtil.postForm(requestUrl.toString(), paramList);
				Log.d(tag, "GetUserCollectTask =" + response);
				if (response != null)
				{
					JSONObject object = new JSONObject(response);
					if(object.has("flag")){
						flag = object.getInt("flag");
					}
					if (object.has("list"))
					{
						totalCount = object.getJSONObject("list").getInt("total");
						// This is a ceiling division. A total of 23 with pageSize 10 gives (23 +
						// 9) / 10 = 3 pages, and a total of 0 gives 0 pages.
						pageCount = (totalCount +Integer.parseInt(pageSize) -1)/Integer.parseInt(pageSize);
						Log.e(tag, totalCount + "" +pageCount);
						collectRows = object.getJSONObject("list").getJSONArray("rows");
					}
				}
			} catch (Exception e)
			{
				e.getLocalizedMessage();
			}
			// The message is posted even when the request failed, so the handler is always told
			// once the load is over.
			android.os.Message message = android.os.Message.obtain();
			message.what = flag;
			handler.sendMessage(message);
			return null;
		}
	
	}
	
	/**
	 * Deletes one favourite on a background thread. params[0] is the goods id and params[1] is the
	 * list position as a decimal string.
	 */
	class DeleteCollectTask extends AsyncTask<String, Integer, String> {
		
		private int flag;
		private String message;

		@Override
		protected String doInBackground(String... params) {
			return deleteCollect(params);
		}
		@SuppressLint("NewApi")
		protected String deleteCollect(String... params)
		{
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			StringBuffer requestUrl = new StringBuffer();
			String response;
			// 封装参数
			try
			{
				paramList.add(new BasicNameValuePair("goodsid", params[0]));
				paramList.add(new BasicNameValuePair("app_sessionid", application.extraText));
				requestUrl.append("http://mapi.example/")
						.append("goods/goodsCollect/del.do");
				response = HttpUtil.postForm(requestUrl.toString(), paramList
				);
				Log.e(tag, "DeltUserCollectTask =" + response);
				if (response != null)
				{
					JSONObject object = new JSONObject(response);
					if(object.has("flag")){
						flag = object.getInt("flag");
						// A server flag of 1 is turned into 2. Because both tasks post to the same
						// handler, this keeps a successful delete apart from a load reply whose
						// flag is 1.
						if(flag==1){
							flag = 2;
						}
					}
					if (object.has("msg")) { 
						message = object.getString("msg"); 
					} 
				}
			} catch (Exception e)
			{
				// Any exception, including a bad JSON reply, is reported as -1.
				flag = -1;
				e.getLocalizedMessage();
			}
			android.os.Message message = android.os.Message.obtain();
			message.what = flag;
			message.obj = this.message;
			// params[1] is parsed outside the try block, so a non-numeric position throws on the
			// background thread and no message is posted.
			message.arg1 = Integer.parseInt(params[1]);
			handler.sendMessage(message);
			return null;
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Any toast still showing is cancelled so that it does not stay on screen after the
		// activity is gone.
		ToastUtil.cancelToast();
	}
}
