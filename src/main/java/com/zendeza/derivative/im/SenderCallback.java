/*
 * Logs the result of a text message sent by ConversationActivity.MessageSender under the
 * ExtendProvider tag: the returned integer on success, the error code on failure.
 */
package com.zendeza.derivative.im;

import android.util.Log;

import io.rong.imlib.RongIMClient;

class SenderCallback extends RongIMClient.SendMessageCallback {
    final ConversationActivity.MessageSender sender;

    SenderCallback(ConversationActivity.MessageSender sender) {
        this.sender = sender;
    }

    @Override
    public void onSuccess(Integer integer) {
        logSuccess(integer);
    }

    @Override
    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
        Log.d("ExtendProvider", "onError--"+errorCode);
    }

    public void logSuccess(Integer integer) {
        Log.d("ExtendProvider", "onSuccess--"+integer);
    }
}
