/*
 * Completion callback for the rich content send in ConversationActivity. Both the success hook and
 * the error handler have empty bodies, so the result is ignored.
 */
package com.zendeza.derivative.im;

import io.rong.imlib.RongIMClient;

class SessionMessageCallback extends RongIMClient.SendMessageCallback {
    final ConversationActivity activity;

    SessionMessageCallback(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Integer integer) {
        handleSendSuccess(integer);
    }

    @Override
    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {

    }

    public void handleSendSuccess(Integer integer) {}
}
