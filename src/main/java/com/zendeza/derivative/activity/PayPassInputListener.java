/*
 * When PIN entry completes, starts PayThread with the entered PIN, hides the custom keyboard and
 * the input layout, and shows the loading dialog while the payment runs.
 */
package com.zendeza.derivative.activity;

import android.view.View;

import com.zendeza.derivative.view.PinInputController;

class PayPassInputListener implements PinInputController.PinCompleteListener {
	final InputPayPassActivity activity;

	PayPassInputListener(InputPayPassActivity inputPayPassActivity) {
		this.activity = inputPayPassActivity;
	}

	@Override
	public void onComplete(String pin) {
		activity.new PayThread(pin).start();
		activity.passwordKeyboard.hideKeyboard();
		activity.layoutInput.setVisibility(View.GONE);
		activity.loadingDialog.show();
	}
}
