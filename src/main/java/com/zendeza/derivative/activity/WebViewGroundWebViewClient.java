package com.zendeza.derivative.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens links inside the screen's own web view instead of handing them to another app.
 */
class WebViewGroundWebViewClient extends WebViewClient {
    final WebViewGroundActivity activity;

    WebViewGroundWebViewClient(WebViewGroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
