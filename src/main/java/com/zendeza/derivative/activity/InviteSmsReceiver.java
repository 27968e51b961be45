/*
 * Reads the result code of a broadcast received for the invite SMS. Only Activity.RESULT_OK shows
 * a success toast and re-enables the SMS button; any other code leaves the button as it is.
 */
package com.zendeza.derivative.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

class InviteSmsReceiver extends BroadcastReceiver {
	final InviteFriendsActivity activity;

	InviteSmsReceiver(InviteFriendsActivity inviteFriendsActivity) {
		this.activity = inviteFriendsActivity;
	}

	@Override
	public void onReceive(Context context, Intent arg1) {
		switch (getResultCode()) {
		case Activity.RESULT_OK:
			Toast.makeText(activity, "邀请成功", Toast.LENGTH_SHORT).show();
			activity.smsButton.setEnabled(true);
			break;
		}
	}
}
