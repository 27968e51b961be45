/*
 * Shows a full-screen promotional image that can appear over the lock screen and switch the screen
 * on. The image comes from the "img" extra, and a tap is handed to SplashClickListener with the
 * "url" extra. A screen wake lock is acquired in onResume and released in onPause, so the two
 * calls must stay paired.
 */
package com.zendeza.derivative.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;
import com.zendeza.derivative.toolUtil.LogUtil;
import imageloader.ImageLoader;

public class HuoDSplashActivity extends DerivativeActivity {
	private ImageView bgImage;
	private PowerManager.WakeLock wakeLock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = this.getWindow();
		// These flags let the window draw above the keyguard and dismiss it, and the next line
		// turns the screen on and keeps it lit while the window is shown.
		window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_huodong_alarm);
		String url = getIntent().getStringExtra("url");
		String img = getIntent().getStringExtra("img");
		LogUtil.logInfo("hd_test", "url:" + url);
		bgImage = (ImageView) findViewById(R.id.iv_houdong_bg);
		ImageLoader imageLoader = new ImageLoader(HuoDSplashActivity.this);
		imageLoader.addBitmapCache(bgImage, img);
		bgImage.setOnClickListener(new SplashClickListener(HuoDSplashActivity.this, url));

	}

	@Override
	protected void onPause() {
		// onPause always follows an onResume, so wakeLock has been acquired here; releasing it
		// lets the screen dim once the activity leaves the foreground.
		wakeLock.release();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A new lock is made on every resume, so each acquire is matched by the release in the
		// next onPause; ACQUIRE_CAUSES_WAKEUP turns the screen on at the moment of acquiring.
		wakeLock = pm.newWakeLock((PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP), "");
		wakeLock.acquire();
	}
}
