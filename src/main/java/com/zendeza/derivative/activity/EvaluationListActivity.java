/*
 * Shows the reviews of one product, identified by the goods_id extra, in a pull-to-refresh list
 * with paging. Each page is fetched by starting an EvaluationLoadThread, which is given this
 * activity, the page number and the page size. EvaluationAdapter draws each review from a list of
 * strings whose fixed positions hold the timestamp, text, user name, image paths, star value and
 * avatar path. Refresh clears the list and fetches page 1. Load-more fetches the next page only
 * while the list is scrolled to its last row and pages remain, using totalCount to derive the page
 * count.
 */
package com.zendeza.derivative.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.zendeza.derivative.R;
import com.zendeza.derivative.toolUtil.NetworkUtil;
import com.zendeza.derivative.toolUtil.TimeUtil;
import com.zendeza.derivative.view.XListView;

import app.dialog.LoadingDialogs;
import app.dialog.ToastUtil;
import imageloader.ImageLoader;
import analytics.PageStatAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 商品评论页
 * 
 */
public class EvaluationListActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {

	public XListView listView;
	/**
	 * Each inner list is one review; getView shows what each index holds.
	 */
	public List<List<String>> evaluations;
	public ImageView backButton;
	public EvaluationAdapter evaluationAdapter;
	RelativeLayout contentLayout;
	RelativeLayout emptyLayout;
	private ImageLoader imageLoader;
	Dialog loadingDialog;
	String goodsId;
	private int lastVisible;
	Handler handler = new EvaluationListHandler(this);
	/**
	 * Starts at 0, so until it is raised the derived page count is 0 and load-more only shows the
	 * no-more toast.
	 */
	int totalCount = 0;
	private int currentPage = 1;
	private int pageSize = 10;
	/**
	 * Recomputed from totalCount on every refresh and load-more, and not updated anywhere else
	 * here.
	 */
	private int pageCount = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = new ImageLoader(this);
		setContentView(R.layout.good_evaluation_xml);
		listView = (XListView) findViewById(R.id.lv_evaluation);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		contentLayout = (RelativeLayout) findViewById(R.id.rl_eva_content);
		emptyLayout = (RelativeLayout) findViewById(R.id.rl_eva_empty);
		backButton = (ImageView) findViewById(R.id.left_imageview_id);
		backButton.setOnClickListener(this);
		// 获取指定商品的goodsId
		goodsId = getIntent().getStringExtra("goods_id");
		// Without a network, no fetch starts and only a toast is shown.
		if (NetworkUtil.isNetworkAvailable(this)) {
			loadingDialog = LoadingDialogs.createProgressDialog(this, "详情加载...");
			loadingDialog.show();
			fetchEvaluations(currentPage, pageSize);
		} else {
			ToastUtil.showToast(this, "无网络连接！");
		}
	}

	/**
	 * 获取指定页的商品评论
	 * 
	 * @param pageNum 页码
	 * @param pageSize 每页条数
	 */
	public void fetchEvaluations(int pageNum, int pageSize) {
		// Starts a new thread on every call, with the given page and size.
		new EvaluationLoadThread(this, pageNum, pageSize).start();
	}

	@Override
	public void onBackPressed() {
		ToastUtil.cancelToast();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_imageview_id:
			finish();
			break;
		}
	}

	class EvaluationAdapter extends BaseAdapter {
		final EvaluationListActivity activity = EvaluationListActivity.this;

		@Override
		public int getCount() {
			return evaluations.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup container) {
			EvaluationViewHolder viewHolder = null;
			// Row views are recycled: a new row is inflated, and its views cached in the tag, only
			// when convertView is null.
			if (convertView == null) {
				viewHolder = new EvaluationViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.lv_evaluation_item, null);
				viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_eva_time);
				viewHolder.avatarImage = (ImageView) convertView.findViewById(R.id.iv_app_eva_home);
				viewHolder.userName = (TextView) convertView.findViewById(R.id.tv_user);
				viewHolder.tagGrid = (GridView) convertView.findViewById(R.id.gv_eva);
				viewHolder.starGrid = (GridView) convertView.findViewById(R.id.gv_eva_start);
				viewHolder.contentText = (TextView) convertView.findViewById(R.id.tv_eva_content);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (EvaluationViewHolder) convertView.getTag();
			}

			ArrayList<String> evaluation = (ArrayList<String>) evaluations.get(position);
			// Index 0 holds seconds, scaled to milliseconds with a long multiply. It must parse as
			// an int, or parseInt throws NumberFormatException.
			long timestamp = Integer.parseInt(evaluation.get(0)) * 1000l;
			Date date = new Date(timestamp);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String format = sdf.format(date);
			String images = evaluation.get(3);
			String deliverPoint = evaluation.get(4);
			// An empty image field splits to a single empty string, which hides the image grid
			// below.
			String[] imagePaths = images.split(",");
			viewHolder.timeText.setText(format);
			viewHolder.contentText.setText(evaluation.get(1));
			viewHolder.userName.setText(evaluation.get(2));

			// The avatar URL asks for a 160 by 160 image of the path at index 5.
			imageLoader.displayImage(viewHolder.avatarImage,
					"http://img.store.example/chk.php?width="
							+ 160 + "&height=" + 160 + "&decode=1&path="
							+ evaluation.get(5));
			// 设置被评星
			viewHolder.starGrid.setAdapter(new EvaluationStarAdapter(this, deliverPoint));
			if (TextUtils.isEmpty(imagePaths[0])) {
				viewHolder.tagGrid.setVisibility(View.GONE);
			} else {
				viewHolder.tagGrid.setVisibility(View.VISIBLE);
				// The image adapter receives the whole review as well as the split paths.
				viewHolder.tagGrid.setAdapter(new EvaluationImageAdapter(this, imagePaths, evaluation));
			}
			return convertView;
		}
	}

	private class EvaluationViewHolder {
		public TextView contentText;
		public GridView tagGrid;
		public TextView timeText;
		public TextView userName;
		public GridView starGrid;
		public ImageView avatarImage;
		@SuppressWarnings("unused")
		public ImageView unusedImage;
		@SuppressWarnings("unused")
		public TextView unusedText;
	}

	@Override
	protected void onPause() {
		// Paired with the same push and page-statistics calls in onResume.
		JPushInterface.onPause(getApplicationContext());
		super.onPause();
		PageStatAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		JPushInterface.onResume(getApplicationContext());
		super.onResume();
		PageStatAgent.onResume(this);
	}

	@Override
	public void onRefresh() {
		// Ceiling division: totalCount 25 with pageSize 10 leaves a remainder of 5, so 2 + 1 = 3
		// pages; a totalCount of 20 gives exactly 2.
		pageCount = totalCount%pageSize==0 ?totalCount/pageSize:totalCount/pageSize+1;
		lastVisible = listView.getLastVisiblePosition();
		System.out.println("lastViewPosition::"+lastVisible);
		if (evaluations != null) {
			// Clears and notifies before fetching, so the old rows disappear at once instead of
			// mixing with page 1.
			evaluations.clear();
			if (evaluationAdapter != null) {
				evaluationAdapter.notifyDataSetChanged();
			}
		}
		currentPage = 1;
		// The dialog is made in onCreate only when a network was found then.
		if (loadingDialog == null) {
			loadingDialog = LoadingDialogs.createProgressDialog(this, "详情加载...");
		}
		loadingDialog.show();
		fetchEvaluations(currentPage, pageSize);
		listView.stopRefresh();
		listView.setRefreshTime(TimeUtil.getCurrentTime());
	}

	@Override
	public void onLoadMore() {
		pageCount = totalCount%pageSize==0 ?totalCount/pageSize:totalCount/pageSize+1;
		lastVisible = listView.getLastVisiblePosition();
		System.out.println("lastViewPosition::"+lastVisible);
		// Loads only when the last visible row is the list's final row; otherwise load-more only
		// stops the footer.
		if (lastVisible == listView.getCount()-1 && (lastVisible <= totalCount+1)) {
			if (lastVisible == listView.getCount()-1 && (lastVisible <= totalCount+1)) {
				// For example, with pageCount 3, currentPage 2 becomes 3 and page 3 is fetched; at
				// currentPage 3 the no-more toast appears.
				if( currentPage < pageCount){
					currentPage = currentPage+1;
					fetchEvaluations(currentPage, pageSize);
				}else{
					Toast.makeText(EvaluationListActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
				}
			}
		}
		listView.stopLoadMore();
	}
}
