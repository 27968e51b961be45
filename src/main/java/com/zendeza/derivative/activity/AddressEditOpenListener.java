/*
 * Click handler that copies ten fields of the address at a fixed position into a String array and
 * passes it to activity.openEditAddress.
 */
package com.zendeza.derivative.activity;

import android.view.View;

class AddressEditOpenListener implements View.OnClickListener {
	final AddressListActivity.AddressAdapter adapter;
	private final int position;

	AddressEditOpenListener(AddressListActivity.AddressAdapter adapter,
			int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The array carries no keys, so meaning rests on order: 0 address_id, 1 true_name, 2
		// mob_phone, 3 tel_phone, 4 area_info, 5 address, 6 is_default, 7 to 9 province_id,
		// city_id, area_id.
		String[] addressInfo = {
				adapter.addresses
						.get(position).address_id,
				adapter.addresses.get(position).true_name,
				adapter.addresses.get(position).mob_phone,
				adapter.addresses.get(position).tel_phone,
				adapter.addresses.get(position).area_info,
				adapter.addresses.get(position).address,
				adapter.addresses.get(position).is_default,
				adapter.addresses.get(position).province_id,
				adapter.addresses.get(position).city_id,
				adapter.addresses.get(position).area_id };
		adapter.activity.openEditAddress(addressInfo);
	}
}
