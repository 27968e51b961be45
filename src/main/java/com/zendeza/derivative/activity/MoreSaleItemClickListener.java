/*
 * Opens a new GroupBuyingItemActivity for the recommended goods at the clicked position. It passes
 * that item's goods id and the user's position as strings in the extras.
 */
package com.zendeza.derivative.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zendeza.derivative.info.TuanCommBean;

class MoreSaleItemClickListener implements AdapterView.OnItemClickListener {
	final GroupBuyingItemActivity activity;

	MoreSaleItemClickListener(GroupBuyingItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.moreSaleList != null) {

			// position indexes moreSaleList directly, since GroupBuyingDetailCallback builds the
			// adapter from that same list.
			String goods_id = ((TuanCommBean) activity.moreSaleList.get(position)).goods_id;

			// These fixed coordinates are sent whenever the application has no current location.
			double longitude = 113.783706D;
			double latitude = 34.7507D;
			if (activity.application.currentLocation != null) {

				latitude = activity.application.currentLocation.getLatitude();
				longitude = activity.application.currentLocation.getLongitude();
			}
			Intent groupbuyintent = new Intent(activity, GroupBuyingItemActivity.class);
			Bundle bd = new Bundle();
			bd.putString("goods_id", goods_id);
			// The coordinates travel as decimal strings under pos_lat and pos_lng.
			bd.putString("pos_lat", latitude + "");
			bd.putString("pos_lng", longitude + "");
			groupbuyintent.putExtras(bd);
			activity.startActivity(groupbuyintent);
		}
	}
}
