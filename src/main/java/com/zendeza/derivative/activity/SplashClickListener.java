/*
 * Opens the event behind the splash image. URLs containing "jump" go straight to
 * EventDetailActivity2. Other URLs start MainActivity and EventDetailActivity together without
 * animation, so backing out of the event page lands on the main screen. The splash activity
 * finishes in both cases.
 */
package com.zendeza.derivative.activity;

import android.content.Intent;
import android.view.View;

import com.zendeza.derivative.MainActivity;
import com.zendeza.derivative.toolUtil.LogUtil;

class SplashClickListener implements View.OnClickListener {
	final HuoDSplashActivity activity;
	private final String url;

	SplashClickListener(HuoDSplashActivity huoDSplashActivity, String url) {
		this.activity = huoDSplashActivity;
		this.url = url;
	}

	@Override
	public void onClick(View arg0) {
		if (url.contains("jump")) {
			LogUtil.logInfo("hd_test", "url_jump:" + url);
			Intent intent1 = new Intent(activity, EventDetailActivity2.class);
			intent1.putExtra("title", "最新活动");
			intent1.putExtra("eventUrl", url);
			activity.startActivity(intent1);
			activity.finish();
		} else {
			LogUtil.logInfo("hd_test", "url_web:" + url);
			Intent intent0 = new Intent(activity, MainActivity.class);
			Intent intent1 = new Intent(activity, EventDetailActivity.class);
			intent1.putExtra("title", "最新活动");
			intent1.putExtra("eventUrl", url);
			intent0.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent1.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			Intent[] intents = { intent0, intent1 };
			activity.startActivities(intents);
			activity.finish();
			// Passing 0, 0 suppresses the splash screen's own exit transition.
			activity.overridePendingTransition(0, 0);
		}
	}
}
