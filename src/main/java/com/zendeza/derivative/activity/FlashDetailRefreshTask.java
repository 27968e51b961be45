/*
 * Background loop that posts message 1 to the activity's timeHandler about once a second while
 * isActive is true. Clearing isActive ends the loop after the current sleep.
 */
package com.zendeza.derivative.activity;

import android.os.Message;

class FlashDetailRefreshTask implements Runnable {

	final FlashDetailActivity activity;

	FlashDetailRefreshTask(FlashDetailActivity flashDetailActivity) {
		this.activity = flashDetailActivity;
	}

	@Override
	public void run() {
		while (activity.isActive) {
			try {
				Thread.sleep(1000L);
				Message message = Message.obtain();
				message.what = 1;
				activity.timeHandler.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

}
