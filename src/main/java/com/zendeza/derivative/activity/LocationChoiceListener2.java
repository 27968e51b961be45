/*
 * Handles a pick in the region choice dialog: the chosen name goes into the TextView, and the view
 * it is decides the next step. A province pick stores provinceId and loads its cities into
 * cityView. A city pick stores cityId and loads counties into countiesView. A county pick only
 * stores countyId.
 */
package com.zendeza.derivative.activity;

import android.content.DialogInterface;
import android.widget.TextView;

import com.zendeza.derivative.activity.AppointmnetPurchaseActivity.LocationBean.Rows;

import java.util.List;

class LocationChoiceListener2 implements DialogInterface.OnClickListener {
	final LocationQueryCallback parent;
	private final TextView textView;
	private final String[] choices;
	private final List rows;

	LocationChoiceListener2(LocationQueryCallback parent, TextView textView,
			String[] choices, List rows) {
		this.parent = parent;
		this.textView = textView;
		this.choices = choices;
		this.rows = rows;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// choices[which] and rows.get(which) name the same area only while no area_name contains a
		// comma, because choices come from splitting the comma-joined names.
		textView.setText(choices[which]);
		if (textView == parent.activity.provinceView) {
			parent.activity.provinceId = Integer.parseInt(((Rows) rows
					.get(which)).area_id);
			parent.activity.loadAreas(parent.activity.provinceId,
					parent.activity.cityView, "城市");
		} else if (textView == parent.activity.cityView) {
			parent.activity.cityId = Integer.parseInt(((Rows) rows.get(which)).area_id);
			parent.activity.loadAreas(parent.activity.cityId,
					parent.activity.countiesView, "县市");
		} else if (textView == parent.activity.countiesView) {
			parent.activity.countyId = Integer.parseInt(((Rows) rows.get(which)).area_id);
		}
		dialog.dismiss();
	}
}
