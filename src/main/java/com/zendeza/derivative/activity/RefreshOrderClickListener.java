package com.zendeza.derivative.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog and confirms receipt of the order on a new worker thread.
 */
class RefreshOrderClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    private final Dialog dialog;

    RefreshOrderClickListener(OrderDetailActivity a, Dialog d) {
        activity = a;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.new ConfirmReceiveThread().start();
    }
}
