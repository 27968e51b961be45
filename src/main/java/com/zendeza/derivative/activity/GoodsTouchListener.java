package com.zendeza.derivative.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that returns false for every event, so no touch is consumed and each one passes
 * on to the view's normal handling.
 */
class GoodsTouchListener implements View.OnTouchListener {
    final OrderDetailActivity.OrderDetailAdapter holder;

    GoodsTouchListener(OrderDetailActivity.OrderDetailAdapter a) {
        holder = a;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
