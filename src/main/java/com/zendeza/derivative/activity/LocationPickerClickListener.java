/*
 * Applies a choice from the area dialog. The chosen name is written into the target TextView, and
 * that row's area_id is parsed and stored as the province, city or county id. Choosing a province
 * loads cities into the city view, and choosing a city loads counties, so picking runs in that
 * order.
 */
package com.zendeza.derivative.activity;

import android.content.DialogInterface;
import android.widget.TextView;

import java.util.List;

class LocationPickerClickListener implements DialogInterface.OnClickListener {
    final AreaListCallback parent;

    private final TextView textView;

    private final String[] items;

    private final List rows;

    LocationPickerClickListener(AreaListCallback outerObject, TextView textView, String[] listItems, List list) {
        parent = outerObject;
        this.textView = textView;
        items = listItems;
        rows = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        textView.setText(items[which]);
        if (textView == parent.activity.provinceText) {
            // Integer.parseInt throws NumberFormatException if area_id is not numeric. The row at
            // which must match the item at which.
            parent.activity.provinceId = Integer.parseInt(((NewAddAddressActivity.LocationBean.Rows) rows.get(which)).area_id);
            parent.activity.loadAreas(parent.activity.provinceId, parent.activity.cityText);
        } else if (textView == parent.activity.cityText) {
            parent.activity.cityId = Integer.parseInt(((NewAddAddressActivity.LocationBean.Rows) rows.get(which)).area_id);
            parent.activity.loadAreas(parent.activity.cityId, parent.activity.countiesText);
        } else if (textView == parent.activity.countiesText) {
            parent.activity.areaId = Integer.parseInt(((NewAddAddressActivity.LocationBean.Rows) rows.get(which)).area_id);
        }
        // Dismissed after the next level's request has been started.
        dialog.dismiss();
    }
}
