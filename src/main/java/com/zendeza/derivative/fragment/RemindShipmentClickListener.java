/*
 * Handles the remind-shipment action for one order row by logging the order's serial number and
 * showing a toast that the reminder was delivered. No request is made in this code.
 */
package com.zendeza.derivative.fragment;

import android.view.View;

import app.dialog.ToastUtil;

import com.zendeza.derivative.toolUtil.LogUtil;

class RemindShipmentClickListener implements View.OnClickListener{
    private final int position;
    final MyOrderItemFragment.OrderAdapter holder;

    RemindShipmentClickListener(MyOrderItemFragment.OrderAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        LogUtil.logInfo("xxoo", "催促发货" + holder.orders.get(position).order_sn);
        ToastUtil.showToast(holder.fragment.getActivity(), "您的指示已送达");
    }
}
