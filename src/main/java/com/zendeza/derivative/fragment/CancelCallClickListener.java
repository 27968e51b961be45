/*
 * Handles the cancel button of the call dialog. It logs the choice and closes the dialog without
 * calling.
 */
package com.zendeza.derivative.fragment;

import android.app.Dialog;
import android.view.View;

import com.zendeza.derivative.toolUtil.LogUtil;

class CancelCallClickListener implements View.OnClickListener {
    final MyOrderItemFragment fragment;
    private final Dialog dialog;

    CancelCallClickListener(MyOrderItemFragment fragment2, Dialog dialog2) {
        this.fragment = fragment2;
        dialog = dialog2;
    }

    @Override
    public void onClick(View v) {
        LogUtil.logInfo("order_call", "取消拨打");
        dialog.dismiss();
    }
}
