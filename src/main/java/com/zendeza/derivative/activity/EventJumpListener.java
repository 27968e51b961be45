/*
 * Click handler in HuoDAlertActivity that schedules the alarm for the event and then opens the
 * event page. URLs containing "jump" go to EventDetailActivity2 and all others go to
 * EventDetailActivity; both get the same title and URL extras.
 */
package com.zendeza.derivative.activity;

import android.content.Intent;
import android.view.View;

class EventJumpListener implements View.OnClickListener {
	final HuoDAlertActivity activity;
	private final long id;
	private final String title;
	private final String url;

	EventJumpListener(HuoDAlertActivity huoDAlertActivity, long id,
			String title, String url) {
		this.activity = huoDAlertActivity;
		this.id = id;
		this.title = title;
		this.url = url;
	}

	@Override
	public void onClick(View arg0) {
		activity.scheduleAlarm(id, title, url);
		Intent intent;
		if (url.contains("jump")) {
			intent = new Intent(activity, EventDetailActivity2.class);
			intent.putExtra("title", "最新活动");
			intent.putExtra("eventUrl", url);
		} else {
			intent = new Intent(activity, EventDetailActivity.class);
			intent.putExtra("title", "最新活动");
			intent.putExtra("eventUrl", url);
		}
		// FLAG_ACTIVITY_NEW_TASK applies to both targets, and the alert screen closes right after
		// starting the page.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		activity.finish();
	}
}
