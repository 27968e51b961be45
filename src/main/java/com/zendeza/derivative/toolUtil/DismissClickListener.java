/*
 * Click listener that dismisses the dialog it was built with and serves as the cancel action for
 * the dialog.
 */
package com.zendeza.derivative.toolUtil;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements android.view.View.OnClickListener {
    private final Dialog dialog;

    DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
