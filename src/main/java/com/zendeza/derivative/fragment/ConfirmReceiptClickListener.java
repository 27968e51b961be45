/*
 * Handles the confirm button of the receipt dialog. It asks the fragment to confirm receipt of the
 * held order number and then closes the dialog.
 */
package com.zendeza.derivative.fragment;

import android.app.Dialog;
import android.view.View;

import com.zendeza.derivative.toolUtil.LogUtil;

class ConfirmReceiptClickListener implements View.OnClickListener {
    final MyOrderItemFragment fragment;
    private final String orderSn;
    private final Dialog dialog;

    ConfirmReceiptClickListener(MyOrderItemFragment fragment2, String orderSn2, Dialog dialog2) {
        fragment = fragment2;
        orderSn = orderSn2;
        dialog = dialog2;
    }

    @Override
    public void onClick(View v) {
        LogUtil.logInfo("order_confirm_get", "确认收货");
        // The request starts before the dismiss, so the dialog closes whether or not the request
        // later succeeds.
        fragment.confirmReceive(orderSn);
        dialog.dismiss();
    }
}
