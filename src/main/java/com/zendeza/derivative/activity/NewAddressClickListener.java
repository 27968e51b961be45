/*
 * Opens the new-address screen for a result with request code 79. Before launching, it commits the
 * fromBalance preference as "0".
 */
package com.zendeza.derivative.activity;

import android.content.Intent;
import android.view.View;

class NewAddressClickListener implements View.OnClickListener {

    final BalanceActivity.OrderAdapter adapter;

    NewAddressClickListener(BalanceActivity.OrderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.outer, NewAddAddressActivity.class);
        adapter.outer.prefs.edit().putString("fromBalance", "0").commit();
        adapter.outer.startActivityForResult(intent, 79);
    }
}
