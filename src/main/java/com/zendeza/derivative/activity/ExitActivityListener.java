/*
 * Dialog button handler that closes the activity reached through the AddSubscribeCallback it was
 * created with.
 */
package com.zendeza.derivative.activity;

import android.content.DialogInterface;

class ExitActivityListener implements DialogInterface.OnClickListener {
	final AddSubscribeCallback host;

	ExitActivityListener(AddSubscribeCallback host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		host.activity.finish();
	}
}
