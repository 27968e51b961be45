/*
 * Minus button for the order count: it lowers the count by one but not below 1, then reloads the
 * cart with it.
 */
package com.zendeza.derivative.activity;

import android.view.View;

import app.dialog.LoadingDialogs;

/**
 * 减少
 */
class QuantityDecreaseListener implements View.OnClickListener {

    final BalanceActivity.OrderAdapter adapter;

    QuantityDecreaseListener(BalanceActivity.OrderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        // Starts from buyNum, the last count loaded, and not from minNum. For example, buyNum "3"
        // sends 2, while "1" stays 1 and still triggers a reload.
        adapter.outer.minNum = Integer.parseInt(adapter.outer.buyNum);
        if (adapter.outer.minNum > 1) {
            adapter.outer.minNum--;
        }

        adapter.outer.loadingDialog = LoadingDialogs.createProgressDialog(adapter.outer,
                "订单加载...");
        adapter.outer.loadingDialog.show();

        // 加载订单信息
        adapter.outer.new AddToCartThread(adapter.outer.goodsId, adapter.outer.cutString, adapter.outer.minNum + "",
                adapter.outer.prefs.getString("session_Id", "")).start();
    }
}
