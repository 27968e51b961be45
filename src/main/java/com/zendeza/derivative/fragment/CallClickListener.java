/*
 * Handles the call button of the order dialog by placing a phone call to the stored number and
 * closing the dialog.
 */
package com.zendeza.derivative.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.zendeza.derivative.toolUtil.LogUtil;

class CallClickListener implements View.OnClickListener {
    final MyOrderItemFragment fragment;
    private final String phone;
    private final Dialog dialog;

    CallClickListener(MyOrderItemFragment fragment2, String phone2, Dialog dialog2) {
        fragment = fragment2;
        phone = phone2;
        dialog = dialog2;
    }

    @Override
    public void onClick(View v) {
        LogUtil.logInfo("order_call", "点击拨打");
        if (!TextUtils.isEmpty(phone)) {
            // ACTION_CALL dials immediately and needs the CALL_PHONE permission. The number is put
            // into a tel: URI as it is.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            fragment.startActivity(intent);
            // The dialog is only dismissed inside this branch, so a null or empty phone leaves it
            // open and no call is made.
            dialog.dismiss();
        }
    }
}
