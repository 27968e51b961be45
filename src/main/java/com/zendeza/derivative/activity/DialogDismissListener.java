package com.zendeza.derivative.activity;

import android.content.DialogInterface;

/**
 * Dialog dismiss listener.
 */
class DialogDismissListener implements DialogInterface.OnClickListener {
    final SettingCenterActivity activity;

    /**
     * Instantiates a new Dialog dismiss listener.
     *
     * @param activity the activity
     */
    DialogDismissListener(SettingCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog and keeps the current state.
        dialog.dismiss();
    }
}
