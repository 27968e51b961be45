/*
 * Click handler for one order row's delete action. A click here only logs the order's serial
 * number under the "xxoo" tag.
 */
package com.zendeza.derivative.fragment;

import android.view.View;

import com.zendeza.derivative.toolUtil.LogUtil;

/** 删除订单 */
class DeleteOrderClickListener implements View.OnClickListener {

    final MyOrderItemFragment.OrderAdapter holder;
    private final int position;

    DeleteOrderClickListener(MyOrderItemFragment.OrderAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        LogUtil.logInfo("xxoo","删除订单"+holder.orders.get(position).order_sn);
    }
}
