/*
 * Returning false on every touch leaves the event unconsumed, so the view and its parents still
 * handle it as they normally would.
 */
package com.zendeza.derivative.activity;

import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener implements View.OnTouchListener {
    final OrderDetailActivity.OrderDetailAdapter host;

    NoOpTouchListener(OrderDetailActivity.OrderDetailAdapter host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
