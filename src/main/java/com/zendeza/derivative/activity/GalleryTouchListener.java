/*
 * Touch listener for an order-row gallery that returns false, so every event goes on to the view's
 * own handling.
 */
package com.zendeza.derivative.activity;

import android.view.MotionEvent;
import android.view.View;

class GalleryTouchListener implements View.OnTouchListener {

    final BalanceActivity.OrderAdapter adapter;

    GalleryTouchListener(BalanceActivity.OrderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;

    }
}
