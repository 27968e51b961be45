/*
 * Opens another CommodityDetialActivity for the recommended item at this listener's position,
 * passing its id from giftGoodsIdList under "goods_id".
 */
package com.zendeza.derivative.activity;

import android.content.Intent;
import android.view.View;

class RecommendedGoodsClickListener implements android.view.View.OnClickListener {

    private final int position;

    RecommendedGoodsClickListener(CommodityDetialActivity.GiftAdapter owner, int i) {
        this.OWNER = owner;
        this.position = i;
    }
    @Override
    public void onClick(View v) {
        Intent intent =new Intent(OWNER.activity.activity, CommodityDetialActivity.class);
        // The position is fixed when the listener is built and is looked up only at tap time, so
        // giftGoodsIdList must still hold that index then.
        intent.putExtra("goods_id", OWNER.activity.giftGoodsIdList.get(position));
        OWNER.activity.activity.startActivity(intent);
    }

    final CommodityDetialActivity.GiftAdapter OWNER;
}
