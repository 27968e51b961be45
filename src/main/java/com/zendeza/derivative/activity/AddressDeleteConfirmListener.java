/*
 * Dialog button handler that forwards the address id and list position it was built with to
 * activity.deleteAddress, so the delete request and the later row removal refer to the same entry.
 */
package com.zendeza.derivative.activity;

import android.content.DialogInterface;

class AddressDeleteConfirmListener implements DialogInterface.OnClickListener {
	final AddressListActivity activity;
	private final String addressId;
	private final int position;

	AddressDeleteConfirmListener(AddressListActivity activity,
			String addressId, int position) {
		this.activity = activity;
		this.addressId = addressId;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.deleteAddress(addressId, position);
	}
}
