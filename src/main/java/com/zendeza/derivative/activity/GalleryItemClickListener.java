/*
 * Item-click listener for a gallery in an order row; onItemClick has an empty body, so taps change
 * nothing.
 */
package com.zendeza.derivative.activity;

import android.view.View;
import android.widget.AdapterView;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {

    final BalanceActivity.OrderAdapter adapter;

    GalleryItemClickListener(BalanceActivity.OrderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }
}
