/*
 * Handles a pick in the province, city or county dialog built by AreaQueryCallback. It shows the
 * chosen name and stores the chosen area id on AddSubscibeActivity. For a province or city pick,
 * it also starts loading the next level into the following TextView. names and list are parallel,
 * so index which refers to the same row in both.
 */
package com.zendeza.derivative.activity;

import android.content.DialogInterface;
import android.widget.TextView;

import java.util.List;

class LocationChoiceListener implements DialogInterface.OnClickListener {
	final AreaQueryCallback outer;
	private final List list;
	private final String[] names;
	private final TextView view;
	
	LocationChoiceListener(AreaQueryCallback outer, TextView tV, String[] tempArray, List list) {
		this.outer = outer;
		this.view = tV;
		this.names = tempArray;
		this.list = list;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		view.setText(names[which]);
		// The dialog is identified by its target TextView: province loads cities, city loads
		// counties, and the county is the last level.
		if (view == outer.activity.tvProvince) {
			// area_id is a string parsed with Integer.parseInt, so a non-numeric id throws
			// NumberFormatException here.
			outer.activity.provinceId = Integer.parseInt(((AddSubscibeActivity.LocationBean.Rows) list.get(which)).area_id);
			// The loaded city list fills tvCity, and a pick from that list arrives back here with
			// view == tvCity.
			outer.activity.loadAreas(outer.activity.provinceId, outer.activity.tvCity, "城市");
		} else if (view == outer.activity.tvCity) {
			outer.activity.cityId = Integer.parseInt(((AddSubscibeActivity.LocationBean.Rows) list.get(which)).area_id);
			outer.activity.loadAreas(outer.activity.cityId, outer.activity.tvCounties, "县市");
		} else if (view == outer.activity.tvCounties) {
			outer.activity.areaId = Integer.parseInt(((AddSubscibeActivity.LocationBean.Rows) list.get(which)).area_id);
		}
		dialog.dismiss();
	}
	
}
