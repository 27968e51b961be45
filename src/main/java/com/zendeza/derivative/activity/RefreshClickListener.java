/*
 * Click listener in an order row that asks the balance activity to show its quantity-update
 * dialog.
 */
package com.zendeza.derivative.activity;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final BalanceActivity.OrderAdapter adapter;

    RefreshClickListener(BalanceActivity.OrderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.outer.showUpdateNumberDialog();
    }

}
