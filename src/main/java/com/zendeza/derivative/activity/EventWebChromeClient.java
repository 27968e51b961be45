/*
 * Reports EventWebViewActivity's page load progress on progressBar and hides the bar once loading
 * reaches 100.
 */
package com.zendeza.derivative.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

    class EventWebChromeClient extends WebChromeClient {

        EventWebChromeClient(EventWebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                activity.progressBar.setVisibility(View.GONE);
            } else {
                // A bar hidden with INVISIBLE reappears here, but one set to GONE at 100 stays
                // hidden on later loads while setProgress keeps running.
                if (View.INVISIBLE == activity.progressBar.getVisibility()) {
                    activity.progressBar.setVisibility(View.VISIBLE);
                }
                activity.progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        final EventWebViewActivity activity;
    }
