/*
 * Opens TransferActivity for a tapped recommended goods item. It reads goods_id from the
 * JSONObject that recommendListAdapter returns for that position and passes it on as the goods_id
 * extra.
 */
package com.zendeza.derivative.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

class CommodityItemClickListener implements AdapterView.OnItemClickListener {
    final CommodityDetialActivity activity;

    CommodityItemClickListener(CommodityDetialActivity commodityDetialActivity) {
        this.activity = commodityDetialActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The item must be a JSONObject with goods_id; a cast or JSON error is caught here, and
        // then no screen opens.
        try {
            String string = ((JSONObject) this.activity.recommendListAdapter.getItem(i)).getString("goods_id");
            Intent intent = new Intent(this.activity.context, TransferActivity.class);
            intent.putExtra("goods_id", string);
            this.activity.startActivity(intent);
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }
}
