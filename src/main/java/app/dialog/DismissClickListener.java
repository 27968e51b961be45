/*
 * Closes the given CommonDialog when the view it is attached to is clicked.
 */
package app.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final CommonDialog dialog;

    DismissClickListener(CommonDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
