/*
 * Opens the service dialog in mode 0 when the order state is "40" and in mode 1 for any other
 * state, null included.
 */
package com.zendeza.derivative.activity;

import android.view.View;

class OrderStateClickListener implements View.OnClickListener {
    final OrderDetailActivity.OrderDetailAdapter host;

    OrderStateClickListener(OrderDetailActivity.OrderDetailAdapter host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if ("40".equals(host.outer.orderInfo.data.order_state)) {
            host.outer.openServiceDialog(0);
        } else {
            host.outer.openServiceDialog(1);
        }
    }
}
