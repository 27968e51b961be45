/*
 * Touch listener on an order-row list that returns false, so every touch goes on to the list's own
 * handling.
 */
package com.zendeza.derivative.activity;

import android.view.MotionEvent;
import android.view.View;

class ListTouchListener implements View.OnTouchListener {

    final BalanceActivity.OrderAdapter adapter;

    ListTouchListener(BalanceActivity.OrderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;

    }
}
