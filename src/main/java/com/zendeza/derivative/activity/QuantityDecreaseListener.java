package com.zendeza.derivative.activity;

import android.view.View;

import app.dialog.LoadingDialogs;

/**
 * 减少
 */
class QuantityDecreaseListener implements View.OnClickListener {

    /**
     * Subtracts one from the quantity, never going below 1, then reloads the order.
     */
    final BalanceActivity.OrderAdapter adapter;

    QuantityDecreaseListener(BalanceActivity.OrderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        adapter.this$0.minNum = Integer.parseInt(adapter.this$0.buyNum);
        // At 1 the value stays 1, but the order is still reloaded.
        if (adapter.this$0.minNum > 1) {
            adapter.this$0.minNum--;
        }

        adapter.this$0.loadingDialog = LoadingDialogs.createProgressDialog(adapter.this$0,
                "订单加载...");
        adapter.this$0.loadingDialog.show();

        // 加载订单信息
        adapter.this$0.new OrderLoadThread(adapter.this$0.goodsId, adapter.this$0.cutString, adapter.this$0.minNum + "",
                adapter.this$0.prefs.getString("session_Id", "")).start();
    }
}
