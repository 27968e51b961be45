/*
 * Keeps link clicks in the view that raised them: shouldOverrideUrlLoading loads the url itself
 * and returns true, so the default handling, which could leave the app, is skipped.
 */
package com.zendeza.derivative.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens links inside the screen's own web view instead of handing them to another app.
 */
class CommodityDetailWebViewClient extends WebViewClient {
    final PCCommodityDetialActivity activity;

    CommodityDetailWebViewClient(PCCommodityDetialActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
