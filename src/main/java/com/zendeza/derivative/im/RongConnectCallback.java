/*
 * Handles the outcome of connecting to Rong IM for ConversationActivity and finishes that activity
 * in every case. On success, if the application marks IM as connected, it copies the goods info
 * across and starts a customer-service chat. A bad token or an error shows a toast instead.
 */
package com.zendeza.derivative.im;

import app.dialog.ToastUtil;
import com.zendeza.derivative.DerivativeApplication;
import com.zendeza.derivative.toolUtil.LogUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

class RongConnectCallback extends RongIMClient.ConnectCallback {
    final ConversationActivity activity;

    RongConnectCallback(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String s) {
        onConnectSuccess(s);
    }

    @Override
    public void onTokenIncorrect() {
        LogUtil.logInfo("rong_kf", "--onTokenIncorrect--");
        ToastUtil.showToast(activity, "Token过期");
        activity.finish();
    }

    public void onConnectSuccess(String s) {
        LogUtil.logInfo("rong_kf", "--onSuccess--" + s);
        DerivativeApplication application = (DerivativeApplication) activity.getApplication();
        if (application.imConnected) {
            // Copied before the chat starts so that the new screen's goods card can read it.
            application.goodsInfo = activity.goodsInfo;
            RongIM.getInstance().startCustomerServiceChat(activity, "KEFU1443055769099", "客服");
        } else {
            ToastUtil.showToast(activity, "获取客服信息错误");
        }
        //连接融云成功
        activity.finish();
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        LogUtil.logInfo("rong_kf", "--onError" + errorCode);
        ToastUtil.showToast(activity, "网络异常");
        activity.finish();
    }
}
