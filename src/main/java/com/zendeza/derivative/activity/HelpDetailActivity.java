/*
 * Shows one help article in a WebView, with the title and page URL taken from the "titleName" and
 * "web_url" intent extras. Page progress events go to WebProgressClient2, which is given this
 * activity, and the back icon finishes the screen.
 */
package com.zendeza.derivative.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;
import com.zendeza.derivative.toolUtil.LogUtil;
import core.ViewInjector;

public class HelpDetailActivity extends DerivativeActivity implements View.OnClickListener {

	@ViewInject(R.id.iv_return)
	private ImageView backButton;

	@ViewInject(R.id.tv_help_title)
	private TextView titleText;

	@ViewInject(R.id.wv_detail)
	private WebView webView;

	@ViewInject(R.id.pb_load)
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_help_detail);

		// Must run before the setters below, because the view fields are null until injection.
		ViewInjector.inject(this);

		String title = this.getIntent().getStringExtra("titleName");
		String url = this.getIntent().getStringExtra("web_url");
		backButton.setOnClickListener(this);

		LogUtil.logInfo("web", title + url);
		titleText.setText(title);

		WebSettings settings = webView.getSettings();
		settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Serves a cached copy even if it is stale and goes to the network only when no cached
		// copy exists.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.setWebChromeClient(new WebProgressClient2(this));
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_return:
			this.finish();
			break;

		default:
			break;
		}
	}
}
