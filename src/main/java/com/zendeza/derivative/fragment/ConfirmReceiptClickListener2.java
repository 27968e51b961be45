/*
 * Handles the confirm-receipt action for one order row. It logs the order's serial number, then
 * asks the order list fragment to show its confirm dialog for that order id.
 */
package com.zendeza.derivative.fragment;

import android.view.View;

import com.zendeza.derivative.toolUtil.LogUtil;

/* 确认收货 */
class ConfirmReceiptClickListener2 implements View.OnClickListener{
    private final int position;
    final MyOrderItemFragment.OrderAdapter holder;

    ConfirmReceiptClickListener2(MyOrderItemFragment.OrderAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        LogUtil.logInfo("xxoo", "确认收货" + holder.orders.get(position).order_sn);
        holder.fragment.showConfirmGetDialog(holder.orders.get(position).order_id);
    }
}
