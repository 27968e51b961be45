package app.account;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

/**
 * Raises a cart item's quantity by one and starts an EditNumThread with flag 0 on a new thread,
 * outside editQueue. It then waits 100 ms on the clicking thread and sets the field from the
 * page's shared editResult.
 */
class IncrementQuantityListener implements View.OnClickListener {

	private final EditText quantityInput;
	private final CheckBox checkBox;
	private final String key;
	final CartPage.CartAdapter owner;
	private final int position;

	IncrementQuantityListener(CartPage.CartAdapter cartAdapter, EditText quantityEditText, CheckBox chBox, String isSelectedStr, int itemPosition) {
		this.owner = cartAdapter;
		this.quantityInput = quantityEditText;
		this.checkBox = chBox;
		this.key = isSelectedStr;
		this.position = itemPosition;
	}

	@Override
	public void onClick(View v) {
		// Empty text counts as 0, so the first tap asks for 1.
		int i = quantityInput.getText().toString().length() != 0 ? Integer.parseInt(quantityInput.getText().toString()) : 0;
		i++;
		checkBox.setChecked(true);
		this.owner.cartPage.new EditNumThread(key, i, 0, position).start();
		try {
			Thread.sleep(100);
			// For "4", a result of "0" keeps 4 and "1" shows 5; editResult is then cleared, and
			// any other value leaves the text unchanged.
			if ("0".equals(this.owner. cartPage.editResult)) {
				this.quantityInput. setText(i - 1+"");
				this.owner.cartPage.editResult = "";
			}else if("1".equals(this.owner. cartPage.editResult)){
				this.quantityInput. setText(i+"");
				this.owner.cartPage.editResult = "";
			}
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
	}

}
