/*
 * Opens the cancel-order dialog for the order at a fixed adapter position. It passes the session
 * id, host activity, order id and serial number, plus a callback that later refreshes the list.
 */
package com.zendeza.derivative.fragment;

import android.view.View;

import com.zendeza.derivative.toolUtil.DialogUtil;

/** 取消订单 */
class CancelOrderClickListener implements View.OnClickListener{
    private final int position;
    /**
     * CancelOrderCallback reads this to reach the fragment it refreshes.
     */
    final MyOrderItemFragment.OrderAdapter holder;

    CancelOrderClickListener(MyOrderItemFragment.OrderAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        DialogUtil.showCancelOrderDialog(holder.fragment.sessionId,
                holder.fragment.getActivity(),
                holder.orders.get(position).order_id,
                holder.orders.get(position).order_sn,
                new CancelOrderCallback(this));

    }
}
