/*
 * Shows a custom-furniture screen with a single row of categories above a pull-to-refresh article
 * list. When a network is available, onCreate opens a loading dialog and starts
 * LoadCategoriesTask, which fills the shared categories list in the background. Each background
 * task reports back only by sending handler a Message whose what field holds the server flag, or
 * -1 when no response arrives. LoadArticlesTask reads the shared page and pageSize fields and
 * overwrites articles and totalPages. Refresh, load-more and category clicks all set page before
 * they start that task, so page must be set before each execute.
 */
package com.zendeza.derivative.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;
import com.zendeza.derivative.adapter.ArticleAdapter;
import com.zendeza.derivative.adapter.CategoryAdapter;
import com.zendeza.derivative.toolUtil.NetworkUtil;
import com.zendeza.derivative.toolUtil.TimeUtil;
import com.zendeza.derivative.view.XListView;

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
 * 定制家具_主页
 */
public class CustomizationHomeActivity extends DerivativeActivity implements
		View.OnClickListener, XListView.IXListViewListener {

	// 标题栏
	private View titleBar;
	// 顶部标题部分
	private TextView titleText;
	private ImageView backButton;
	private GridView categoryGrid;
	// 分类grid的父LinearLayout
	private LinearLayout headerLayout;

	private CategoryAdapter categoryAdapter;
	RelativeLayout noDataLayout;

	View noNetworkView;

	XListView listView;
	Dialog loadingDialog;
	/**
	 * Holds only the latest page's rows, because each article response replaces it instead of
	 * appending.
	 */
	JSONArray articles;
	JSONArray selectedArticles;
	ArticleAdapter articleAdapter;
	// 定制家具分类信息
	ArrayList<Map<String, String>> categories = null;
	// 当前选中的分类ID
	String selectedCategoryId = null;

	/**
	 * Kept as a string because it is sent as a form value; fetchArticles parses it back to an int
	 * to compute totalPages.
	 */
	String pageSize = "10";
	/**
	 * One-based page number sent as nowPage. It is reset to 1 on refresh and on a category change,
	 * and incremented on load-more.
	 */
	int page = 1;

	private int loadState = 0;
	/**
	 * Starts at 1 so the first load-more check has a bound before any article response has set it.
	 */
	private int totalPages = 1;// 该分类下总共的页面数
	int isLoadingMore = 0;

	private Handler handler = new CustomizationHomeHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customization_home);

		titleBar = findViewById(R.id.activity_login_title_parent);
		titleText = (TextView) titleBar.findViewById(R.id.title_textview);
		backButton = (ImageView) titleBar.findViewById(R.id.left_imageview_id);

		headerLayout = (LinearLayout) findViewById(R.id.activity_customization_home_header_linearlayout);

		listView = (XListView) findViewById(R.id.activity_customization_home_content_listview);

		noDataLayout = (RelativeLayout) findViewById(R.id.rl_no_sg);

		noNetworkView = findViewById(R.id.ic_no_network);

		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);

		// Created before the task starts because the background task appends to this same list.
		categories = new ArrayList<Map<String, String>>();

		titleText.setText("定制家具");
		backButton.setImageResource(R.drawable.top_back);
		backButton.setOnClickListener(this);

		if (NetworkUtil.isNetworkAvailable(context)) {
			noNetworkView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
			showLoadingDialog();
			// The task never reads its arguments; the empty array only satisfies the varargs
			// signature.
			new LoadCategoriesTask().execute(new String[0]);
		} else {
			noNetworkView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.GONE);
		}

	}

	/**
	 *显示分类grid
	 */
	final void showCategoryGrid() {
		listView.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);
		categoryGrid = new GridView(context);
		// One column per category keeps every category on one row; for example, 4 categories give
		// 4 columns.
		categoryGrid.setNumColumns(categories.size());
		categoryGrid.setVerticalSpacing(2);
		categoryGrid.setVerticalScrollBarEnabled(false);
		categoryAdapter = new CategoryAdapter(context, categories);
		categoryGrid.setAdapter(categoryAdapter);
		if (headerLayout != null) {
			// Clearing first makes a repeated call replace the grid instead of adding a second
			// one.
			headerLayout.removeAllViews();
			headerLayout.addView(categoryGrid);
		}
		categoryGrid.setOnItemClickListener(new CategoryClickListener());
	}

	final void setupArticleList() {
		// Builds a new adapter over the current articles on each call, so the list shows whatever
		// page the last response stored.
		articleAdapter = new ArticleAdapter(context, articles);
		listView.setAdapter(articleAdapter);
		listView.setRefreshTime(TimeUtil.getCurrentTime());
		listView.setOnItemClickListener(new CustomizationItemClickListener(
				CustomizationHomeActivity.this));
	}

	/**
	 * 显示进度框
	 */
	private void showLoadingDialog() {
		// The dialog is created once and then reused, so every load shows the same dialog
		// instance.
		if (loadingDialog == null) {
			loadingDialog = LoadingDialogs.createProgressDialog(context,
					"拼命加载中...");
			loadingDialog.show();
		} else {
			loadingDialog.show();
		}
	}

	private String currentCategoryId() {
		if (selectedCategoryId != null) {
			return selectedCategoryId;
		}
		// Falls back to the first category's ac_id when none has been clicked, and to null when no
		// categories loaded. For example, with categories [A, B] and no click, it returns A's id.
		return categories.isEmpty() ? null : categories.get(0).get("ac_id");
	}

	@Override
	public void onRefresh() {
		page = 1;
		String categoryId = currentCategoryId();
		// With no category yet, nothing is fetched, but stopRefresh below still ends the pull
		// gesture.
		if (categoryId != null) {
			showLoadingDialog();
			new LoadArticlesTask().execute(new String[] { categoryId,
					pageSize, String.valueOf(page) });
		}
		listView.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		isLoadingMore = 1;
		// page is advanced before the bound check. With page 3 and totalPages 3 it becomes 4,
		// which fails the check and shows the no-more toast.
		page = page + 1;
		if (page <= totalPages) {
			showLoadingDialog();
			new LoadArticlesTask().execute(new String[] { currentCategoryId(),
					pageSize, String.valueOf(page) });
		} else {
			ToastUtil.showToast(context, "没有更多了");
		}
		listView.stopLoadMore();
	}

	/**
	 * 分类监听器
	 */
	class CategoryClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapter, View view,
				int position, long id) {
			// The grid adapter returns the category map at this position. Its ac_id becomes the
			// selected id that later refresh and load-more calls use.
			Map<String, String> map = (Map<String, String>) categoryAdapter
					.getItem(position);
			categoryAdapter.setSelectedPosition(position);
			String categoryId = map.get("ac_id");
			selectedCategoryId = categoryId;
			categoryAdapter.notifyDataSetChanged();
			showLoadingDialog();
			// Resets to the first page and drops the previous category's adapter before loading,
			// since the new category's totalPages is known only after its response arrives.
			page = 1;
			selectedArticles = null;
			articleAdapter = null;
			new LoadArticlesTask().execute(new String[] { categoryId, pageSize,
					String.valueOf(page) });
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_imageview_id: // 返回
			ToastUtil.cancelToast();
			finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		ToastUtil.cancelToast();
		super.onBackPressed();
	}

	/**
	 * 定制家具分类类型任务
	 */
	class LoadCategoriesTask extends AsyncTask<Object, Object, String> {

		protected int resultFlag;

		@Override
		protected String doInBackground(Object... params) {
			// The cast holds because every execute call in this class passes a String[].
			return fetchCategories((String[]) params);
		}

		protected String fetchCategories(String... params) {
			StringBuffer sb = new StringBuffer();
			String result = null;
			try {
				sb.append("http://mapi.store.example/").append(
						"article/article/customMadeClass.do");
				result = HttpUtil.get(sb.toString());
				// A null response sends what = -1 and returns early, so the flag message at the
				// end is not sent for it.
				if (result == null) {
					Message msg = Message.obtain();
					msg.what = -1;
					handler.sendMessage(msg);
					return null;
				}

				Log.d(tag, "GetCustomMadeTask =" + result);
				JSONObject jsonResult = new JSONObject(result);
				// resultFlag stays 0 when the response has no flag.
				if (jsonResult.has("flag")) {
					resultFlag = jsonResult.getInt("flag");
				}
				JSONArray rows = jsonResult.getJSONArray("rows");
				for (int i = 0; i < rows.length(); i++) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("ac_id", rows.getJSONObject(i).getString("ac_id"));
					map.put("ac_name", rows.getJSONObject(i).getString(
							"ac_name"));
					// Appends on the background thread to the list the activity owns, adding to
					// whatever the list already holds.
					categories.add(map);
				}
			} catch (Exception e) {
				@SuppressWarnings("unused")
				String err = e.getLocalizedMessage();
			}
			Message msg = Message.obtain();
			msg.what = resultFlag;
			handler.sendMessage(msg);
			return null;
		}
	}

	/**
	 * 获取定制家具文章
	 */
	class LoadArticlesTask extends AsyncTask<Object, Object, String> {
		protected int total;
		protected int resultFlag;

		@Override
		protected String doInBackground(Object... params) {
			return fetchArticles((String[]) params);
		}

		protected String fetchArticles(String... params) {
			String result = null;
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			StringBuffer sb = new StringBuffer();
			try {
				// Only params[0] is read; the page size and page number come from the fields, so
				// page must hold the wanted value when the task runs.
				nvps.add(new BasicNameValuePair("cid", params[0]));// 分类ID
				nvps.add(new BasicNameValuePair("apage", pageSize));// 每页显示多少
				nvps.add(new BasicNameValuePair("nowPage", String.valueOf(page)));// 当前第几页
				sb.append("http://mapi.store.example/").append(
						"article/article/customMadeArticle.do");
				result = HttpUtil.postForm(sb.toString(), nvps);
				if (result == null) {
					Message msg = Message.obtain();
					msg.what = -1;
					handler.sendMessage(msg);
					return null;
				}

				Log.d(CustomizationHomeActivity.this.tag, "response =" + result);
				JSONObject jsonResult = new JSONObject(result);
				if (jsonResult.has("flag")) {
					resultFlag = jsonResult.getInt("flag");
					// A flag of 1 is forwarded as 2, so an article response reaches the handler
					// with a different code from a category response reporting 1.
					if (resultFlag == 1) {
						resultFlag = 2;
					}
				}
				if (jsonResult.has("total")) {
					total = jsonResult.getInt("total");
					int countLimitPerPage = Integer.parseInt(pageSize); // 获取每页显示的条目数量
					// Ceiling division: a total of 25 at 10 per page gives (25 + 9) / 10 = 3
					// pages, and a total of 0 gives 0.
					totalPages = (total + countLimitPerPage - 1)
							/ countLimitPerPage; // 计算总的页面数量,算法保证结果能够向上取整
					Log.e(CustomizationHomeActivity.this.tag, "作业总数目 total="
							+ total + ",总页数 pageSize=" + totalPages);
				}
				// Without rows, articles keeps the previous page's array.
				if (jsonResult.has("rows")) {
					articles = jsonResult.getJSONArray("rows");
				}
			} catch (Exception e) {
				@SuppressWarnings("unused")
				String err = e.getLocalizedMessage();
			}
			Message msg = Message.obtain();
			msg.what = resultFlag;
			handler.sendMessage(msg);
			return null;
		}
	}
}
