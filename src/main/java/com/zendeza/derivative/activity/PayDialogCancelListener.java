/*
 * Cancel button of the payment-password dialog: it marks the screen for refresh, resets the dialog
 * state to 0 and closes the dialog.
 */
package com.zendeza.derivative.activity;

import android.view.View;

class PayDialogCancelListener implements View.OnClickListener {
	/*payDialog click listener*/
	final OrderPayActivity activity;

	PayDialogCancelListener(OrderPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// needRefresh true makes PayDialogDismissListener skip the password payment when the
		// dialog closes.
		activity.needRefresh = true;
		activity.dialogState = 0;
		activity.payDialog.dismiss();
	}
}
