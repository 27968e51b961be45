package app.account;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zendeza.derivative.activity.TransferActivity;
import com.zendeza.derivative.info.ShoppingInfo;

/**
 * Opens the tapped cart item in TransferActivity, passing its goodsId under "goods_id".
 */
class CartItemClickListener implements AdapterView.OnItemClickListener {

	final CartHandler handler;

	CartItemClickListener(CartHandler cartHandler) {
		this.handler = cartHandler;
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position indexes goodsList directly, so the list's rows must match that list
		// one to one.
		ShoppingInfo shoppingInfo = handler. page.goodsList.get(position);
		String goodsId = shoppingInfo.goodsId;
		Intent intent = new Intent(handler. page.context, TransferActivity.class);
		intent.putExtra("goods_id", goodsId);
		handler. page.context.startActivity(intent);
	}

}
