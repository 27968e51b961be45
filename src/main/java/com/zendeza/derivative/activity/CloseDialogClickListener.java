package com.zendeza.derivative.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Click handler that only dismisses the dialog it was given. The stored activity reference is not
 * read in onClick.
 */
class CloseDialogClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    private final Dialog dialog;

    CloseDialogClickListener(OrderDetailActivity a, Dialog d) {
        activity = a;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
