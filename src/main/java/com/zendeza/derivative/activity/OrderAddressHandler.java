package com.zendeza.derivative.activity;

import android.os.Handler;
import android.os.Message;

/**
 * On message 1, clears resumeLoad and binds a new AddressAdapter to the address list. Every other
 * message is ignored.
 */
class OrderAddressHandler extends Handler {
    final OrderAddressListActivity activity;

    OrderAddressHandler(OrderAddressListActivity a) {
        activity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.resumeLoad = false;
                // A fresh adapter is built on each message 1 instead of updating the current one.
                activity.adapter = activity.new AddressAdapter();
                activity.addressListView.setAdapter(activity.adapter);
                break;
            default:
                break;
        }
    }
}
