/*
 * Receives the cancel-order dialog's callbacks. When onCancel fires, it refreshes the order list
 * fragment, reached through the click listener's adapter.
 */
package com.zendeza.derivative.fragment;

import com.zendeza.derivative.toolUtil.DialogUtil;

class CancelOrderCallback implements DialogUtil.OnCancelOrderListener {
    final CancelOrderClickListener parent;

    CancelOrderCallback(CancelOrderClickListener cancelOrderClickListener) {
        parent = cancelOrderClickListener;
    }

    @Override
    public void onCancel() {
        parent.holder.fragment.refresh();
    }

    @Override
    public void onConfirm() {

    }
}
