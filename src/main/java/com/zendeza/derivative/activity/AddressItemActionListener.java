/*
 * Click handler that reads an Integer from the clicked view's tag and passes it, with the
 * address_id of the row at its position, to activity.confirmDelete.
 */
package com.zendeza.derivative.activity;

import android.view.View;

class AddressItemActionListener implements View.OnClickListener {
	final AddressListActivity.AddressAdapter adapter;
	private final int position;

	AddressItemActionListener(AddressListActivity.AddressAdapter adapter,
			int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The tag has to hold an Integer or null; any other type throws ClassCastException.
		Integer mode = (Integer) v.getTag();
		adapter.activity.confirmDelete(
				adapter.addresses.get(position).address_id,
				mode);
	}
}
