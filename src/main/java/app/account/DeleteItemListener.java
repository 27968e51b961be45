package app.account;

import android.view.View;

/**
 * Asks the cart page to confirm removal of the goods id captured when the row was bound.
 */
class DeleteItemListener implements View.OnClickListener {
	private final String goodsId;
	final CartPage.CartAdapter owner;

	DeleteItemListener(CartPage.CartAdapter cartAdapter, String goodsIdStr) {
		this.owner = cartAdapter;
		this.goodsId = goodsIdStr;
	}

	@Override
	public void onClick(View v) {
		this.owner.cartPage.showDeleteDialog(goodsId);
	}
}
