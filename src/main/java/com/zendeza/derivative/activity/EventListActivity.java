/*
 * Shows a paged list of activity articles fetched from the server and opens the chosen one in
 * EventWebViewActivity. initViews sets up the title bar and XListView and, when the network is
 * available, starts the first LoadArticlesTask. Pull-to-refresh resets to page 1, and pull-up
 * loads the next page while currentPage stays within totalPages. Each task posts the form, stores
 * the returned rows in articles and the page count in totalPages, then sends resultFlag as a
 * Message to the handler. Every load first shows the one shared loading dialog.
 */
package com.zendeza.derivative.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dialog.LoadingDialogs;
import app.dialog.ToastUtil;
import app.http.HttpUtil;

import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;
import com.zendeza.derivative.adapter.EventListAdapter;
import com.zendeza.derivative.toolUtil.NetworkUtil;
import com.zendeza.derivative.toolUtil.TimeUtil;
import com.zendeza.derivative.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventListActivity extends DerivativeActivity implements
		View.OnClickListener, XListView.XListViewListener {

	private TextView titleView;
	EventListAdapter adapter;
	View noNetworkView;
	RelativeLayout noDataLayout;
	Dialog loadingDialog;
	XListView listView;
	private View titleBar;
	private ImageView leftImageView;
	/**
	 * totalPages starts at 1, so until a response carrying "total" arrives, a load-more takes
	 * currentPage to 2 and reports that there are no more pages.
	 */
	private int totalCount;
	private int totalPages = 1;
	/**
	 * Replaced, not appended to, by each fetch with that page's rows; it is written from the
	 * background task.
	 */
	JSONArray articles = new JSONArray();
	/**
	 * Set to 1 by onLoadMore; only that method writes it in this file.
	 */
	int refreshFlag = 0;

	/**
	 * Sent as the apage form value and also used as the divisor when computing totalPages.
	 */
	private String pageSize = "10";
	int currentPage = 1;

	/**
	 * Receives the result flag from LoadArticlesTask, which runs off the main thread and reports
	 * through this handler instead of touching the list.
	 */
	@SuppressLint("HandlerLeak")
	protected Handler handler = new EventListHandler(this);;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_list);
		initViews();
	}

	private void initViews() {

		titleBar = findViewById(R.id.activity_login_title_parent);
		titleView = (TextView) titleBar.findViewById(R.id.title_textview);
		leftImageView = (ImageView) titleBar
				.findViewById(R.id.left_imageview_id);

		listView = (XListView) findViewById(R.id.activity_event_list_content_linearlayout);
		noNetworkView = findViewById(R.id.ic_no_network);
		noDataLayout = (RelativeLayout) findViewById(R.id.rl_no_data);

		titleView.setText("活动中心");
		leftImageView.setImageResource(R.drawable.top_back);
		leftImageView.setOnClickListener(this);

		listView.setOnItemClickListener(new ArticleItemClickListener());

		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);

		// Without a network, only the no-network view is shown and no request is made.
		if (NetworkUtil.isNetworkAvailable(context)) {
			noNetworkView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
			// 开启对话框
			showLoading();
			LoadArticlesTask oLoad = new LoadArticlesTask();
			oLoad.execute(new String[] { pageSize, String.valueOf(currentPage) });
		} else {
			noNetworkView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Creates the dialog once and reuses it on later loads, so repeated pulls show the same
	 * dialog.
	 */
	private void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = LoadingDialogs.createProgressDialog(context,
					"拼命加载中...");
			loadingDialog.show();
		} else {
			loadingDialog.show();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_imageview_id:
			ToastUtil.cancelToast();
			finish();
			break;
		default:
			break;

		}
	}

	class ArticleItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String articleId = null;
			String articleTitle = null;
			String webViewUrl = null;
			try {
				// The list's positions run one ahead of the adapter's items, so position is
				// reduced by one before the lookup.
				JSONObject object = (JSONObject) adapter.getItem(position - 1);
				articleId = object.getString("article_id");
				articleTitle = object.getString("article_title");
				webViewUrl = object.getString("web_view_url");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Intent intent = new Intent(context, EventWebViewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("article_id", articleId);
			bundle.putString("article_title", articleTitle);
			bundle.putString("web_view_url", webViewUrl);
			intent.putExtras(bundle);
			startActivity(intent);
		}

	}

	/**
	 * Resets to the first page. The pull header is closed right after the task starts, so the
	 * loading dialog, not the header, covers the wait.
	 */
	@Override
	public void onRefresh() {
		currentPage = 1;
		// 开启对话框
		showLoading();
		LoadArticlesTask oLoad = new LoadArticlesTask();
		oLoad.execute(new String[] { pageSize, String.valueOf(currentPage) });

		listView.stopRefresh();
		listView.setRefreshTime(TimeUtil.getCurrentTime());
	}

	/**
	 * currentPage is incremented before the check. With 23 articles, totalPages is 3, so pages 2
	 * and 3 load, and the next pull takes currentPage to 4 and shows the no-more toast. onRefresh
	 * brings it back to 1.
	 */
	@Override
	public void onLoadMore() {
		refreshFlag = 1;
		currentPage++;
		if (currentPage <= totalPages) {
			// 开启对话框
			showLoading();
			LoadArticlesTask oLoad = new LoadArticlesTask();
			oLoad.execute(new String[] { pageSize, String.valueOf(currentPage) });
		} else {
			ToastUtil.showToast(context, "没有更多");
		}
		listView.stopLoadMore();
	}

	class LoadArticlesTask extends AsyncTask<Object, Object, Object> {

		protected int resultFlag;
		protected String statusText;

		@Override
		protected Object doInBackground(Object... params) {
			return fetchArticles((String[]) params);
		}

		/**
		 * params are pageSize and then the page number, sent as apage and nowPage. resultFlag
		 * stays 0 when the response has no flag. It becomes -1 when the response is null or when
		 * anything here throws, including a missing list or rows.
		 */
		protected String fetchArticles(String... params) {
			List<NameValuePair> values = new ArrayList<NameValuePair>();
			StringBuffer buffer = new StringBuffer();
			try {
				values.add(new BasicNameValuePair("apage", params[0]));
				values.add(new BasicNameValuePair("nowPage", params[1]));

				buffer.append("http://api.example/").append(
						"article/article/activityArticle.do");
				String result = HttpUtil.postForm(buffer.toString(), values);
				if (result != null) {
					Log.d(tag, "GetActivityArticle =" + result);
					JSONObject datas = new JSONObject(result);
					if (datas.has("flag")) {
						resultFlag = datas.getInt("flag");
					}

					articles = datas.getJSONObject("list").getJSONArray("rows");
					if (datas.getJSONObject("list").has("total")) {
						totalCount = datas.getJSONObject("list").getInt("total");
						// Ceiling division: a total of 23 with page size 10 gives (23 + 9) / 10 =
						// 3 pages, and a total of 0 gives 0 pages.
						totalPages = (totalCount + Integer.parseInt(pageSize) - 1)/Integer.parseInt(pageSize);
						
						Log.e(tag, "总数:"+totalCount+"总页数:"+totalPages);
					}


				} else {
					resultFlag = -1;
				}
			} catch (Exception e) {
				e.getLocalizedMessage();
				resultFlag = -1;
			}
			// The message is sent whether the fetch succeeded or not, with what carrying
			// resultFlag.
			Message msg = Message.obtain();
			msg.what = resultFlag;
			handler.sendMessage(msg);
			return null;
		}
	}

	/**
	 * Cancels any visible toast before the default back handling closes the screen.
	 */
	@Override
	public void onBackPressed() {
		ToastUtil.cancelToast();
		super.onBackPressed();

	}

}
