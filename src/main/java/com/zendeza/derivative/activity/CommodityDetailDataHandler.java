/*
 * Main-thread handler that shows or hides the discount combo section of the commodity detail
 * screen. On code 1 it checks discountMealList. A non-empty list gets a new CommodityGridAdapter
 * and the promotion price and saving texts. An empty list hides the section. Code 73 always hides
 * the section, and code 0 shows obj as a toast.
 */
package com.zendeza.derivative.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.zendeza.derivative.adapter.CommodityGridAdapter;

class CommodityDetailDataHandler extends Handler {
    final CommodityDetialActivity activity;

    CommodityDetailDataHandler(CommodityDetialActivity commodityDetialActivity) {
        this.activity = commodityDetialActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                Toast.makeText(this.activity.context, (String) message.obj, Toast.LENGTH_SHORT).show();
                return;
            case 1:
                if (this.activity.discountMealList.size() != 0) {
                    this.activity.mealDiscountLayout.setVisibility(View.VISIBLE);
                    // A fresh adapter is built on every code 1 message and replaces any earlier
                    // one on discountListView.
                    this.activity.discountMealAdapter = new CommodityGridAdapter(this.activity.activity, this.activity.discountMealList, this.activity.discountListView);
                    this.activity.discountListView.setAdapter(this.activity.discountMealAdapter);
                    this.activity.discountPriceText.setText("\u00a5" + this.activity.promotionPrice);
                    this.activity.mealDiscountText.setText("（优惠\u00a5" + this.activity.saveAmount + "）");
                    return;
                }
                this.activity.mealDiscountLayout.setVisibility(View.GONE);
                return;
            case 73:
                this.activity.mealDiscountLayout.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }
}
