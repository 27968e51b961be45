/*
 * Lowers a cart item's quantity by one, never below 1, and sends the new count through the page's
 * editQueue.
 */
package app.account;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

class DecrementQuantityListener implements View.OnClickListener {

	private final EditText quantityInput;
	private final CheckBox checkBox;
	private final String key;
	private final int position;
	final CartPage.CartAdapter owner;

	DecrementQuantityListener(CartPage.CartAdapter cartAdapter, EditText quantityEditText, CheckBox chBox, String isSelectedStr, int itemPosition) {
		this.owner = cartAdapter;
		this.quantityInput = quantityEditText;
		this.checkBox = chBox;
		this.key = isSelectedStr;
		this.position = itemPosition;
	}

	@Override
	public void onClick(View v) {
		// Empty text counts as 1; for example "3" becomes 2, while "1" or "" stays 1 and is still
		// sent.
		int i = quantityInput.getText().toString().length() != 0 ? Integer.parseInt(quantityInput.getText().toString()) : 1;
		if (i > 1)
			i--;
		// Changing the text also fires any QuantityTextWatcher on this field, which can queue a
		// second update.
		quantityInput.setText(i+"");
		checkBox.setChecked(true);
		// The row's box is ticked first; the update carries flag 1 and goes through editQueue
		// rather than a new thread.
		this.owner.cartPage.editQueue.execute(this.owner.cartPage.new EditNumThread(key, i, 1, position));
	}

}
