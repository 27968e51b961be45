/*
 * Shows one classified article in a WebView, using the title, id and URL passed as intent extras.
 * The extras are read in onCreate before initWebView, because that method needs articleTitle and
 * webViewUrl. The back icon closes the screen. The subscribe text runs a session check with a
 * share listener through SessionChecker.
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

import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;

import app.session.SessionChecker;

public class ClassifyItemActivity extends DerivativeActivity implements View.OnClickListener{
	private WebView webView;
	private View titleBar;
	private TextView titleTv;
	private ImageView backIv;
	private TextView subscribeTv;
	String articleId;
	private Bundle extras;
	private String articleTitle;
	ProgressBar progressBar;
	private String webViewUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classify_item_webview);
		// The launching intent must carry extras; if it has none, getExtras returns null and the
		// next line throws.
		this.extras = getIntent().getExtras();
		this.articleTitle = extras.getString("article_title");
		this.articleId = extras.getString("article_id");
		this.webViewUrl = extras.getString("web_view_url");
		initViews();
		initWebView();
	}

	
	private void initViews(){
		this.titleBar = findViewById(R.id.activity_totla_title_bar_view);
		this.webView = (WebView)findViewById(R.id.activity_classify_item_webview);
		this.backIv = (ImageView)titleBar.findViewById(R.id.left_imageview_id);
		this.titleTv = (TextView)titleBar.findViewById(R.id.title_textview);
		backIv.setOnClickListener(this);
		this.progressBar = (ProgressBar)findViewById(R.id.activity_classify_item_progressbar);
		this.subscribeTv = (TextView)findViewById(R.id.activity_classify_item_subscribe);
		subscribeTv.setOnClickListener(this);
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(){
		titleTv.setText(articleTitle);
		
		// The value 2 is WebSettings.LOAD_NO_CACHE, so every page is fetched from the network
		// instead of the cache.
		webView.getSettings().setCacheMode(2);
		webView.getSettings().setJavaScriptEnabled(true);// 设置js支持
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// The buffer holds only webViewUrl, so the URL is loaded exactly as passed in the extra.
		StringBuffer stringBuffer = new StringBuffer()
					.append(webViewUrl);
		// Page loading and progress events go to these two client classes, which get this
		// activity, and it holds the progress bar field they can reach.
		webView.setWebViewClient(new ClassifyWebViewClient(this));
		webView.setWebChromeClient(new ClassifyItemWebChromeClient(this));
		webView.loadUrl(stringBuffer.toString());
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.left_imageview_id:
			finish();
			break;
		case R.id.activity_classify_item_subscribe:
			// The share listener is handed to SessionChecker together with the context.
			SessionChecker.checkSession(context, new ClassifyItemShareListener(this));
			break;
		}
		
	}
	
}
