/*
 * Hosts a web page like EventDetailActivity does, but with a bare layout, only a WebViewClient,
 * and no title or URL messages. onCreate reads "title" and "eventUrl", and initWebView loads the
 * URL and registers bridges named after their methods. Every navigation bridge finishes this
 * activity after launching its target, so the page never stays on the back stack once script jumps
 * elsewhere. The back key still walks the WebView history before closing.
 */
package com.zendeza.derivative.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import core.ViewInjector;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.MainActivity;
import com.zendeza.derivative.R;
import com.zendeza.derivative.toolUtil.ShareHelper;

/**
 * web view 页
 */
public class EventDetailActivity2 extends DerivativeActivity {

	/**
	 * Filled by ViewInjector.inject from activity_home_detail2; it is null until onCreate has run
	 * that call.
	 */
	@ViewInject(R.id.wv_detail)
	private WebView webView;

	private String title;
	private String eventUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_detail2);
		// Runs after setContentView so there is a layout to inject from, and before initWebView
		// dereferences webView.
		ViewInjector.inject(this);
		title = getIntent().getStringExtra("title");
		// A null or empty eventUrl leaves the WebView blank, because initWebView only loads a
		// non-empty URL.
		eventUrl = getIntent().getStringExtra("eventUrl");

		if (!TextUtils.isEmpty(title)) {
			TextUtils.isEmpty(eventUrl);
		}

		// 初始化webView
		initWebView();
	}

	/**
	 * Script reaches native code through these names, for example jump2Coupon.jump2Coupon(). This
	 * screen registers no setTitle or openUrl bridge.
	 */
	private void initWebView() {
		WebSettings settings = webView.getSettings();
		settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setJavaScriptEnabled(true);
		if (!TextUtils.isEmpty(eventUrl)) {
			webView.loadUrl(eventUrl);
		}
		// Only a WebViewClient is set; no WebChromeClient is installed on this screen.
		webView.setWebViewClient(new EventDetailActivity2WebViewClient(this));

		// 增加各页面跳转逻辑
		webView.addJavascriptInterface(new GoodsDetailBridge(),
				"jump2GoodsDetail");
		webView.addJavascriptInterface(new SearchBridge(), "jump2Search");
		webView.addJavascriptInterface(new LoginBridge(), "jump2Login");
		webView.addJavascriptInterface(new RegisterBridge(), "jump2Register");
		webView.addJavascriptInterface(new RecommendFriendBridge(),
				"jump2RecommendFriend");
		webView.addJavascriptInterface(new ShareUrlBridge(), "getShareUrl");

		webView.addJavascriptInterface(new CouponBridge(), "jump2Coupon");
		webView.addJavascriptInterface(new GroupBuyBridge(), "jump2GroupBuy");
		webView.addJavascriptInterface(new GroundShopBridge(), "jump2GroundShop");
		webView.addJavascriptInterface(new TmBridge(), "jump2TM");

		webView.addJavascriptInterface(new ArticleBridge(), "jump2Article");

		webView.addJavascriptInterface(new GroupBuyDetailBridge(),
				"jump2GroupBuyDetail");
	}

	/**
	 * Back goes to the previous web page while one exists; otherwise it falls out of the switch to
	 * the default handling.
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
	 * The only bridge that never finishes this page; it hands the page's content string to
	 * ShareHelper.showShare.
	 */
	public class ShareUrlBridge {
		@JavascriptInterface
		public void getShareUrl(String content) {
			ShareHelper.showShare(
					EventDetailActivity2.this, content);
		}
	}

	/**
	 * Unlike the same bridge in EventDetailActivity, this one finishes the page after opening
	 * TransferActivity.
	 */
	public class GoodsDetailBridge {
		@JavascriptInterface
		public void jump2GoodsDetail(String id) {
			Intent intent;
			intent = new Intent(EventDetailActivity2.this,
					TransferActivity.class);
			intent.putExtra("goods_id", id);
			startActivity(intent);
			EventDetailActivity2.this.finish();
		}
	}

	public class SearchBridge {
		@JavascriptInterface
		public void jump2Search(String id) {
			Intent intent;
			intent = new Intent(EventDetailActivity2.this,
					MyAwardActivity.class);
			startActivity(intent);
			EventDetailActivity2.this.finish();
		}
	}

	public class LoginBridge {
		@JavascriptInterface
		public void jump2Login() {
			Intent intent;
			intent = new Intent(EventDetailActivity2.this, LoginActivity.class);
			startActivity(intent);

			EventDetailActivity2.this.finish();
		}
	}

	public class CouponBridge {
		@JavascriptInterface
		public void jump2Coupon() {
			Intent intent;
			intent = new Intent(EventDetailActivity2.this,
					GetCouponActivity.class);
			startActivity(intent);

			EventDetailActivity2.this.finish();
		}
	}

	public class GroupBuyBridge {
		@JavascriptInterface
		public void jump2GroupBuy() {
			Intent intent;
			intent = new Intent(EventDetailActivity2.this,
					GroupBuyingActivity.class);
			startActivity(intent);

			EventDetailActivity2.this.finish();
		}
	}

	/**
	 * return_state "2" is committed synchronously to app_data_store before MainActivity starts;
	 * TmBridge writes "1" the same way.
	 */
	public class GroundShopBridge {
		@JavascriptInterface
		public void jump2GroundShop() {
			Editor editor = getSharedPreferences("app_data_store",
					Context.MODE_PRIVATE).edit();
			editor.putString("return_state", "2");
			editor.commit();

			Intent intent;
			intent = new Intent(EventDetailActivity2.this, MainActivity.class);
			startActivity(intent);
			EventDetailActivity2.this.finish();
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
			intent = new Intent(EventDetailActivity2.this, MainActivity.class);
			startActivity(intent);
			EventDetailActivity2.this.finish();
		}
	}

	/**
	 * The page's uid goes to RegisterActivity as the "uid" extra.
	 */
	public class RegisterBridge {
		@JavascriptInterface
		public void jump2Register(String uid) {
			Intent intent;
			intent = new Intent(EventDetailActivity2.this,
					RegisterActivity.class);
			intent.putExtra("uid", uid);
			startActivity(intent);
			EventDetailActivity2.this.finish();
		}
	}

	/**
	 * Starts MainActivity and RecommendFriendActivity as one stack, with RecommendFriendActivity
	 * on top, so Back from it lands on MainActivity rather than on this finished page.
	 * FLAG_ACTIVITY_NO_ANIMATION on both intents, plus overridePendingTransition(0, 0) after
	 * finish, means the switch plays no transition.
	 */
	public class RecommendFriendBridge {
		@JavascriptInterface
		public void jump2RecommendFriend() {

			Intent intent;
			intent = new Intent(EventDetailActivity2.this, MainActivity.class);
			Intent intent2 = new Intent(EventDetailActivity2.this,
					RecommendFriendActivity.class);
			intent2.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			Intent[] intens = { intent, intent2 };
			EventDetailActivity2.this.startActivities(intens);
			finish();
			overridePendingTransition(0, 0);

		}
	}

	public class ArticleBridge {
		@JavascriptInterface
		public void jump2Article() {
			Intent intent;
			intent = new Intent(EventDetailActivity2.this,
					EventListActivity.class);
			startActivity(intent);
			EventDetailActivity2.this.finish();
		}
	}

	/**
	 * Sends goods_id together with the current latitude and longitude as strings, or the fixed
	 * fallback pair when application.currentLocation is null. finish runs only after startActivity
	 * returns. If anything throws, the exception is swallowed, nothing is launched, and this page
	 * stays open.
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

				intent = new Intent(EventDetailActivity2.this,
						GroupBuyingItemActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("goods_id", id);
				bundle.putString("pos_lat", pos_lat);
				bundle.putString("pos_lng", pos_lng);
				intent.putExtras(bundle);

				startActivity(intent);
				EventDetailActivity2.this.finish();
			} catch (Exception e) {
			}
		}
	}
}
