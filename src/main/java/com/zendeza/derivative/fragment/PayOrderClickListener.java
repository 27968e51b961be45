/*
 * Starts the order payment screen for the order at the listener's position. It passes the order id
 * as "orderId" and a "fragment" extra whose value is that same word.
 */
package com.zendeza.derivative.fragment;

import android.content.Intent;
import android.view.View;

import com.zendeza.derivative.activity.OrderPayActivity;
import com.zendeza.derivative.toolUtil.LogUtil;

/** 立即付款 */
class PayOrderClickListener implements View.OnClickListener{
    private final int position;
    final MyOrderItemFragment.OrderAdapter holder;

    PayOrderClickListener(MyOrderItemFragment.OrderAdapter holder, int position) {
        this.holder = holder;
        this.position =position;
    }

    @Override
    public void onClick(View v) {
        LogUtil.logInfo("xxoo", "立即付款" + holder.orders.get(position).order_id);
        Intent intent = new Intent(holder.fragment.getActivity(), OrderPayActivity.class);
        intent.putExtra("orderId", holder.orders.get(position).order_id);
        intent.putExtra("fragment","fragment");
        // This launches through the host activity, not the fragment, so getActivity() must be
        // non-null; the fragment has to be attached when clicked.
        holder.fragment.getActivity().startActivity(intent);

    }
}
