/*
 * Opens TransferActivity for the tapped gift, passing its goods_id.
 */
package com.zendeza.derivative.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GiftItemClickListener implements AdapterView.OnItemClickListener {
    final OrderDetailActivity.OrderDetailAdapter host;

    GiftItemClickListener(OrderDetailActivity.OrderDetailAdapter host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        Intent mIntent = new Intent(host.outer, TransferActivity.class);
        // The position indexes gift_list.rows directly, matching GiftListAdapter, whose count and
        // views come from the same rows in the same order.
        mIntent.putExtra("goods_id", host.outer.orderInfo.data.gift_list.rows.get(position).goods_id);
        host.outer.startActivity(mIntent);
    }
}
