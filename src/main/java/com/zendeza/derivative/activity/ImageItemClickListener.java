/*
 * Item-click listener held by the order adapter; onItemClick does nothing, so choosing an image
 * has no effect.
 */
package com.zendeza.derivative.activity;

import android.view.View;
import android.widget.AdapterView;

class ImageItemClickListener implements AdapterView.OnItemClickListener {

    final BalanceActivity.OrderAdapter adapter;

    ImageItemClickListener(BalanceActivity.OrderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }
}
