/*
 * Opens the order address list for a result with request code 0, started through the adapter's
 * outer BalanceActivity so the result comes back to that screen.
 */
package com.zendeza.derivative.activity;

import android.content.Intent;
import android.view.View;

class AddressListClickListener implements View.OnClickListener {
    final BalanceActivity.OrderAdapter adapter;

    AddressListClickListener(BalanceActivity.OrderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.outer, OrderAddressListActivity.class);
        adapter.outer.startActivityForResult(intent, 0);
    }
}
