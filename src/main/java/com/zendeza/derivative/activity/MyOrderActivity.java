/*
 * Lists the user's orders in five tabs. Each tab is backed by a MyOrderItemFragment that receives
 * its tab code from tabArgs as the "arg" argument. onCreate injects the annotated views and shows
 * the confirm/cancel bar only when the isFromIM extra equals "1". It builds the pager only when
 * the network is available and otherwise shows the no-network layout. initPager creates the
 * fragments, which share one loading dialog and the tab indicator, and can open a starting tab
 * from the position extra. The OK button returns selectedItem as "order_data" with RESULT_OK and
 * refuses while it is empty.
 */
package com.zendeza.derivative.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.LoadingDialogs;
import app.dialog.ToastUtil;
import core.ViewInjector;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;
import com.zendeza.derivative.fragment.MyOrderItemFragment;
import com.zendeza.derivative.toolUtil.LogUtil;
import com.zendeza.derivative.toolUtil.NetworkUtil;
import com.zendeza.derivative.view.indicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends DerivativeActivity implements
		View.OnClickListener {
	/**
	 * The tabs are all, awaiting payment, awaiting shipment, awaiting receipt and awaiting review.
	 * Their count sets getCount and the number of fragments built.
	 */
	private static final String[] titles = new String[] { "全部", "待付款" , "待发货" , "待收货" ,
			"待评价" };
	/**
	 * Index-aligned with titles. Each entry goes unchanged to that tab's fragment as "arg", for
	 * example tab 2 gets "20" and tab 0 gets an empty string.
	 */
	private static final String[] tabArgs = new String[] { "" , "10" , "20" , "30" ,
			"40" };
	/**
	 * This and the other annotated views are null until ViewInjector.inject runs in onCreate.
	 */
	@ViewInject(R.id.ll_no_network)
	private LinearLayout noNetworkLayout;
	@ViewInject(R.id.ll_normal)
	private LinearLayout normalLayout;
	@ViewInject(R.id.ll_order_im_bt)
	private LinearLayout bottomBar;
	@ViewInject(R.id.tv_order_im_cancel)
	private TextView cancelButton;
	@ViewInject(R.id.tv_order_im_ok)
	private TextView okButton;
	@ViewInject(R.id.iv_return)
	private ImageView backButton;

	/**
	 * One fragment per tab, index-aligned with titles. It stays null when there is no network,
	 * because initPager is skipped.
	 */
	List<MyOrderItemFragment> fragments;
	TabPageIndicator tabIndicator;
	/**
	 * The OK button returns this value. If it is null or empty, the button shows a toast instead.
	 */
	String selectedItem;
	/**
	 * getStringExtra replaces this default and yields null when the extra is missing, which is why
	 * the checks below are null-tolerant.
	 */
	private String fromIm = "";// 标识是否从单聊界面跳转过来

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		// Must come before the setOnClickListener calls, since the injected fields are null until
		// then.
		ViewInjector.inject(this);
		backButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		
		fromIm = getIntent().getStringExtra("isFromIM");
		LogUtil.logInfo("china_im", "isFromIM:" + fromIm);
		// "1".equals is false for null and for any other value, so the bar shows only for exactly
		// "1".
		if ("1".equals(fromIm)) {
			bottomBar.setVisibility(View.VISIBLE);
		} else {
			bottomBar.setVisibility(View.GONE);
		}
		if (NetworkUtil.isNetworkAvailable(this)) {
			noNetworkLayout.setVisibility(View.GONE);
			normalLayout.setVisibility(View.VISIBLE);
			// Runs only when a network is available, so offline the pager and fragments are never
			// created.
			initPager();
		} else {
			noNetworkLayout.setVisibility(View.VISIBLE);
			normalLayout.setVisibility(View.GONE);
		}
	}

	private void initPager() {
		OrderPagerAdapter mAdapter = new OrderPagerAdapter(
				getSupportFragmentManager());
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		// The adapter reads fragments lazily in getItem, and the list is filled later in this
		// method. The list must therefore be complete before the pager first asks for an item.
		pager.setAdapter(mAdapter);
		tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		tabIndicator.setViewPager(pager);

		fragments = new ArrayList<MyOrderItemFragment>();
		// A single dialog instance is shared by all five fragments.
		Dialog dialog = LoadingDialogs.createProgressDialog(MyOrderActivity.this, "数据加载中...");
		for (int i = 0; i < titles.length; i++) {
			MyOrderItemFragment fragment = new MyOrderItemFragment();
			fragment.setDialog(dialog);
			fragment.setTabIndicator(tabIndicator);
			LogUtil.logInfo("china_im", "isFromIMxx:" + fromIm);
			// Any non-empty extra value enables select mode, not only "1". Absent or empty values
			// leave the fragments in their default mode.
			if (!TextUtils.isEmpty(fromIm)) {
				fragment.setSelectMode(fromIm);
			}
			fragment.setListener(new MyOrderActivityListener(this));
			fragments.add(fragment);
		}
		// The extra must be a decimal string, for example "3" opens the awaiting-receipt tab. A
		// non-numeric value makes parseInt throw.
		String position = getIntent().getStringExtra("position");
		if (!TextUtils.isEmpty(position)) {
			tabIndicator.setCurrentItem(Integer.parseInt(position));
		}

		tabIndicator.setOnPageChangeListener(new MyOrderPageChangeListener(
				MyOrderActivity.this));
	}

	class OrderPagerAdapter extends FragmentPagerAdapter {

		public OrderPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the prebuilt instance for that index and replaces its arguments on every
			// call.
			Fragment fragment = fragments.get(position);
			Bundle args = new Bundle();
			args.putString("arg", tabArgs[position]);
			fragment.setArguments(args);
			LogUtil.logInfo("showDialog", "getItem");
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside titles, for example 7 maps to titles[2], although
			// getCount already limits positions to 0–4.
			return titles[position % titles.length];
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		/**
		 * The empty body skips the base class's detach, so fragments scrolled out of range stay
		 * attached.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back and cancel finish without calling setResult, so the caller sees the default
		// canceled result.
		case R.id.iv_return:
			finish();
			break;
		case R.id.tv_order_im_cancel:
			finish();
			break;
		case R.id.tv_order_im_ok:
			// TextUtils.isEmpty treats both null and "" as nothing selected.
			if (TextUtils.isEmpty(selectedItem)) {
				ToastUtil.showToast(MyOrderActivity.this, "请先选择条目");
			} else {
				Intent dataIntent = new Intent();
				dataIntent.putExtra("order_data", selectedItem);
				this.setResult(RESULT_OK, dataIntent);
				LogUtil.logInfo("yao_im_test", "default：" + selectedItem);
				finish();
			}
			break;
		}
	}

}
