/*
 * Shows the user's stored browsing history as a list, or an empty-state text when there is none.
 * The list comes from userStore, which this class does not declare, and feeds a
 * BrowsingHistoryAdapter. The ListView is inflated on its own and only appears once it is added to
 * the container. The right title icon opens a confirmation dialog whose buttons are handled by
 * separate listener classes.
 */
package com.zendeza.derivative.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;
import com.zendeza.derivative.adapter.BrowsingHistoryAdapter;

import app.dialog.LoadingDialogs;

import java.util.List;
import java.util.Map;

public class BrowsingHostoryActivity extends DerivativeActivity implements View.OnClickListener{
	
	private View titleBar;
	private TextView titleTv;
	private ImageView backIv;
	private ImageView deleteIv;
	private ListView listView;
	private Dialog loadingDialog;
	TextView emptyTv;
	LinearLayout listContainer;
	BrowsingHistoryAdapter adapter;
	List<Map<String, String>> historyList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browsing_history);
		initViews();
		initData();
	}
	
	private void initViews(){
		this.titleBar = findViewById(R.id.activity_login_title_parent);
		this.titleTv = (TextView)titleBar.findViewById(R.id.title_textview);
		this.backIv = (ImageView)titleBar.findViewById(R.id.left_imageview_id);
		this.deleteIv = (ImageView)titleBar.findViewById(R.id.right_imageview_id);
		this.emptyTv = (TextView)findViewById(R.id.activity_browsing_history_textview);
		// This ListView is built from its own layout and is not part of the activity's view tree;
		// initData attaches it to listContainer.
		this.listView = (ListView) LayoutInflater.from(context).inflate(R.layout.listview_view, null);
		backIv.setOnClickListener(this);
		deleteIv.setOnClickListener(this);
		this.listContainer = (LinearLayout)findViewById(R.id.activity_browsing_history_list_linearlayout);
	}
	
	private void initData(){
		this.titleTv.setText("浏览记录");
		this.backIv.setImageResource(R.drawable.top_back);
		historyList = userStore.getBrowsingHistory();
		// Only a non-empty history sets the delete icon, so with no history the right title image
		// keeps whatever the layout gives it.
		if(historyList.size() > 0){
			showLoadingDialog();
			this.deleteIv.setImageResource(R.drawable.ic_delete);
			this.emptyTv.setVisibility(View.GONE);
			this.listContainer.setVisibility(View.VISIBLE);
			
			this.adapter = new BrowsingHistoryAdapter(context, historyList);
			this.listView.setAdapter(adapter);
			this.listView.setOnItemClickListener(new BrowsingHistoryItemClickListener(this));
			if (listContainer != null) {
				// Removes any earlier views so the container holds only this one list.
				listContainer.removeAllViews();
				// The whole setup runs synchronously on the UI thread, so the loading dialog shown
				// above is dismissed before the list is attached.
				if( null != loadingDialog && loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
				listContainer.addView(listView);
			
		}
		}else{
			this.emptyTv.setVisibility(View.VISIBLE);
			this.listContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.left_imageview_id:
			finish();
			break;
		case R.id.right_imageview_id:
			// Nothing is cleared here; the positive button's listener runs only after the user
			// confirms.
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(context)
					.setMessage("确定清空浏览记录?")
					.setPositiveButton("确定", new ClearHistoryConfirmListener(this))
					.setNegativeButton("取消", new CancelDialogListener(this));
					alertDialog.create().show();
			break;
		}
	}
	
	private void showLoadingDialog(){
		// Creates the dialog on first use and shows the same instance on later calls.
		if( null == loadingDialog ){
			loadingDialog = LoadingDialogs.createProgressDialog(context, "拼命加载中...");
			loadingDialog.show();
			}else{
				loadingDialog.show();
			}
	}
	

}
