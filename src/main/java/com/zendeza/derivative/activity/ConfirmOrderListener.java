/*
 * Confirm button of a dialog on the balance screen: it closes the dialog, shows a loading dialog
 * and starts the cart load again with the current minNum.
 */
package com.zendeza.derivative.activity;

import android.app.AlertDialog;
import android.view.View;

import app.dialog.LoadingDialogs;

class ConfirmOrderListener implements View.OnClickListener {
    final BalanceActivity activity;
    private final AlertDialog dialog;

    ConfirmOrderListener(BalanceActivity activity, AlertDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // The loading dialog is kept on the activity so the handler that gets the result can
        // dismiss it. A missing session_Id preference is sent as an empty string.
        activity.loadingDialog = LoadingDialogs.createProgressDialog(activity,
                "订单加载...");
        activity.loadingDialog.show();

        // 加载订单信息
        activity.new AddToCartThread(activity.goodsId, activity.cutString, activity.minNum + "",
                activity.prefs.getString("session_Id", "")).start();
    }

}
