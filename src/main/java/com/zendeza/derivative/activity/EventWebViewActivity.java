/*
 * Opens one article in a WebView using the article_title, article_id and web_view_url extras that
 * EventListActivity's item click puts in the intent. onCreate reads those extras, initViews wires
 * the back and subscribe buttons, and loadPage shows the title and loads the URL with JavaScript
 * and overview-mode zoom enabled. The subscribe button passes a listener built on this activity to
 * SessionChecker.checkSession.
 */
package com.zendeza.derivative.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.session.SessionChecker;

import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;

/**
 * Description 文章webview
 */

public class EventWebViewActivity extends DerivativeActivity implements
		View.OnClickListener {

	// view and widget
	private WebView webView;
	private View titleBar;
	private ImageView backButton;
	ProgressBar progressBar;
	private TextView titleView;
	private TextView subscribeButton;

	private Bundle extras;
	private String articleTitle;
	String articleId;
	private String webViewUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_webview_view);

		// Read before initViews and loadPage, which use articleTitle and webViewUrl.
		extras = getIntent().getExtras();
		articleTitle = extras.getString("article_title");
		articleId = extras.getString("article_id");
		webViewUrl = extras.getString("web_view_url");
		initViews();
		loadPage();

	}

	/**
	 * Must run before loadPage, which uses webView and titleView.
	 */
	private void initViews() {
		webView = (WebView) findViewById(R.id.activity_event_webview_view_webview);
		backButton = (ImageView) findViewById(R.id.activity_event_webview_view_return);
		titleView = (TextView) findViewById(R.id.activity_event_webview_view_setting_title);
		backButton.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.activity_event_webview_view_progressbar);
		subscribeButton = (TextView) findViewById(R.id.activity_event_webview_view_subscribe);
		subscribeButton.setOnClickListener(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void loadPage() {
		titleView.setText(articleTitle);
		webView.getSettings().setCacheMode(2);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		// A wide viewport together with overview mode lets a page laid out wider than the screen
		// open zoomed out to fit its width.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		// A null webViewUrl is appended as the text "null", so that text is what gets loaded.
		StringBuffer buffer = new StringBuffer();
		buffer.append(webViewUrl);
		webView.setWebViewClient(new EventWebViewClient(this));
		webView.setWebChromeClient(new EventWebChromeClient(this));
		webView.loadUrl(buffer.toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_event_webview_view_return:
			finish();
			break;

		case R.id.activity_event_webview_view_subscribe:
			SessionChecker.checkSession(context,
					new EventWebViewShareListener(this));
			break;
		default:
			break;
		}
	}
}
