/*
 * Item-click handler for the gift list inside an order-detail row. The clicked position indexes
 * goods.gift_list.rows, and that row's goods_id is sent to TransferActivity.
 */
package com.zendeza.derivative.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zendeza.derivative.info.SingleOrderInfo;

class GoodsItemClickListener implements AdapterView.OnItemClickListener {
    final OrderDetailActivity.OrderDetailAdapter holder;

    private final SingleOrderInfo.Data.Goods goods;

    GoodsItemClickListener(OrderDetailActivity.OrderDetailAdapter a, SingleOrderInfo.Data.Goods g) {
        holder = a;
        goods = g;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(holder.activity, TransferActivity.class);
        // position must fall within gift_list.rows, so the list must show those rows in the same
        // order.
        intent.putExtra("goods_id", goods.gift_list.rows.get(position).goods_id);
        holder.activity.startActivity(intent);
    }
}
