/*
 * Starts the password payment when the payment-password dialog closes, unless the close came from
 * cancelling.
 */
package com.zendeza.derivative.activity;

import android.content.DialogInterface;

class PayDialogDismissListener implements DialogInterface.OnDismissListener {
	/*payDialog dismiss listener*/
	final OrderPayActivity activity;

	PayDialogDismissListener(OrderPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// dialogState 2 marks the dismissal as handled, so a repeated dismiss does not start a
		// second payment thread.
		if (activity.dialogState != 2) {
			// After PayDialogCancelListener, needRefresh is true, so the state moves to 2 without
			// paying.
			if (!activity.needRefresh) {
				activity.new PasswordPayThread(activity.passwordView.getPassWord()).start();
			}
			activity.dialogState = 2;
		}
	}
}
