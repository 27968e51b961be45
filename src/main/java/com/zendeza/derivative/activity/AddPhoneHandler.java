/*
 * Turns result codes posted from phone-binding work into UI updates on the thread that owns this
 * Handler. Codes 0 and 1 show the server message, and 1 also starts a 60-second resend countdown.
 * Codes 3 and 4 close the loading dialog and re-enable submit, and -1 reports a timeout. On code 3
 * the activity finishes, and unless its mark is "1" it first hands the bound phone back in a
 * result intent.
 */
package com.zendeza.derivative.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.dialog.ToastUtil;

class AddPhoneHandler extends Handler {
    final AddPhoneActivity activity;

    AddPhoneHandler(AddPhoneActivity a) {
        activity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle bundle = msg.getData();
        // The code is read from the message's data Bundle, not from msg.what, and a missing
        // "result" key reads as 0, so it is shown as a plain message.
        switch (bundle.getInt("result")) {
            case 0:
                String info = bundle.getString("msg");
                ToastUtil.showToast(activity.context, info);
                break;
            case 1:
                String message = bundle.getString("msg");
                ToastUtil.showToast(activity.context, message);
                // 60000 ms in total with 1000 ms ticks gives 60 ticks. Each code 1 creates a new
                // timer object and stores it in countDownTimer, replacing the earlier reference.
                activity.countDownTimer = activity.new CodeCountDownTimer(60000, 1000);
                activity.countDownTimer.start();
                break;

            case 3:
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                    activity.submitButton.setEnabled(true);
                }
                ToastUtil.showToast(activity.context, "手机号绑定成功");
                // Result code 80 with the "phone" extra is only set when mark is not "1". With
                // mark "1" the caller gets no result data.
                if ("1".equals(activity.mark)) {
                    activity.finish();

                } else {
                    activity.resultIntent = new Intent();
                    Bundle b = new Bundle();
                    b.putString("phone", activity.phone);
                    activity.resultIntent.putExtras(b);
                    activity.setResult(80, activity.resultIntent);
                    activity.finish();
                }
                break;
            case 4:
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                    activity.submitButton.setEnabled(true);
                }
                String msg1 = bundle.getString("msg");
                ToastUtil.showToast(activity.context, msg1);
                break;
            case -1:
                ToastUtil.showToast(activity.context, "网络连接超时，请重试！！");
                break;

        }

    }
}
