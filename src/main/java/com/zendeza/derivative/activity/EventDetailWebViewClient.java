/*
 * Catches each navigation of the page, loads the url into that same WebView and returns true, so
 * the platform does not hand the link to another app.
 */
package com.zendeza.derivative.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens links inside the screen's own web view instead of handing them to another app.
 */
class EventDetailWebViewClient extends WebViewClient {
    final EventDetailActivity activity;

    EventDetailWebViewClient(EventDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
