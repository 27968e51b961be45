/*
 * Keeps link navigation inside the sliding menu's web view: it loads each requested URL there and
 * returns true, so the WebView does not handle the URL itself.
 */
package com.zendeza.derivative.menu;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class SlidingMenuWebViewClient extends WebViewClient {

	final SlidingMenuScrollView menuView;
	SlidingMenuWebViewClient(SlidingMenuScrollView menuView) {
		this.menuView = menuView;
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		menuView.webView.loadUrl(url);
		return true;
	}
}
