/*
 * Performs a blocking GET off the main thread, then switches back with runOnUiThread to close the
 * dialog and pass the body to parseUserInfo.
 */
package com.zendeza.derivative.activity;

import app.http.HttpUtil;

/**
 * Loads the user's base info from the given url, then closes the loading dialog and shows the
 * result on the UI thread.
 */
class BaseInfoFetchThread extends Thread {
	final PersonalCenterActivity activity;
	private final String url;

	BaseInfoFetchThread(PersonalCenterActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		String result = null;
		try {
			result = HttpUtil.get(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// When the request fails, info is null and parseUserInfo receives that null.
		final String info = result;
		activity.runOnUiThread(() -> {
			activity.hideLoadingDialog();
			activity.parseUserInfo(info);
		});
	}
}
