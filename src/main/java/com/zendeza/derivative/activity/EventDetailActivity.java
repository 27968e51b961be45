/*
 * Shows a web page passed in by intent and lets that page's JavaScript drive native navigation.
 * onCreate reads the "title" and "eventUrl" extras, then initWebView loads the URL and registers
 * one bridge object per JavaScript name. Each bridge either starts another activity directly or,
 * for title and URL requests, posts a Message to the shared handler instead of acting inside the
 * JavaScript call. Most bridges finish this activity after launching, so the page leaves the back
 * stack, and two of them store a return_state value in shared preferences before opening
 * MainActivity. The back key walks the WebView's own history before closing the screen.
 */
package com.zendeza.derivative.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import core.ViewInjector;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.MainActivity;
import com.zendeza.derivative.R;
import com.zendeza.derivative.toolUtil.LogUtil;
import com.zendeza.derivative.toolUtil.ShareHelper;

/**
 * web view 页
 */
public class EventDetailActivity extends DerivativeActivity {
	/**
	 * Filled by ViewInjector.inject in onCreate from the ids in activity_home_detail; these fields
	 * are null until that call has run.
	 */
	@ViewInject(R.id.iv_return)
	private ImageView returnButton;
	@ViewInject(R.id.iv_share)
	ImageView shareButton;
	@ViewInject(R.id.tv_title)
	TextView titleView;
	@ViewInject(R.id.pb_loading)
	ProgressBar loadingBar;

	private String title;
	private String eventUrl;

	@ViewInject(R.id.wv_detail)
	private WebView webView;
	String extraUrl;

	/**
	 * Message.what codes that SetTitleBridge and OpenUrlBridge set before posting to the handler.
	 */
	public static final int SET_TITLE_WHAT = 0x6F;// 111
	public static final int OPEN_URL_WHAT = 0x70;// 112

	/**
	 * Shared by the bridges: JavaScript interface methods are not called on the UI thread, and
	 * SetTitleBridge and OpenUrlBridge send Messages here rather than touching views themselves.
	 */
	private Handler handler = new EventDetailHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_detail);
		// Must come after setContentView, because the @ViewInject fields are looked up in that
		// layout, and before initWebView, which uses webView right away.
		ViewInjector.inject(this);
		// Either extra may be missing; a null or empty eventUrl only means initWebView loads
		// nothing.
		title = getIntent().getStringExtra("title");
		eventUrl = getIntent().getStringExtra("eventUrl");

		if (!TextUtils.isEmpty(title)) {
			TextUtils.isEmpty(eventUrl);
		}

		// 初始化webView
		initWebView();
		// The share button is hidden from the start, but its listener is still attached and takes
		// effect if the button is shown later.
		returnButton.setOnClickListener(new EventDetailCloseListener(this));
		shareButton.setVisibility(View.GONE);
		shareButton.setOnClickListener(new EventDetailShareListener(this));
	}

	/**
	 * Loads eventUrl with JavaScript on and then exposes the bridges. Each bridge is registered
	 * under the same name as its single method, so page script calls, for example,
	 * jump2Login.jump2Login() or setTitle.setTitle("...").
	 */
	private void initWebView() {
		WebSettings settings = webView.getSettings();
		settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// JavaScript must be on for the page to reach any of the bridges added below.
		settings.setJavaScriptEnabled(true);
		if (!TextUtils.isEmpty(eventUrl)) {
			webView.loadUrl(eventUrl);
		}
		webView.setWebViewClient(new EventDetailWebViewClient(this));
		webView.setWebChromeClient(new EventDetailChromeClient(this));

		// 增加各页面跳转逻辑
		webView.addJavascriptInterface(new GoodsDetailBridge(),
				"jump2GoodsDetail");
		webView.addJavascriptInterface(new SearchBridge(), "jump2Search");
		webView.addJavascriptInterface(new LoginBridge(), "jump2Login");
		webView.addJavascriptInterface(new RegisterBridge(), "jump2Register");
		webView.addJavascriptInterface(new SetTitleBridge(), "setTitle");
		webView.addJavascriptInterface(new RecommendFriendBridge(),
				"jump2RecommendFriend");
		webView.addJavascriptInterface(new ShareUrlBridge(), "getShareUrl");
		webView.addJavascriptInterface(new OpenUrlBridge(), "openUrl");

		webView.addJavascriptInterface(new CouponBridge(), "jump2Coupon");
		webView.addJavascriptInterface(new GroupBuyBridge(), "jump2GroupBuy");
		webView.addJavascriptInterface(new GroundShopBridge(), "jump2GroundShop");
		webView.addJavascriptInterface(new TmBridge(), "jump2TM");

		webView.addJavascriptInterface(new ArticleBridge(), "jump2Article");

		webView.addJavascriptInterface(new GroupBuyDetailBridge(),
				"jump2GroupBuyDetail");
	}

	/**
	 * Back first steps through the WebView's history; only when there is none does the case fall
	 * out of the switch to the default handling, which closes the screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Page-callable title setter: the string is only logged and queued as a SET_TITLE_WHAT
	 * message, so the title changes only when the handler processes it.
	 */
	public class SetTitleBridge {
		@JavascriptInterface
		public void setTitle(String title) {
			LogUtil.logInfo("setTitle", title);
			Message message = Message.obtain();
			message.obj = title;
			message.what = SET_TITLE_WHAT;
			EventDetailActivity.this.handler.sendMessage(message);
		}
	}

	/**
	 * Passes the page's content string straight to ShareHelper.showShare, with this activity as
	 * the context.
	 */
	public class ShareUrlBridge {
		@JavascriptInterface
		public void getShareUrl(String content) {
			ShareHelper.showShare(
					EventDetailActivity.this, content);
		}
	}

	/**
	 * Queues the requested URL as an OPEN_URL_WHAT message; what is opened is decided by the
	 * handler, not here.
	 */
	public class OpenUrlBridge {
		@JavascriptInterface
		public void openUrl(String content) {
			LogUtil.logInfo("openUrl", "content:" + content);
			Message message = Message.obtain();
			message.obj = content;
			message.what = OPEN_URL_WHAT;
			EventDetailActivity.this.handler.sendMessage(message);
		}
	}

	/**
	 * Opens TransferActivity with the id as goods_id and, unlike most bridges here, keeps this
	 * page open underneath.
	 */
	public class GoodsDetailBridge {
		@JavascriptInterface
		public void jump2GoodsDetail(String id) {
			Intent intent;
			intent = new Intent(EventDetailActivity.this, TransferActivity.class);
			intent.putExtra("goods_id", id);
			startActivity(intent);
		}
	}

	/**
	 * Opens MyAwardActivity without finishing this page.
	 */
	public class SearchBridge {
		@JavascriptInterface
		public void jump2Search(String id) {
			Intent intent;
			intent = new Intent(EventDetailActivity.this, MyAwardActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * From here on, each bridge finishes this activity after starting its target, so Back from the
	 * target does not return to this page.
	 */
	public class LoginBridge {
		@JavascriptInterface
		public void jump2Login() {
			Intent intent;
			intent = new Intent(EventDetailActivity.this, LoginActivity.class);
			startActivity(intent);

			finish();
		}
	}

	public class CouponBridge {
		@JavascriptInterface
		public void jump2Coupon() {
			Intent intent;
			intent = new Intent(EventDetailActivity.this, GetCouponActivity.class);
			startActivity(intent);

			finish();
		}
	}

	public class GroupBuyBridge {
		@JavascriptInterface
		public void jump2GroupBuy() {
			Intent intent;
			intent = new Intent(EventDetailActivity.this, GroupBuyingActivity.class);
			startActivity(intent);

			finish();
		}
	}

	/**
	 * Stores return_state "2" in the app_data_store preferences before opening MainActivity.
	 * commit writes synchronously, so the value is in place before the new activity is started.
	 * TmBridge does the same with "1".
	 */
	public class GroundShopBridge {
		@JavascriptInterface
		public void jump2GroundShop() {
			Editor editor = getSharedPreferences("app_data_store",
					Context.MODE_PRIVATE).edit();
			editor.putString("return_state", "2");
			editor.commit();

			Intent intent;
			intent = new Intent(EventDetailActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}

	public class TmBridge {
		@JavascriptInterface
		public void jump2TM() {
			Editor editor = getSharedPreferences("app_data_store",
					Context.MODE_PRIVATE).edit();
			editor.putString("return_state", "1");
			editor.commit();

			Intent intent;
			intent = new Intent(EventDetailActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Forwards the page's uid as the "uid" extra of RegisterActivity.
	 */
	public class RegisterBridge {
		@JavascriptInterface
		public void jump2Register(String uid) {
			Intent intent;
			intent = new Intent(EventDetailActivity.this, RegisterActivity.class);
			intent.putExtra("uid", uid);
			startActivity(intent);
			finish();
		}
	}

	public class RecommendFriendBridge {
		@JavascriptInterface
		public void jump2RecommendFriend() {
			Intent intent;
			intent = new Intent(EventDetailActivity.this, RecommendFriendActivity.class);
			startActivity(intent);
			finish();
		}
	}

	public class ArticleBridge {
		@JavascriptInterface
		public void jump2Article() {
			Intent intent;
			intent = new Intent(EventDetailActivity.this, EventListActivity.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Builds the GroupBuyingItemActivity extras goods_id, pos_lat and pos_lng, with the
	 * coordinates as strings; for example, a latitude of 30.5 becomes "30.5". Without a current
	 * location, the fixed fallback pair is sent. Any exception skips the launch silently, and this
	 * page stays open.
	 */
	public class GroupBuyDetailBridge {
		@JavascriptInterface
		public void jump2GroupBuyDetail(String id) {
			String pos_lat;
			String pos_lng;
			try {
				Intent intent;
				if (application.currentLocation != null) {
					pos_lat = String.valueOf(application.currentLocation
							.getLatitude());
					pos_lng = String.valueOf(application.currentLocation
							.getLongitude());
				} else {
					// 无定位时使用默认坐标
					pos_lat = "34.7507";
					pos_lng = "113.783706";
				}

				intent = new Intent(EventDetailActivity.this,
						GroupBuyingItemActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("goods_id", id);
				bundle.putString("pos_lat", pos_lat);
				bundle.putString("pos_lng", pos_lng);
				intent.putExtras(bundle);

				startActivity(intent);
			} catch (Exception e) {
			}
		}
	}
}
