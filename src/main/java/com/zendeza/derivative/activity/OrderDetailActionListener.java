package com.zendeza.derivative.activity;

import com.zendeza.derivative.toolUtil.DialogUtil;

/**
 * Cancel-order dialog callback. Confirming does nothing, and cancelling closes the order-detail
 * activity.
 */
class OrderDetailActionListener implements DialogUtil.OnCancelOrderListener {
    final OrderDetailActivity activity;

    OrderDetailActionListener(OrderDetailActivity a) {
        activity = a;
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
        activity.finish();
    }
}
