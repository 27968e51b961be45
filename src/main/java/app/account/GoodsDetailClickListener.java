package app.account;

import android.content.Intent;
import android.view.View;

import com.zendeza.derivative.activity.TransferActivity;
import com.zendeza.derivative.info.ShoppingInfo;

/**
 * Opens TransferActivity for the ShoppingInfo captured when the row was bound, passing its goodsId
 * under the same "goods_id" key that CartItemClickListener uses.
 */
class GoodsDetailClickListener implements View.OnClickListener {
	private final ShoppingInfo info;
	final CartPage.CartAdapter owner;

	GoodsDetailClickListener(CartPage.CartAdapter cartAdapter, ShoppingInfo shoppingInfo) {
		this.owner = cartAdapter;
		this.info = shoppingInfo;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.owner.cartPage.context, TransferActivity.class);
		intent.putExtra("goods_id", info.goodsId);
		this.owner.cartPage.context.startActivity(intent);
	}

}
