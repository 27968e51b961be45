/*
 * Button listener that closes the given dialog if it is still showing; a null or already closed
 * dialog is left alone.
 */
package com.zendeza.derivative.activity;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final BalanceActivity activity;
    private final AlertDialog dialog;

    DismissDialogListener(BalanceActivity activity, AlertDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
