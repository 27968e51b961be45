/*
 * Starts the return-goods screen for one order line, passing the order id and serial number plus
 * that line's price, ids, image, name, quantity and unit price as extras.
 */
package com.zendeza.derivative.activity;

import android.content.Intent;
import android.view.View;

import com.zendeza.derivative.info.SingleOrderInfo;

class BackGoodsClickListener implements View.OnClickListener {
    final OrderDetailActivity.OrderDetailAdapter host;
    private final SingleOrderInfo.Data.Goods goods;

    BackGoodsClickListener(OrderDetailActivity.OrderDetailAdapter host, SingleOrderInfo.Data.Goods goods) {
        this.host = host;
        this.goods = goods;
    }

    @Override
    public void onClick(View v) {
        Intent mIntent = new Intent(host.outer.activity, BackGoodsActivity.class);
        // Only lines whose lock_state is exactly "0" can be returned; any other value, including
        // null, makes the click do nothing.
        if ("0".equals(goods.lock_state)) {
            if (mIntent != null) {
                mIntent.putExtra("order_id", host.outer.orderId);
                mIntent.putExtra("order_sn", host.outer.orderInfo.data.order_sn);
                mIntent.putExtra("goods_pay_price", goods.goods_pay_price);
                mIntent.putExtra("goods_id", goods.goods_id);
                mIntent.putExtra("rec_id", goods.rec_id);
                mIntent.putExtra("goods_image", goods.goods_image);
                mIntent.putExtra("goods_name", goods.goods_name);
                mIntent.putExtra("goods_num", goods.goods_num);
                mIntent.putExtra("goods_price", goods.goods_price);
            }
            // Request code 90 identifies this screen's result when it comes back to the order
            // detail activity.
            host.outer.startActivityForResult(mIntent, 90);
        }
    }
}
