/*
 * Closes the call dialog on click and, when the order's service phone is known, starts a direct
 * call to it with the CALL action and a tel: URI.
 */
package com.zendeza.derivative.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CallPhoneClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    private final Dialog dialog;

    CallPhoneClickListener(OrderDetailActivity a, Dialog d) {
        activity = a;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (activity.servicePhone != null) {

            Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + activity.servicePhone));

            activity.startActivity(phoneIntent);
        }
    }
}
