/*
 * Drives the activity's progress bar from WebView load progress. It hides the bar at 100 percent
 * and otherwise shows it and sets its value.
 */
package com.zendeza.derivative.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ClassifyItemWebChromeClient extends WebChromeClient {
    final ClassifyItemActivity activity;

    ClassifyItemWebChromeClient(ClassifyItemActivity classifyItemActivity) {
        this.activity = classifyItemActivity;
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        if (i == 100) {
            this.activity.progressBar.setVisibility(View.GONE);
        } else {
            // 4 is View.INVISIBLE, so an invisible bar is made visible again. A bar set to GONE at
            // an earlier 100 stays hidden on later loads, though its progress value still updates.
            if (4 == this.activity.progressBar.getVisibility()) {
                this.activity.progressBar.setVisibility(View.VISIBLE);
            }
            this.activity.progressBar.setProgress(i);
        }
        super.onProgressChanged(webView, i);
    }
}
