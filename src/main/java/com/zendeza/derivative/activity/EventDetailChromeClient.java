/*
 * Shows EventDetailActivity's WebView load progress on loadingBar and hides the bar at 100
 * percent.
 */
package com.zendeza.derivative.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

    class EventDetailChromeClient extends WebChromeClient {

        EventDetailChromeClient(EventDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                activity.loadingBar.setVisibility(View.GONE);
            } else {
                // Only an INVISIBLE bar is made visible again. A GONE bar, as set at 100, stays
                // hidden while its progress value keeps updating.
                if (View.INVISIBLE == activity.loadingBar.getVisibility()) {
                    activity.loadingBar.setVisibility(View.VISIBLE);
                }
                activity.loadingBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        final EventDetailActivity activity;
    }
