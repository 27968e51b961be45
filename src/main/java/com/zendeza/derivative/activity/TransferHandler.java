/*
 * Routes the user once a push notification has been handled: message 0 simply closes this screen,
 * and message 1 opens a goods detail screen chosen by activity.response, passing goodsId as
 * "goods_id", then closes this one.
 */
package com.zendeza.derivative.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Transfer handler.
 * 消息推送过来之后，选择UI的推送
 */
class TransferHandler extends Handler {
    final TransferActivity activity;

    /**
     * Instantiates a new Transfer handler.
     *
     * @param activity the activity
     */
    TransferHandler(TransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.finish();
                break;
            case 1:
                Intent intent = null;
                // "1" opens the commodity detail; "2" opens the group-buying item, which also
                // receives the position as latitude and longitude extras.
                if ("1".equals(activity.response)) {
                    intent = new Intent(activity, CommodityDetialActivity.class);
                    intent.putExtra("goods_id", activity.goodsId);
                } else if ("2".equals(activity.response)) { //代表跳转团购商品详情
                    intent = new Intent(activity, GroupBuyingItemActivity.class);
                    intent.putExtra("goods_id", activity.goodsId);
                    // Without a known location, fixed fallback coordinates are sent; both as strings.
                    if (activity.application.currentLocation != null) {
                        intent.putExtra("pos_lat", activity.application.currentLocation.getLatitude() + "");
                        intent.putExtra("pos_lng", activity.application.currentLocation.getLongitude() + "");
                    } else {
                        intent.putExtra("pos_lat", "34.7507");
                        intent.putExtra("pos_lng", "113.783706");
                    }
                }
                // Any other response leaves intent null, so nothing is started and this screen
                // stays open.
                if (intent != null) {
                    activity.startActivity(intent);
                    activity.finish();
                }
                break;
        }
    }
}
