/*
 * Closes the update dialog that UpdateHandler builds when the dialog's cancel view is tapped,
 * without starting the service that UpdateClickListener starts.
 */
package app.account;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class DismissClickListener implements OnClickListener {
    final UpdateHandler owner;

    private final Dialog dialog;

    DismissClickListener(UpdateHandler owner, Dialog updataDialog) {
        this.owner = owner;
        dialog=updataDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

}
