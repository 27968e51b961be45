/*
 * Updates AccountSoftActivity's phone row from a message whose data bundle holds an int under
 * "result". It first dismisses the activity's loading dialog if it is showing, then branches on
 * that code.
 */
package com.zendeza.derivative.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.dialog.ToastUtil;

class AccountSoftHandler extends Handler {

    AccountSoftHandler(AccountSoftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        // Bundle.getInt returns 0 when the key is absent, so a message without "result" takes the
        // case 0 branch.
        final int resultCode = data.getInt("result");
        if (null != activity.loadingDialog && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }

        switch (resultCode) {
            case -1:
                ToastUtil.showToast(activity.context, "网络连接超时，请重试！！");
                break;
            case 0:
                // Code 0 makes the phone row clickable by attaching a new AddPhoneClickListener.
                activity.phoneLayout.setOnClickListener(activity.new AddPhoneClickListener());
                break;
            case 1:
                // Code 1 removes the row's listener and shows boundPhone in parentheses; e.g. a
                // boundPhone of 123 displays "(123)".
                activity.phoneLayout.setOnClickListener(null);
                activity.phoneText.setText("(" + activity.boundPhone + ")");
                break;
            default:
                break;
        }
    }

    final AccountSoftActivity activity;
}
