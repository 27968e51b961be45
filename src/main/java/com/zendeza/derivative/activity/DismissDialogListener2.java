/*
 * Dialog button handler whose only action is closing the dialog, leaving the activity unchanged.
 */
package com.zendeza.derivative.activity;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
	final UserCollectActivity activity;

	DismissDialogListener2(UserCollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
