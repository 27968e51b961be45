/*
 * Receives the outcome of a password change from the message's data Bundle and updates the UI. Any
 * loading dialog is closed and submit is re-enabled first. Then -1 shows a timeout notice, 0 shows
 * the server text, and 1 signs the user out and opens LoginActivity.
 */
package com.zendeza.derivative.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.dialog.ToastUtil;

class ModificationPasswordHandler extends Handler {
    final ModificationPasswordActivity activity;

    ModificationPasswordHandler(ModificationPasswordActivity a) {
        activity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle bundle = msg.getData();
        final int result = bundle.getInt("result");
        final String sessionId = bundle.getString("sessionId");
        String info = bundle.getString("msg");
        // Runs before the switch, so every result, including unknown ones, unlocks the submit
        // button.
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
            activity.submitButton.setEnabled(true);
        }
        switch (result) {
            case -1:
                ToastUtil.showToast(activity.context, "网络连接超时,请重试");
                break;
            case 0:
                ToastUtil.showToast(activity.context, info);
                break;
            case 1:
                ToastUtil.showToast(activity.context, info);
                bundle.putString("phoneStr", "phone_Str");
                // On success, the stored phone and session preferences and the user store are
                // cleared and needRelogin is set, so the next screen must sign in again. The same
                // Bundle, with sessionId written back into it, is passed to LoginActivity as
                // extras.
                activity.preferences.edit().remove("phone_Str").commit();
                activity.preferences.edit().remove("session_Id").commit();
                activity.userStore.clearUser();
                activity.intent = new Intent(activity.context, LoginActivity.class);
                activity.application.needRelogin = true;
                bundle.putString("sessionId", sessionId);
                activity.intent.putExtras(bundle);
                activity.startActivity(activity.intent);
                activity.finish();
                break;
            default:
                break;
        }

    }
}
