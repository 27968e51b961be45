/*
 * Plus button for the order count: it adds one to buyNum and reloads the cart with the new count
 * behind a loading dialog.
 */
package com.zendeza.derivative.activity;

import android.view.View;

import app.dialog.LoadingDialogs;

class QuantityIncreaseListener implements View.OnClickListener {

    final BalanceActivity.OrderAdapter adapter;

    QuantityIncreaseListener(BalanceActivity.OrderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        // No upper bound is set here. For example, buyNum "4" sends "5" to AddToCartThread, along
        // with session_Id or an empty string.
        adapter.outer.minNum = Integer.parseInt(adapter.outer.buyNum);
        adapter.outer.minNum++;

        adapter.outer.loadingDialog = LoadingDialogs.createProgressDialog(adapter.outer,
                "订单加载...");
        adapter.outer.loadingDialog.show();

        // 加载订单信息
        adapter.outer.new AddToCartThread(adapter.outer.goodsId, adapter.outer.cutString, adapter.outer.minNum + "",
                adapter.outer.prefs.getString("session_Id", "")).start();

    }
}
