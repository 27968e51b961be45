/*
 * Opens the logistics screen for the order at a fixed adapter position. It logs the serial number
 * and passes the order id under "orderId".
 */
package com.zendeza.derivative.fragment;

import android.content.Intent;
import android.view.View;

import com.zendeza.derivative.activity.LogisticsActivity;
import com.zendeza.derivative.toolUtil.LogUtil;

class ViewLogisticsClickListener implements View.OnClickListener {
    private final int position;
    final MyOrderItemFragment.OrderAdapter holder;

    ViewLogisticsClickListener(MyOrderItemFragment.OrderAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        LogUtil.logInfo("xxoo", "查看物流"+holder.orders.get(position).order_sn);
        // getActivity() is the intent's context, so the fragment must still be attached when the
        // click arrives.
        Intent intent = new Intent(holder.fragment.getActivity(), LogisticsActivity.class);
        intent.putExtra("orderId", holder.orders.get(position).order_id);
        holder.fragment.startActivity(intent);
    }
}
