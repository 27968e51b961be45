/*
 * Opens the transfer screen for the meal tapped in a grouped list. The fragment's position selects
 * the group.
 */
package com.zendeza.derivative.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zendeza.derivative.activity.TransferActivity;
import com.zendeza.derivative.info.DiscountMealInfo;
import com.zendeza.derivative.toolUtil.LogUtil;

import java.util.List;

class MealItemClickListener implements AdapterView.OnItemClickListener {
    final MealItemFragment fragment;

    MealItemClickListener(MealItemFragment view) {
        fragment = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.logInfo("positionAc", fragment.position + "");
        LogUtil.logInfo("position", position + "");

        // Positions run from 1 up to the group's size. Position 3 reads entry 2 of the group.
        if (position <= ((List) fragment.mealGroups.get(fragment.position)).size()) {
            Intent intent = new Intent(fragment.context, TransferActivity.class);
            // mealGroups holds raw lists, so each entry is cast to DiscountMealInfo to read its
            // goods_id.
            intent.putExtra("goods_id", ((DiscountMealInfo) ((List) fragment.mealGroups.get(fragment.position)).get(position - 1)).goods_id);
            fragment.context.startActivity(intent);
        }
    }
}
