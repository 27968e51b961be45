/*
 * Handles the result of the suspend message sent on return from login. On failure it logs and asks
 * the user to tap the chat button again. On success, if the application marks IM as connected, it
 * copies the activity's goods info to the application and starts a new customer-service chat.
 */
package com.zendeza.derivative.im;

import app.dialog.ToastUtil;
import com.zendeza.derivative.DerivativeApplication;
import com.zendeza.derivative.toolUtil.LogUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

class EndSessionCallback extends RongIMClient.SendMessageCallback {

    final ConversationActivity activity;

    EndSessionCallback(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Integer integer) {
        onEndSessionSuccess(integer);
    }

    @Override
    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
        LogUtil.logInfo("rong_kf", "退出客服会话失败:" + errorCode.getMessage());
        ToastUtil.showToast(activity, "请重新点击会话按钮");
    }

    public void onEndSessionSuccess(Integer integer) {
        LogUtil.logInfo("rong_kf", "退出客服会话成功:" + integer);
        DerivativeApplication application = (DerivativeApplication) activity.getApplication();
        // The goods info is copied first so that the new chat screen's refreshGoodsCard finds it.
        if (application.imConnected) {
            application.goodsInfo = activity.goodsInfo;
            RongIM.getInstance().startCustomerServiceChat(activity, "KEFU1443055769099", "客服");
        } else {
            ToastUtil.showToast(activity, "获取客服信息错误");
        }
    }
}
