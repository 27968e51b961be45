package com.zendeza.derivative.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the given dialog on click and does nothing else. The stored order-detail activity is
 * kept but is not read in onClick.
 */
class DismissDialogClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    private final Dialog dialog;

    DismissDialogClickListener(OrderDetailActivity a, Dialog d) {
        activity = a;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
