/*
 * Opens the order evaluation screen for the order at the listener's adapter position. After
 * logging the serial number, it passes the order id under the "orderId" extra.
 */
package com.zendeza.derivative.fragment;

import android.content.Intent;
import android.view.View;

import com.zendeza.derivative.activity.OrderEvaluationActivity;
import com.zendeza.derivative.toolUtil.LogUtil;

/** 评价订单 */
class EvaluateOrderClickListener implements View.OnClickListener{
    private final int position;
    /**
     * The adapter supplies both the order list and the fragment used to build and start the
     * intent.
     */
    final MyOrderItemFragment.OrderAdapter holder;

    EvaluateOrderClickListener(MyOrderItemFragment.OrderAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        LogUtil.logInfo("xxoo", "评价订单" + holder.orders.get(position).order_sn);
        Intent intent = new Intent(holder.fragment.getActivity(), OrderEvaluationActivity.class);
        intent.putExtra("orderId",holder.orders.get(position).order_id);
        holder.fragment.startActivity(intent);
    }
}
