/*
 * Handles refresh messages for the balance screen: code 99 reloads all its data, and code 0 closes
 * the loading dialog and toasts the string in msg.obj.
 */
package com.zendeza.derivative.activity;

import android.os.Handler;
import android.os.Message;

import app.dialog.ToastUtil;

// 刷新handler
class BalanceRefreshHandler extends Handler {
    final BalanceActivity activity;

    BalanceRefreshHandler(BalanceActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 99:
                activity.loadAllData();
                break;
            case 0:
                // The null and isShowing checks let code 0 arrive even when no dialog exists or it
                // is already closed.
                if(activity.loadingDialog!=null&&activity.loadingDialog.isShowing()){
                    activity.loadingDialog.dismiss();
                }
                String msgStr = (String) msg.obj;
                ToastUtil.showToast(activity.context, msgStr);
                break;
            default:
                break;
        }
    }

}
