/*
 * Opens TransferActivity for a tapped discount meal, passing its goods_id as an extra. The list is
 * the one CommodityGridAdapter displays, so the clicked position indexes it directly.
 */
package com.zendeza.derivative.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zendeza.derivative.activity.TransferActivity;
import com.zendeza.derivative.info.DiscountMealInfo;

import java.util.List;

class DiscountMealClickListener implements AdapterView.OnItemClickListener{
	final CommodityGridAdapter adapter;
	private final Context context;
	private final List meals;

	DiscountMealClickListener(CommodityGridAdapter adapter,List list,Context context) {
		this.adapter = adapter;
		this.meals = list;
		this.context = context;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (meals != null) {
			// The raw list needs a cast; each element must be a DiscountMealInfo.
			DiscountMealInfo meal = (DiscountMealInfo)meals.get(position);
			Intent intent = new Intent(context,TransferActivity.class);
			intent.putExtra("goods_id", meal.goods_id);
			context.startActivity(intent);
		}
	}
}
