/*
 * Drives activity.progressBar from WebView load progress. At 100 the bar is hidden with GONE.
 * Below 100, an INVISIBLE bar is made visible and its progress is set to the new value.
 */
package com.zendeza.derivative.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewGroundProgressClient extends WebChromeClient {
	final WebViewGroundActivity activity;

	WebViewGroundProgressClient(WebViewGroundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			activity.progressBar.setVisibility(View.GONE);
		} else {
			if (View.INVISIBLE == activity.progressBar.getVisibility()) {
				activity.progressBar.setVisibility(View.VISIBLE);
			}
			activity.progressBar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}
}
