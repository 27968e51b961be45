package app.account;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the given dialog and takes no other action on the cart page.
 */
class DismissDialogListener implements View.OnClickListener {

	private final Dialog dialog;
	final CartPage page;

	DismissDialogListener(CartPage cartPage, Dialog creatDialog) {
		this.page = cartPage;
		this.dialog = creatDialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}

}
