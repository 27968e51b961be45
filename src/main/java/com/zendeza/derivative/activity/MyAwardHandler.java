/*
 * Routes award-screen results by msg.what. Code 1 refreshes the views, 0 and -1 show the text
 * carried in msg.obj, and -2 shows a fixed network-error notice.
 */
package com.zendeza.derivative.activity;

import android.os.Handler;
import android.os.Message;

import app.dialog.ToastUtil;

class MyAwardHandler extends Handler {
    final MyAwardActivity activity;

    MyAwardHandler(MyAwardActivity a) {
        activity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The cast runs for every code, so msg.obj must be a String or null.
        String text = (String) msg.obj;
        switch (msg.what) {
            case 1:
                activity.updateViews();
                break;
            case 0:
                ToastUtil.showToast(activity.context, text);
                break;
            case -1:
                ToastUtil.showToast(activity.context, text);
                break;
            case -2:
                ToastUtil.showToast(activity.context, "网络出现错误,请检查网络！！");
                break;
            default:
                break;
        }
    }
}
