/*
 * Opens the logistics screen for one goods line of the order, passing the order id and that line's
 * rec_id.
 */
package com.zendeza.derivative.activity;

import android.content.Intent;
import android.view.View;

import com.zendeza.derivative.info.SingleOrderInfo;
import com.zendeza.derivative.toolUtil.NetworkUtil;

class LogisticsClickListener2 implements View.OnClickListener {
    final OrderDetailActivity.OrderDetailAdapter host;
    private final SingleOrderInfo.Data.Goods goods;

    LogisticsClickListener2(OrderDetailActivity.OrderDetailAdapter host, SingleOrderInfo.Data.Goods goods) {
        this.host = host;
        this.goods = goods;
    }

    @Override
    public void onClick(View v) {
        // Without a network connection the tap does nothing and shows no message; the check uses
        // host.outer.activity as its context.
        if (NetworkUtil.isNetworkConnected(host.outer.activity)) {
            Intent mIntent = new Intent(host.outer, LogisticsActivity.class);
            mIntent.putExtra("orderId", host.outer.orderId);
            mIntent.putExtra("recId", goods.rec_id);
            host.outer.startActivity(mIntent);
        }
    }
}
