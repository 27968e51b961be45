package com.zendeza.derivative.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens LogisticsActivity for the order on the detail screen, passing the activity's orderId as
 * the "orderId" extra.
 */
class LogisticsClickListener implements View.OnClickListener {
    final OrderDetailActivity.OrderDetailAdapter holder;

    LogisticsClickListener(OrderDetailActivity.OrderDetailAdapter a) {
        holder = a;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(holder.activity, LogisticsActivity.class);
        intent.putExtra("orderId", holder.activity.orderId);
        holder.activity.startActivity(intent);
    }
}
