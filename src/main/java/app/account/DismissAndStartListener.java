package app.account;

import android.app.Dialog;
import android.view.View;

/**
 * Confirms a cart deletion: it closes the dialog first, then starts a DeleteGoodsThread for the
 * goods id held in name.
 */
class DismissAndStartListener implements View.OnClickListener {

	private final Dialog dialog;
	private final String name;
	final CartPage page;

	DismissAndStartListener(CartPage cartPage, Dialog creatDialog, String goodsIdStr) {
		this.page = cartPage;
		this.dialog = creatDialog;
		this.name = goodsIdStr;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		this.page.new DeleteGoodsThread(name).start();
	}

}
