/*
 * Shows the outcome of a payment. The "flag" extra chooses between the success panel, which also
 * starts a ShareUrlThread, and the failure panel, which hides the share platforms. The other
 * buttons lead to the order list, order details or favourites, or just close the screen. Two of
 * them also store "return_state" as "0" in shared preferences first. The WeChat and WeChat Moments
 * buttons split shareText into a message and a link and share them through ShareSDK. The share
 * outcome callbacks are empty, so nothing is shown after sharing.
 */
package com.zendeza.derivative.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;
import com.zendeza.derivative.toolUtil.LogUtil;

import core.ViewInjector;

import java.util.HashMap;

public class PayResultActivity extends DerivativeActivity implements
		View.OnClickListener, PlatformActionListener {
	@ViewInject(R.id.iv_return)
	private ImageView iv_return;
	@ViewInject(R.id.firend_quan)
	private ImageView firend_quan;
	@ViewInject(R.id.weixin_share)
	private ImageView weixin_share;
	@ViewInject(R.id.tv_complete)
	private TextView tv_complete;
	@ViewInject(R.id.rl_see_details)
	private RelativeLayout rl_see_details;
	@ViewInject(R.id.rl_select_platform)
	RelativeLayout rl_select_platform;
	@ViewInject(R.id.ll_my_order)
	private LinearLayout ll_my_order;
	@ViewInject(R.id.ll_my_collect)
	private LinearLayout ll_my_collect;
	@ViewInject(R.id.ll_my_center)
	private LinearLayout ll_my_center;
	@ViewInject(R.id.ll_pay_success)
	private LinearLayout ll_pay_success;
	@ViewInject(R.id.ll_pay_fail)
	private LinearLayout ll_pay_fail;
	@ViewInject(R.id.ll_share_wx)
	private LinearLayout ll_share_wx;
	@ViewInject(R.id.ll_share_wx_moments)
	private LinearLayout ll_share_wx_moments;
	@ViewInject(R.id.shared_your_friends)
	TextView shared_your_friends;
	private SharedPreferences sp;
	String orderId;
	/**
	 * shareText starts empty and is never assigned in this class. Until something else fills it
	 * with a link, both share buttons fall through without sharing.
	 */
	Handler handler = new PayResultHandler(this);
	String shareText = "";
	String goodsDes = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		// Injection has to follow setContentView so the annotated ids exist in the inflated
		// layout. Every field use below depends on it.
		ViewInjector.inject(this);
		// The SDK is initialised here, before shareContent ever asks it for a platform.
		ShareSDK.initSDK(this);
		sp = getSharedPreferences("app_data_store", Context.MODE_PRIVATE);
		String flag = getIntent().getStringExtra("flag");
		orderId = getIntent().getStringExtra("order_id");
		// Any flag other than "1", including a missing (null) one, is treated as a failed payment.
		if ("1".equals(flag)) {
			refreshPayStatus();
			ll_pay_success.setVisibility(View.VISIBLE);
			ll_pay_fail.setVisibility(View.GONE);
		} else {
			ll_pay_success.setVisibility(View.GONE);
			rl_select_platform.setVisibility(View.GONE);
			ll_pay_fail.setVisibility(View.VISIBLE);
		}
		iv_return.setOnClickListener(PayResultActivity.this);
		tv_complete.setOnClickListener(PayResultActivity.this);
		rl_see_details.setOnClickListener(PayResultActivity.this);

		ll_my_order.setOnClickListener(PayResultActivity.this);
		ll_my_collect.setOnClickListener(PayResultActivity.this);
		ll_my_center.setOnClickListener(PayResultActivity.this);
		firend_quan.setOnClickListener(PayResultActivity.this);
		weixin_share.setOnClickListener(PayResultActivity.this);
	}

	@Override
	public void onBackPressed() {
		// The default back handling already finishes this screen. The order list is then started
		// so back lands there.
		super.onBackPressed();
		Intent intent = new Intent(context, MyOrderActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			// commit writes the preference synchronously, so the value is stored before the next
			// screen starts.
			sp.edit().putString("return_state", "0").commit();
			Intent intent = new Intent(context, MyOrderActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.tv_complete:
			Intent intent2 = new Intent(PayResultActivity.this, MyOrderActivity.class);
			startActivity(intent2);
			finish();
			break;
		case R.id.rl_see_details:
			Intent intent3 = new Intent(PayResultActivity.this, OrderDetailActivity.class);
			// orderId comes straight from the launching intent and is passed on unchecked,
			// possibly null.
			intent3.putExtra("order_id", orderId);
			startActivity(intent3);
			finish();
			break;
		case R.id.ll_my_order:
			Intent intent4 = new Intent(PayResultActivity.this, MyOrderActivity.class);
			startActivity(intent4);
			finish();
			break;
		case R.id.ll_my_collect:
			Intent intent5 = new Intent(PayResultActivity.this, UserCollectActivity.class);
			startActivity(intent5);
			finish();
			break;
		case R.id.ll_my_center:
			sp.edit().putString("return_state", "0").commit();
			finish();
			break;

		// the share text holds the message followed by its link
		case R.id.weixin_share:
			shareText = shareText.trim();
			// The text before the first "http" becomes the message, and "http" plus the second
			// piece becomes the link. Any further pieces are dropped. Text with no "http" splits
			// into one element and nothing is shared.
			String[] shareTexts = shareText.split("http");
			if (shareTexts.length < 2) {
				break;
			}
			shareContent(shareTexts[0], "http" + shareTexts[1],
					Wechat.NAME);
			break;

		case R.id.firend_quan:
			shareText = shareText.trim();
			String[] shareTexts2 = shareText.split("http");
			if (shareTexts2.length < 2) {
				break;
			}
			shareContent(shareTexts2[0], "http" + shareTexts2[1],
					WechatMoments.NAME);
			break;
		}
	}

	/**
	 * Builds the share parameters with a fixed title, the message and the link, and registers this
	 * activity for the result. The local sp shadows the SharedPreferences field inside this
	 * method.
	 */
	private void shareContent(String content, String url, String platform) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle("示例商城");
		sp.setText(content);
		sp.setUrl(url);
		sp.setShareType(4);
		Platform weixin = ShareSDK.getPlatform(PayResultActivity.this, platform);
		weixin.setPlatformActionListener(PayResultActivity.this);
		weixin.share(sp);
		LogUtil.logInfo("test", "是否执行");

	}

	public void refreshPayStatus() {
		// Runs only on the success path chosen in onCreate. The thread receives this activity to
		// work with.
		ShareUrlThread shareUrlThread = new ShareUrlThread(PayResultActivity.this);
		shareUrlThread.start();
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {

	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {

	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {

	}

}
