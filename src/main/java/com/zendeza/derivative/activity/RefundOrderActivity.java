/*
 * Shows a paged list of refund orders. onCreate and the list's pull-to-refresh and load-more
 * callbacks each show a loading dialog and start GetRefundOrderTask with the page size and page
 * number. The task posts a form request on a background thread and writes the total count, page
 * count and rows into this activity's fields. It then hands the server flag and message to handler
 * as a Message. onLoadMore compares pageNo with the pageCount set by the last response, so paging
 * past page 1 depends on an earlier request having completed.
 */
package com.zendeza.derivative.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.LoadingDialogs;
import app.dialog.ToastUtil;
import app.http.HttpUtil;

import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;
import com.zendeza.derivative.adapter.RefundOrderAdapter;
import com.zendeza.derivative.toolUtil.TimeUtil;
import com.zendeza.derivative.view.XListView;
import com.zendeza.derivative.view.XListView.XListViewListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class RefundOrderActivity extends DerivativeActivity implements OnClickListener,XListViewListener{
    
	    XListView listView;
	    RefundOrderAdapter adapter;
	    private Dialog loadingDialog;
		JSONArray rows=new JSONArray();
		
		private TextView titleText;
		private ImageView backButton;
		private View titleLayout;
		
		/**
		 * totalCount and pageCount start at 1, so one page is assumed until a response carrying
		 * "total" arrives.
		 */
		private int totalCount=1;
		private int pageSize=10;
		/**
		 * The page that the next request asks for: onRefresh resets it to 1 and onLoadMore
		 * increments it before checking it.
		 */
		int pageNo=1;
		private int pageCount=1;
		
		int  firstPage =1;
		
		
	    @SuppressLint("HandlerLeak")
		protected Handler handler = new RefundOrderHandler(this);
	
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_refund_order);
			
			titleLayout = (View) findViewById(R.id.activity_login_title_parent);
			titleText = (TextView) titleLayout.findViewById(R.id.title_textview);
			backButton =  (ImageView) titleLayout.findViewById(R.id.left_imageview_id);
			
			listView=(XListView) findViewById(R.id.activity_event_list_content_linearlayout);
			
			backButton.setImageResource(R.drawable.top_back);
			backButton.setOnClickListener(this);
			titleText.setText("退款订单");
			showLoading();
			GetRefundOrderTask eventTask = new GetRefundOrderTask();
			// The page size goes first and the page number second, because requestOrders reads
			// them by position as "apage" and "nowPage".
			eventTask.execute(new String[]{String.valueOf(pageSize),String.valueOf(pageNo)});
			
		}

		/**
		 * Builds the adapter over application.collectList, turns on both pull gestures and
		 * registers this activity as their listener.
		 */
		final void initAdapter(){
			adapter=new RefundOrderAdapter(context, application.collectList);
			listView.setPullLoadEnable(true);
			listView.setPullRefreshEnable(true);
			listView.setXListViewListener(this);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onClick(View view) {
			switch(view.getId()){
			case R.id.left_imageview_id:
				finish();
				break;
			}
		}
		
		private void showLoading() {
			loadingDialog = LoadingDialogs.createProgressDialog(context, "数据加载中...");
			loadingDialog.show();
		}
		/**
		 * The null and isShowing guard lets this run when no dialog was created or it was already
		 * dismissed.
		 */
		final void hideLoading() {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}

		@Override
		public void onRefresh() {
			pageNo=1;
			adapter=null;
			showLoading();
			GetRefundOrderTask eventTask = new GetRefundOrderTask();
			eventTask.execute(new String[]{String.valueOf(pageSize),String.valueOf(pageNo)});
			// The refresh header is stopped as soon as the task starts, not when data returns; the
			// loading dialog covers the wait.
			listView.stopRefresh();
			listView.setRefreshTime(TimeUtil.getCurrentTime());
		}

		@Override
		public void onLoadMore() {
			// Example: pageSize 10 and total 25 give pageCount 3. After page 3 the next pull makes
			// pageNo 4, which exceeds 3, so only the "no more" toast is shown and no request is
			// sent.
			pageNo++;
			if(pageNo<=pageCount){
				showLoading();
				GetRefundOrderTask eventTask = new GetRefundOrderTask();
				eventTask.execute(new String[]{String.valueOf(pageSize),String.valueOf(pageNo)});
			}else{
				ToastUtil.showToast(context, "没有更多");
			}
			listView.stopLoadMore();	
		}	
	    
		/**
		 * The result reaches the activity only through handler; doInBackground returns null, and
		 * onPostExecute is not overridden.
		 */
		class GetRefundOrderTask extends AsyncTask<String,Void,String>{
		 
			protected String message;
			protected int resultCode;
			
			protected String requestOrders(String... params) {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				StringBuffer requestUrl = new StringBuffer();
				try {
					nameValuePairs.add(new BasicNameValuePair("app_sessionid",application.extraText));
					nameValuePairs.add(new BasicNameValuePair("apage",params[0])); // 页大小
					nameValuePairs.add(new BasicNameValuePair("nowPage",params[1])); // 第几页
					requestUrl.append("http://mapi.store.example/").append("trade/orderRefund/myList.do");
					
					String response = HttpUtil.postForm(requestUrl.toString(), nameValuePairs);
					if (response == null) {
						resultCode = -1;
					} else {
						Log.d(tag, "GetRefundOrderTask = " + response);
						JSONObject object1 = new JSONObject(response);
						// A new task's resultCode defaults to 0, so a reply without "flag" is
						// reported as 0.
						if (object1.has("flag")) {
							resultCode = object1.getInt("flag");
						}
						if (object1.has("msg")) {
							message = object1.getString("msg");
						}
						if(object1.has("list")){
							JSONObject list=object1.getJSONObject("list");
							if(list.has("total")){
								totalCount=list.getInt("total");
								// This is ceiling division: total 25 gives (25+9)/10 = 3, total 20
								// gives 2, and total 0 gives 0.
								pageCount=(totalCount+pageSize-1)/pageSize;
								Log.e(tag, "总数:"+totalCount+"总页数:"+pageCount);
							}
							if(list.has("rows")){
								// Each response replaces rows with that page's array instead of
								// appending to it.
								rows=list.getJSONArray("rows");
							}
						}
					}
				} catch (Exception ex) {
					// Any failure, including malformed JSON, is reported as -1, while message
					// keeps whatever was parsed before the failure.
					resultCode = -1;
					ex.getLocalizedMessage();
				}
				
				Message msg = Message.obtain();
				// what carries the server flag or -1, and obj carries the server text, which may
				// be null.
				msg.what = resultCode;
				msg.obj = message;
				RefundOrderActivity.this.handler.sendMessage(msg);
				return null;
			}

			@Override
			protected String doInBackground(String... params) {
				return requestOrders(params);
			}
		}
}
