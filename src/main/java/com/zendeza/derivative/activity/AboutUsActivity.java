/*
 * Shows the about page in an in-app WebView with JavaScript enabled. init inflates the layout and
 * looks up the views. It attaches a web view client and a progress chrome client, both given this
 * activity, then loads the remote page and lets the back icon close the screen.
 */
package com.zendeza.derivative.activity;

import android.annotation.SuppressLint;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;

/**
 * 类：com.zendeza.derivative.activity.AboutUsActivity
 *
 * 关于我们
 */
public class AboutUsActivity extends DerivativeActivity {
	private WebView webView;
	ProgressBar progressBar;

	private ImageView backImageView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void init() {
		super.setContentView(R.layout.activity_soft_statement);
		webView = (WebView) findViewById(R.id.activity_softstatement_webview_id);
		progressBar = (ProgressBar) findViewById(R.id.activity_about_us_progressbar);
		backImageView = (ImageView) findViewById(R.id.iv_return);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new AboutUsWebViewClient(this));// 用自身的View打开链接
		webView.setWebChromeClient(new WebProgressClient(this));
		webView.loadUrl("http://api.example/common/common/aboutApp.do");
		backImageView.setOnClickListener(new AboutUsCloseListener(this));
	}

	/**
	 * Back always finishes the activity directly, without calling super or stepping back through
	 * the web view's page history.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

}
