package com.zendeza.derivative.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the new-address screen with request code 79, marking fromBalance first.
 */
class NewAddressClickListener implements View.OnClickListener {

    final BalanceActivity.OrderAdapter adapter;

    NewAddressClickListener(BalanceActivity.OrderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.this$0, NewAddAddressActivity.class);
        // Written with commit() before launch so the new screen can already read it.
        adapter.this$0.prefs.edit().putString("fromBalance", "0").commit();
        adapter.this$0.startActivityForResult(intent, 79);
    }
}
