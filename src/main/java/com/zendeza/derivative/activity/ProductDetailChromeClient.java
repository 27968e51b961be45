/*
 * Drives the product detail page's progress bar from the WebView's load progress.
 */
package com.zendeza.derivative.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProductDetailChromeClient extends WebChromeClient {
	/*updates the progress bar while the page loads*/
	final PCCommodityDetialActivity activity;

	ProductDetailChromeClient(PCCommodityDetialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// At 100 the bar is hidden with GONE.
		if (newProgress == 100) {
			activity.progressBar.setVisibility(View.GONE);
		} else {
			// Only INVISIBLE is switched back to VISIBLE, so a bar left GONE by an earlier full
			// load stays hidden on later loads while its progress value still updates.
			if (View.INVISIBLE == activity.progressBar.getVisibility()) {
				activity.progressBar.setVisibility(View.VISIBLE);
			}
			activity.progressBar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}
}
