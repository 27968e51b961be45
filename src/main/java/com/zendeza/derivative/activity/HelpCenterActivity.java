/*
 * Shows the help-center article list. onCreate calls initViews, which finds the views, then either
 * shows the no-network view or shows the loading dialog and starts HelpDataTask. The task fetches
 * JSON on a background thread, stores the rows in helpRows and posts one Message to handler. The
 * message's what holds the server flag or -1, and its obj holds the rows or an error text.
 * showHelpList wraps whatever helpRows holds in a new adapter and swaps the list into
 * contentLayout.
 */
package com.zendeza.derivative.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import android.widget.TextView;

import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;
import com.zendeza.derivative.adapter.HelpCenterAdapter;
import com.zendeza.derivative.toolUtil.NetworkUtil;

import app.http.HttpUtil;
import app.dialog.LoadingDialogs;

import org.json.JSONArray;
import org.json.JSONObject;

//帮助中心界面
public class HelpCenterActivity extends DerivativeActivity implements View.OnClickListener{

	//标题栏布局
	private View titleBar;
	//标题栏文字
	private TextView titleText;
	//标题栏返回按钮
	private ImageView backButton;
	
	//内容布局
	LinearLayout contentLayout;
	
	//内容列表
	private ListView helpListView;
	
	//加载对话框
	Dialog loadingDialog;
	
	//列表适配器
	private HelpCenterAdapter helpAdapter;
	
	//无网络共用页面
	View noNetworkView;
	//列表为空内容，共用TextView
	TextView emptyText;
	
	//帮助数据
	JSONArray helpRows = new JSONArray();
	
	/**
	 * Receives the task's single message: the flag (0 when the JSON has none) with the rows, or -1
	 * with an error string.
	 */
	@SuppressLint("HandlerLeak")
	protected Handler handler = new HelpCenterHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_center);
		
		//初始化
		initViews();
	}

	//初始化视图
	private void initViews() {
		//初始化标题栏及其内容
		titleBar = findViewById(R.id.activity_login_title_parent);
		titleText = (TextView) titleBar.findViewById(R.id.title_textview);
		backButton = (ImageView) titleBar.findViewById(R.id.left_imageview_id);
		backButton.setImageResource(R.drawable.top_back);
		// The empty-content text is hidden in both network branches below; nothing in this class
		// shows it.
		emptyText = (TextView) findViewById(R.id.no_help_content);
		//添加返回按钮点击事件
		backButton.setOnClickListener(this);
		titleText.setText("帮助中心");
		
		//初始化无网页面
		noNetworkView = findViewById(R.id.ic_no_network);
		
		//初始化帮助列表
		helpListView = (ListView) LayoutInflater.from(context).inflate(R.layout.listview_view, null);
		
		//初始化内容布局
		contentLayout = (LinearLayout) findViewById(R.id.activity_help_center_content_linearlayout);
		
		//检测网络是否可用
		if(NetworkUtil.isNetworkAvailable(context)){
			noNetworkView.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);
			showLoading();
			//异步获取帮助数据
			new HelpDataTask().execute(new String[0]);
		}else{
			noNetworkView.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
		}
	}
	
	//展示帮助列表
	final void showHelpList() {
		// Builds a new adapter over the current helpRows, so the task's assignment must have
		// happened before this call for the rows to appear.
		helpAdapter = new HelpCenterAdapter(context,helpRows);
	
		helpListView.setAdapter(helpAdapter);
		// removeAllViews detaches the list left by a previous call, because adding a view that
		// still has a parent throws IllegalStateException.
		if(contentLayout != null){
			contentLayout.removeAllViews();
			contentLayout.addView(helpListView);
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		//返回按钮
		case R.id.left_imageview_id:
			this.finish();
			break;
		default:
			break;
		}
	}
	
	//显示正在加载数据状态框
	private void showLoading() {
		// The dialog is created once and shown again on later calls.
		if(loadingDialog==null){
			loadingDialog = LoadingDialogs.createProgressDialog(context, "拼命加载中...");
			loadingDialog.show();
		}else{
			loadingDialog.show();
		}
	}
	
	//请求远程服务器获取帮助内容的异步任务
	class HelpDataTask extends AsyncTask {
		/**
		 * Each execute uses a new task instance, so this starts at 0 and stays 0 when the response
		 * has no flag.
		 */
		protected int resultFlag;
		@Override
		protected Object doInBackground(Object... params) {
			// The execute call passes a String[] as the varargs array, so the Object... parameter
			// is that array at runtime and the cast succeeds.
			return this.fetchArticles((String[]) params);
		}
		
		//在后台线程中获取数据
		protected String fetchArticles(String... args) {
			StringBuffer sb = new StringBuffer();
			try {
				sb.append("http://api.storefront.example/").append("article/article/helpArticle.do");
				String str = HttpUtil
						.get(sb.toString());
				if (str != null) {
					Log.d(tag, "GetHelpDataItemTask = " + str);
					JSONObject job = new JSONObject(str);
				    if (job.has("flag")) {
					      resultFlag = job.getInt("flag");
				    }
				    
				    // A response without list.rows throws JSONException, which the catch turns
				    // into the -1 message. helpRows is written here on the background thread.
				    helpRows = job.getJSONObject("list").getJSONArray("rows");
				    //发送消息
				    Message locationMessage = Message.obtain();
				    locationMessage.what = resultFlag;
				    locationMessage.obj = helpRows;
				    handler.sendMessage(locationMessage);
				}else{
					//发送错误信息
					Message locationMessage = Message.obtain();
					locationMessage.what = -1;
					locationMessage.obj = "网络链接错误，请稍后重试";
					handler.sendMessage(locationMessage);
				}
			} catch (Exception e) {
				e.getLocalizedMessage();
				//发送错误信息
				Message locationMessage = Message.obtain();
				locationMessage.what = -1;
				locationMessage.obj = "网络链接错误，请稍后重试";
				handler.sendMessage(locationMessage);
			}
			// Results reach the UI only through handler; onPostExecute is not overridden, so the
			// null return is discarded.
			return null;
		}
	}
	
}
