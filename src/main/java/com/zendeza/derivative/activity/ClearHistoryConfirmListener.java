/*
 * Confirms clearing the browsing history: it wipes the stored history, tells the adapter its data
 * changed, shows the empty-state text, hides the list and then dismisses the dialog.
 */
package com.zendeza.derivative.activity;

import android.content.DialogInterface;
import android.view.View;

class ClearHistoryConfirmListener implements DialogInterface.OnClickListener {
    final BrowsingHostoryActivity activity;

    ClearHistoryConfirmListener(BrowsingHostoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.userStore.clearHistory();
        activity.adapter.notifyDataSetChanged();
        activity.emptyTv.setVisibility(View.VISIBLE);
        activity.listContainer.setVisibility(View.GONE);
        dialogInterface.dismiss();
    }
}
