/*
 * Shows a goods category screen whose content depends on the launching intent's "mark" and "id"
 * extras. When mark is "1" the screen fetches the child category tree for the given id; otherwise
 * it shows a loading dialog and fetches the top category. Each fetch runs as an AsyncTask that
 * posts to the server, stores any parsed rows and total on the shared application object, and
 * sends a result code plus message to the handler field. showCategoryList then builds a
 * CategoryAdapter2 from those shared fields.
 */
package com.zendeza.derivative.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;
import com.zendeza.derivative.adapter.CategoryAdapter2;

import app.dialog.LoadingDialogs;
import app.dialog.ToastUtil;
import app.http.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 商品分类页
 */
public class GoodsCategoryActivity extends DerivativeActivity implements View.OnClickListener{

	private RelativeLayout searchLayout ;
	private ListView listView ;
	private LinearLayout contentLayout ;
	private TextView fullGoodsText ;
	private TextView titleTextView ;
	CategoryAdapter2 adapter;
	private ImageView backButton ;
	Dialog loadingDialog ;
	private String mode ;
	private String categoryId ;
	private LayoutInflater inflater ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_category);
		initViews();
		initData();
	}
	
	/**
	 * Must run before initData, which reads mode, categoryId, inflater and titleTextView set here.
	 */
	private void initViews() {
		inflater = LayoutInflater.from(context);
		contentLayout = (LinearLayout) findViewById(R.id.activity_goods_category_content_linearlayout);
		backButton = (ImageView) findViewById(R.id.iv_left_back);
		searchLayout = (RelativeLayout) findViewById(R.id.rl_search);
		fullGoodsText = (TextView) findViewById(R.id.tv_full_goods);
		titleTextView = (TextView) findViewById(R.id.activity_goods_category_title_textview);
		backButton.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		fullGoodsText.setOnClickListener(this);
		mode = getIntent().getStringExtra("mark");
		categoryId = getIntent().getStringExtra("id");
	}

	private void initData() {
		// The ListView is inflated detached and only attached to contentLayout by
		// showCategoryList, so that method must not run before this line.
		listView = (ListView) inflater.inflate(R.layout.listview_view, null);
		if ("1".equals(mode)) {
			if ("1".equals(categoryId)) {
				titleTextView.setText("家具分类");
			}else{
				titleTextView.setText("家居分类");
			}
			GetGoodsCategoryTask task = new GetGoodsCategoryTask();
			task.execute(new String[]{categoryId});
		}else{
			titleTextView.setText("全部分类");
			contentLayout.removeAllViews();
			// Only this branch creates loadingDialog, so in mark "1" mode it stays null and
			// onBackPressed always goes straight to the default back behaviour.
			loadingDialog = LoadingDialogs.createProgressDialog(context, "数据加载中.....");
			loadingDialog.show();
			GetGoodsTopCategoryTask gTask = new GetGoodsTopCategoryTask();
			gTask.execute(new String[0]);
		}
	}
	
	/**
	 * Reads application.categories and application.count, which GetGoodsCategoryTask fills in, so
	 * it shows whatever rows the most recent child-tree request stored.
	 */
	final void showCategoryList() {
		adapter = new CategoryAdapter2(context, application.categories, application.count, application.screenWidth);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		if (contentLayout != null) {
			contentLayout.removeAllViews();
			contentLayout.addView(listView);
		}
	}
	
	@Override
	protected void onRestart() {
		// Runs the top-category request on every restart, whatever mode the screen was opened in.
		GetGoodsTopCategoryTask gTask = new GetGoodsTopCategoryTask();
		gTask.execute(new String[0]);
		super.onRestart();
	}
	
	/**
	 * Initialised during construction, so it exists before initData starts any task that calls
	 * handler.sendMessage.
	 */
	protected Handler handler = new GoodsCategoryHandler(this);
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_back:
			ToastUtil.cancelToast();
			finish();
			break;
		case R.id.rl_search: //搜索
			startActivity(new Intent(this, SearchActivity.class));
			break;
		case R.id.tv_full_goods:  //全部商品
			startActivity(new Intent(this, SearchDetailActivity.class));
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		ToastUtil.cancelToast();
		// While the loading dialog is up, the first back press only dismisses it; a second press
		// leaves the screen.
		if (loadingDialog != null&&loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}else{
			super.onBackPressed();
		}
	}
	
	/**
	 * 获取商品分类列表
	 */
	class GetGoodsCategoryTask extends AsyncTask {

		protected int result;
		protected Message message;
		protected String tag;
		protected String msg;

		@Override
		protected Object doInBackground(Object... params) {
			// The cast succeeds because initData passes a real String[] to execute; passing
			// another array type would throw ClassCastException here.
			return requestChildTree((String[]) params);
		}

		protected String requestChildTree(String... params) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			StringBuffer sb = new StringBuffer();
			try {
				nameValuePairs.add(new BasicNameValuePair("id",params[0]));
				sb.append("http://mapi.store.example/").append("category/category/getChildTree.do/");
				String jsonData = HttpUtil.postForm(sb.toString(),nameValuePairs);
				// Qualified with the outer class because this task declares its own tag field that
				// is never set.
				Log.d(GoodsCategoryActivity.this.tag, "GetGoodsCategoryTask = " + jsonData);
				if (jsonData!=null) {
					final JSONObject jsonObject = new JSONObject(jsonData);
					if (jsonObject.has("flag")) {
						result = jsonObject.getInt("flag");
						// A server flag of 1 is sent to the handler as 2; other flags pass through
						// unchanged. With no flag key, result keeps its default of 0. For example,
						// {"flag":1} yields result 2, and a null body yields -1.
						if (result==1) {
							result = 2;
						}
					}
					if (jsonObject.has("list")) {
						// "list" is read as a string and parsed again, so the server may send it
						// as either an embedded object or a JSON string.
						JSONObject jsonObject2 = new JSONObject(jsonObject.getString("list"));
						// The total is stored before rows is checked, so a response without "rows"
						// updates count but leaves the previous categories in place.
						application.count = jsonObject2.getInt("total");
						if (jsonObject2.has("rows")) {
							application.categories = jsonObject2.getJSONArray("rows");
							for(int i=0;i<jsonObject2.getJSONArray("rows").length();i++) {
								JSONObject object = jsonObject2.getJSONArray("rows").getJSONObject(i);
							}
						}
					}
				}else{
					result = -1;
				}
			} catch (Exception e) {
				result = -1;
				Log.e(GoodsCategoryActivity.this.tag, e.getMessage());
			}
			// Whatever the outcome, a message with result and msg is always sent. This task never
			// assigns msg, so the msg it sends is null.
			message = new Message();
			Bundle data = new Bundle();
			data.putInt("result", result);
			data.putString("msg", msg);
			message.setData(data);
			handler.sendMessage(message);
			return null;
		}
	}
	
	/**
	 * 获取顶级商品分类
	 */
	class GetGoodsTopCategoryTask extends AsyncTask {

		protected int result;
		protected Message message;
		protected String tag;
		protected String msg;

		@Override
		protected Object doInBackground(Object... params) {
			return requestTopCategory((String[]) params);
		}

		/**
		 * Posts an empty form. The server's flag and msg are forwarded unchanged; a null body or
		 * any exception gives result -1.
		 */
		protected String requestTopCategory(String... params) {
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			StringBuffer sb = new StringBuffer();
			try {
				sb.append("http://mapi.store.example/").append("category/category/getTopID.do/");
				String jsonData = HttpUtil.postForm(sb.toString(),nameValuePairs);
				Log.d("iiiiiii", "GetGoodsTopCategoryTask = " + sb.toString());
				if (jsonData!=null) {
					final JSONObject jsonObject = new JSONObject(jsonData);
					if (jsonObject.has("msg")) {
						msg = jsonObject.getString("msg");
					}
					if (jsonObject.has("flag")) {
						result = jsonObject.getInt("flag");
					}
				}else{
					result = -1;
				}
			} catch (Exception e) {
				result = -1;
			}
			message = new Message();
			Bundle data = new Bundle();
			data.putInt("result", result);
			data.putString("msg", msg);
			message.setData(data);
			handler.sendMessage(message);
			return null;
		}
	}
}
