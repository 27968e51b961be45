/*
 * Updates the add-to-cart dialog's spec grid from background results. Code 1 fills the grid with a
 * new CommodityGridAdapter over mealList and shows the promotion price and saving, or hides the
 * section when mealList is empty. Code 73 hides the section. Code 0 shows msg.obj as a toast.
 */
package com.zendeza.derivative.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.zendeza.derivative.adapter.CommodityGridAdapter;

/**
 * 获取商品数据
 * 
 */

class PriceListHandler extends Handler {
    final AddCartDialog owner;

    PriceListHandler(AddCartDialog owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:// 获取商品价格数据
                // mealList must be set before code 1 is sent. An empty list hides the section
                // instead of building an adapter.
                if (owner.mealList.size() != 0) {
                    owner.specContainer.setVisibility(View.VISIBLE);
                    // A new adapter is built for each code 1 message and replaces the previous
                    // one.
                    owner.gridAdapter = new CommodityGridAdapter(owner.context, owner.mealList, owner.specList);
                    owner.specList.setAdapter(owner.gridAdapter);
                    // With promotionPrice 99 and saveAmount 10, the views show ¥99 and （优惠¥10）.
                    owner.selectedSpecView.setText("¥" + owner.promotionPrice);
                    owner.extraView.setText("（优惠¥" + owner.saveAmount + "）");
                } else {
                    owner.specContainer.setVisibility(View.GONE);
                }

                break;
            case 73:
                owner.specContainer.setVisibility(View.GONE);
                break;
            case 0:

                // Senders of code 0 must put a String, or null, in msg.obj.
                String obj = (String) msg.obj;
                Toast.makeText(owner.context, obj, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

}
