/*
 * Updates the pay-password screen from msg.what and the text in msg.obj. Codes 0 and -1 show a
 * message, and 1 shows the text and closes the screen. Codes 3 and 4 switch the form between
 * setting a first pay password, with the old-password field hidden, and changing an existing one.
 */
package com.zendeza.derivative.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.dialog.ToastUtil;

class ModificationPayPasswordHandler extends Handler {
    final ModificationPayPasswordActivity activity;

    ModificationPayPasswordHandler(ModificationPayPasswordActivity a) {
        activity = a;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        // Runs for every code, so any loading dialog is closed and save is re-enabled before the
        // switch.
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
            activity.saveButton.setEnabled(true);
        }
        // msg.obj must be a String or null, or this cast throws ClassCastException.
        String text = (String) msg.obj;
        switch (msg.what) {
            case 0: {
                ToastUtil.showToast(activity.context, text);
            }
            break;
            case 1: {
                ToastUtil.showToast(activity.context,text);
                // Result code 100 is set only when mark is "1", so only that caller is told of
                // success.
                if ("1".equals(activity.mark)) {
                    Intent resultInten = new Intent();
                    activity.setResult(100, resultInten);
                }
                activity.finish();
            }
            break;
            case -1: {
                ToastUtil.showToast(activity.context, "网络出现错误，请稍候再试....");
            }
            break;
            case 3: {
                activity.originalPasswordLayout.setVisibility(View.GONE);
                activity.titleTextView.setText("设置支付密码");
            }
            break;
            case 4: {
                activity.titleTextView.setText("修改支付密码");
                activity.originalPasswordLayout.setVisibility(View.VISIBLE);
            }
            break;
            default:
                break;
        }
    }
}
