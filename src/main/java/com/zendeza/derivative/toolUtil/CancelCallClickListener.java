/*
 * Cancel button for the call dialog: logs the cancel under the same "order_call" tag as the call
 * button, then closes the dialog.
 */
package com.zendeza.derivative.toolUtil;

import android.app.Dialog;
import android.view.View;

class CancelCallClickListener implements View.OnClickListener {
    private final Dialog dialog;

    CancelCallClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        EventTracker.logInfo("order_call", "取消拨打");
        this.dialog.dismiss();
    }
}
