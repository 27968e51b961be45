/*
 * Click handler for a call dialog that logs the click and, when a phone number is set, starts the
 * call and dismisses the dialog.
 */
package com.zendeza.derivative.toolUtil;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

class CallClickListener implements View.OnClickListener {
    private final Context context;
    private final Dialog dialog;
    private final String phone;

    CallClickListener(String phone, Context context, Dialog dialog) {
        this.phone = phone;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        EventTracker.logInfo("order_call", "点击拨打");
        // With a null or empty number the click is only logged and the dialog stays open.
        if (!TextUtils.isEmpty(this.phone)) {
            // The CALL action dials at once without the dialer's confirmation, which Android
            // allows only with the CALL_PHONE permission.
            Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + this.phone));
            this.context.startActivity(intent);
            this.dialog.dismiss();
        }
    }
}
