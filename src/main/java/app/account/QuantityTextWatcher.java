package app.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.CheckBox;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class QuantityTextWatcher implements TextWatcher {

	private final CheckBox checkBox;
	private final String key;
	private final int position;
	final CartPage.CartAdapter owner;

	QuantityTextWatcher(CartPage.CartAdapter cartAdapter, CheckBox chBox, String isSelectedStr, int itemPosition) {
		this.owner = cartAdapter;
		this.checkBox = chBox;
		this.key = isSelectedStr;
		this.position = itemPosition;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Accepts only positive integers without leading zeros, so "", "0" and "012" are ignored.
		// A value beyond int range is ignored as well.
		Pattern pattern = Pattern.compile("^[1-9][0-9]*$");
		Matcher matcher = pattern.matcher(s.toString());
		if ((matcher.matches()) && (!TextUtils.isEmpty(s.toString()))) {
			int i;
			try {
				i = Integer.parseInt(s.toString());
			} catch (NumberFormatException e) {
				return;
			}
			checkBox.setChecked(true);
			// Every accepted edit queues an update, sent in order, with the same flag 1 as decrement.
			this.owner.cartPage.editQueue.execute(this.owner.cartPage.new EditNumThread(key, i, 1, position));
		}
	}

}
