package com.zendeza.derivative.activity;

import android.view.View;

import app.dialog.LoadingDialogs;

/**
 * Adds one to the quantity, starting from buyNum, then reloads the order with the new count.
 */
class QuantityIncreaseListener implements View.OnClickListener {

    final BalanceActivity.OrderAdapter adapter;

    QuantityIncreaseListener(BalanceActivity.OrderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        adapter.this$0.minNum = Integer.parseInt(adapter.this$0.buyNum);
        // There is no upper bound here; the server response decides the limit.
        adapter.this$0.minNum++;

        adapter.this$0.loadingDialog = LoadingDialogs.createProgressDialog(adapter.this$0,
                "订单加载...");
        adapter.this$0.loadingDialog.show();

        // 加载订单信息
        adapter.this$0.new OrderLoadThread(adapter.this$0.goodsId, adapter.this$0.cutString, adapter.this$0.minNum + "",
                adapter.this$0.prefs.getString("session_Id", "")).start();

    }
}
