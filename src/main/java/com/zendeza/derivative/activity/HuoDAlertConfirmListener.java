/*
 * Confirm-button handler for HuoDAlertActivity that schedules the alarm for the given event id,
 * title and URL, then closes the alert without opening the event page.
 */
package com.zendeza.derivative.activity;

import android.view.View;

class HuoDAlertConfirmListener implements View.OnClickListener {
	final HuoDAlertActivity activity;
	private final long id;
	private final String title;
	private final String url;

	HuoDAlertConfirmListener(HuoDAlertActivity huoDAlertActivity, long id,
			String title, String url) {
		this.activity = huoDAlertActivity;
		this.id = id;
		this.title = title;
		this.url = url;
	}

	@Override
	public void onClick(View arg0) {
		activity.scheduleAlarm(id, title, url);
		activity.finish();
	}

}
