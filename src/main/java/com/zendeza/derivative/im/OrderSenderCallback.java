/*
 * Logs under the ExtendProvider tag whether an order text message sent by OrderProvider succeeded,
 * with the returned integer, or failed, with the error code.
 */
package com.zendeza.derivative.im;

import android.util.Log;

import io.rong.imlib.RongIMClient;

class OrderSenderCallback extends RongIMClient.SendMessageCallback {
    final OrderProvider.OrderMessageSender sender;

    OrderSenderCallback(OrderProvider.OrderMessageSender sender) {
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
