/*
 * Thread that only posts code 5 to detailResultHandler, the value CommodityDetailUiHandler uses to
 * wire the share popup listeners.
 */
package com.zendeza.derivative.activity;

import android.os.Message;

class CommodityLoadFailThread extends Thread {
    final CommodityDetialActivity activity;

    CommodityLoadFailThread(CommodityDetialActivity commodityDetialActivity) {
        this.activity = commodityDetialActivity;
    }

    @Override
    public void run() {
        Message obtain = Message.obtain();
        obtain.what = 5;
        this.activity.detailResultHandler.sendMessage(obtain);
    }
}
