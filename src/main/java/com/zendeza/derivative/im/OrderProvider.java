/*
 * Adds an order button to the Rong IM extension bar. A click checks the login session, and
 * OrderPluginListener opens the order list. The order text it returns is sent as a
 * customer-service text message from a background HandlerThread started in the constructor.
 */
package com.zendeza.derivative.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.View;

import com.zendeza.derivative.R;

import app.session.SessionChecker;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/**
 * OrderProvider
 * 自定义“订单”插入项
 */
public class OrderProvider extends InputProvider.ExtendProvider {



    /**
     * Request code 20 ties the order list started in OrderPluginListener to the result handled in
     * onActivityResult.
     */
    int orderRequestCode = 20;

    HandlerThread handlerThread = new HandlerThread("MyOrderProvider");
    Handler handler;

    public OrderProvider(RongContext context) {
        super(context);
        // The thread must be started before its looper can back the handler.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * 获取图标，在扩展栏中显示
     */
    @Override
    public Drawable obtainPluginDrawable(Context context) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.zxkf_dingdan);
        return drawable;
    }

    /**
     * 获取插件标题，在扩展栏中显示
     */
    @Override
    public CharSequence obtainPluginTitle(Context context) {
        return "订单";
    }

    /**
     * 点击插件 item 执行的操作
     */
    @Override
    public void onPluginClick(View view) {
        // The outcome is handled in OrderPluginListener, and a failed check only sets the login
        // flag.
        SessionChecker.checkSession(getContext(), new OrderPluginListener(this));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("yao_im_test", "--requestCode--" + requestCode);
        Log.i("yao_im_test", "--resultCode--" + resultCode);

        // Only an OK result for this request code is sent. Such a result is expected to carry an
        // Intent holding order_data as a string.
        if (requestCode == orderRequestCode && resultCode == Activity.RESULT_OK) {
            Log.i("yao_im_test", "onActivityResult--"  + requestCode);
            String orderResult = data.getStringExtra("order_data");
            Log.i("yao_im_test", "Result:" + orderResult);
            // Posted so that the send runs on the provider's own thread rather than the UI thread.
            handler.post(new OrderMessageSender(orderResult));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Sends the order text to the fixed customer-service target, and skips the send if the Rong
     * client is null. OrderSenderCallback only logs the result.
     */
    class OrderMessageSender implements Runnable {
        String text;

        public OrderMessageSender(String text) {
            this.text = text;
        }

        @Override
        public void run() {
            String str = this.text;
            TextMessage msg = TextMessage.obtain(str);
            if (RongIM.getInstance().getRongIMClient() != null) {

                RongIM.getInstance().getRongIMClient().sendMessage(
                        Conversation.ConversationType.CUSTOMER_SERVICE,
                        "KEFU1443055769099",
                        msg,
                        null,
                        null,
                        new OrderSenderCallback(this));
            }

        }
    }
}
