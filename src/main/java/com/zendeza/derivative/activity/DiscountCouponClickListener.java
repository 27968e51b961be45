/*
 * Opens the coupon screen for a result with request code 99 and passes mark 1, the buy-now flag,
 * the selected goods ids and the order total formatted by priceFormat.
 */
package com.zendeza.derivative.activity;

import android.content.Intent;
import android.view.View;

/**
 * 优惠券
 */
class DiscountCouponClickListener implements View.OnClickListener {
    final BalanceActivity.OrderAdapter adapter;

    DiscountCouponClickListener(BalanceActivity.OrderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.outer,DiscountCouponActivity.class);
        intent.putExtra("mark", 1);
        // isBuyNow and totalMoney are stored as strings, so both must parse as numbers; a
        // non-numeric value throws before the screen opens.
        intent.putExtra("is_buy_now", Integer.parseInt(adapter.outer.isBuyNow));
        intent.putExtra("sel_goods_ids", adapter.outer.selectedGoodsIds);
        intent.putExtra("totalMoney", adapter.outer.priceFormat.format(Double.parseDouble(adapter.outer.totalMoney))+"");
        adapter.outer.startActivityForResult(intent, 99);

    }
}
