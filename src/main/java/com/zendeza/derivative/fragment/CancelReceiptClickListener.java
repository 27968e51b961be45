/*
 * Handles the cancel button of the confirm-receipt dialog. It logs the choice and only dismisses
 * the dialog, so no request is sent.
 */
package com.zendeza.derivative.fragment;

import android.app.Dialog;
import android.view.View;

import com.zendeza.derivative.toolUtil.LogUtil;

class CancelReceiptClickListener implements View.OnClickListener {
    final MyOrderItemFragment fragment;
    private final Dialog dialog;

    CancelReceiptClickListener(MyOrderItemFragment fragment2, Dialog dialog2) {
        fragment = fragment2;
        dialog = dialog2;
    }

    @Override
    public void onClick(View v) {
        LogUtil.logInfo("order_confirm_get", "取消确认收货");
        dialog.dismiss();
    }
}
