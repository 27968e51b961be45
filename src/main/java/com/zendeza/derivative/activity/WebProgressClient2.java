/*
 * Mirrors the load progress of the WebView in HelpDetailActivity on its progress bar. A value of
 * 100 hides the bar, and lower values set its progress, first showing it if it was INVISIBLE.
 */
package com.zendeza.derivative.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressClient2 extends WebChromeClient {
	final HelpDetailActivity activity;

	WebProgressClient2(HelpDetailActivity helpDetailActivity) {
		this.activity = helpDetailActivity;
	}

	@Override
	public void onProgressChanged(WebView webView, int newProgress) {
		if (newProgress == 100) {
			activity.progressBar.setVisibility(View.GONE);// 加载完网页进度条消失
		} else {
			// A bar hidden as GONE after a finished load is not shown again by this check.
			if (View.INVISIBLE == activity.progressBar.getVisibility()) {// 开始加载网页时显示进度条
				activity.progressBar.setVisibility(View.VISIBLE);
			}
			activity.progressBar.setProgress(newProgress);// 设置进度值
		}
		super.onProgressChanged(webView, newProgress);
	}
}
