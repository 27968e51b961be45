/*
 * Dialog button on the browsing-history screen that only dismisses the dialog and changes nothing
 * else.
 */
package com.zendeza.derivative.activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final BrowsingHostoryActivity activity;

    CancelDialogListener(BrowsingHostoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
