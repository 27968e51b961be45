package com.zendeza.derivative.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Update dialog cancel listener.
 */
class UpdateDialogCancelListener implements View.OnClickListener {
    final UpdateResultHandler parent;
    private final Dialog dialog;

    /**
     * Instantiates a new Update dialog cancel listener.
     *
     * @param parent the parent
     * @param dialog the dialog
     */
    UpdateDialogCancelListener(UpdateResultHandler parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissing only; no download starts.
        dialog.dismiss();
    }
}
