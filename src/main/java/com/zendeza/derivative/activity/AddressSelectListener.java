/*
 * Click handler for an address row that sends the row's fields to activity.updateAddress together
 * with a mode string chosen from the row's is_default value.
 */
package com.zendeza.derivative.activity;

import android.view.View;

class AddressSelectListener implements View.OnClickListener {
	final AddressListActivity.AddressAdapter adapter;
	private final int position;

	AddressSelectListener(AddressListActivity.AddressAdapter adapter,
			int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Both branches build the same eight fields; only the mode string passed along differs,
		// "0" when the tapped row is the default and "1" otherwise.
		if ("1".equals(adapter.addresses.get(position).is_default)) {
			// The order differs from the edit listener: address_id, true_name, mob_phone,
			// tel_phone, province_id, city_id, area_id, address, with no area_info or is_default.
			String[] addressInfo = {
					adapter.addresses.get(position).address_id,
					adapter.addresses.get(position).true_name,
					adapter.addresses.get(position).mob_phone,
					adapter.addresses.get(position).tel_phone,
					adapter.addresses.get(position).province_id,
					adapter.addresses.get(position).city_id,
					adapter.addresses.get(position).area_id,
					adapter.addresses.get(position).address };
			adapter.activity.updateAddress(addressInfo, "0");
		} else {
			String[] addressInfo = {
					adapter.addresses.get(position).address_id,
					adapter.addresses.get(position).true_name,
					adapter.addresses.get(position).mob_phone,
					adapter.addresses.get(position).tel_phone,
					adapter.addresses.get(position).province_id,
					adapter.addresses.get(position).city_id,
					adapter.addresses.get(position).area_id,
					adapter.addresses.get(position).address };
			adapter.activity.updateAddress(addressInfo, "1");
		}
	}
}
